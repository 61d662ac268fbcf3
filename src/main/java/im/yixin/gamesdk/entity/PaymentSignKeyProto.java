/*
 * Request and response for fetching the sign key that precedes order creation. Request.wrap copies
 * the order id, order time and goods code from a GamePaymentInfo and adds the stored access token
 * and SDK version. toMap turns these into query parameters for
 * GameHttpClient.createPaySignatureTask. The returned signKey becomes the key that signs
 * PaymentOrderProto.Request.
 */
package im.yixin.gamesdk.entity;

import com.google.gson.annotations.SerializedName;

import im.yixin.gamesdk.base.entity.GamePaymentInfo;
import im.yixin.gamesdk.storage.MetaInfoStore;
import im.yixin.gamesdk.storage.UserDataStore;
import im.yixin.gamesdk.util.DateUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PaymentSignKeyProto {

    public static class Request {

        @SerializedName("access_token")
        public String token;
        @SerializedName("thirdpart_orderid")
        public String cpOrderId;
        @SerializedName("thirdpart_ordertime")
        public String cpOrderTime;
        @SerializedName("goodscode")
        public String goodsCode;
        @SerializedName("v")
        public String version;

        /**
         * The LinkedHashMap keeps insertion order, so the parameters go out in this order; null
         * fields stay as null values.
         */
        public HashMap<String, String> toMap() {
            HashMap<String, String> rv = new LinkedHashMap<>();
            rv.put("access_token", token);
            rv.put("thirdpart_orderid", cpOrderId);
            rv.put("thirdpart_ordertime", cpOrderTime);
            rv.put("goodscode", goodsCode);
            rv.put("v", version);
            return rv;
        }

        public static Request wrap(GamePaymentInfo info) {

            // A null payment yields a null request rather than an exception.
            if (info == null) return null;
            Request rv = new Request();
            rv.token = UserDataStore.get().getToken();
            rv.cpOrderId = info.orderId;
            rv.cpOrderTime = DateUtil.formatTime(info.ensureOrderTime());
            rv.goodsCode = info.goodsCode;
            rv.version = MetaInfoStore.get().getSDKVersion();

            return rv;
        }
    }

    public static class Response {
        @SerializedName("signKey")
        public String paySignKey;
    }
}
