/*
 * Request and response shapes for creating a payment order. Request.wrap fills the fields from a
 * GamePaymentInfo plus the stored SDK version and access token, then signs them. toMap turns the
 * request into the query parameters that GameHttpClient.savePaymentInfoTask sends. The appKey
 * given to wrap is the signKey fetched beforehand through PaymentSignKeyProto.
 */
package im.yixin.gamesdk.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import im.yixin.gamesdk.base.entity.GamePaymentInfo;
import im.yixin.gamesdk.storage.MetaInfoStore;
import im.yixin.gamesdk.storage.UserDataStore;
import im.yixin.gamesdk.util.DateUtil;
import im.yixin.gamesdk.util.MD5Util;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PaymentOrderProto {

    /**
     * The SerializedName values are repeated by hand as the keys in toMap, so a renamed wire key
     * must be changed in both places.
     */
    public static class Request {
        @SerializedName("demoAppSecret")
        public String appSecret;
        @SerializedName("thirdpart_orderid")
        public String cpOrderId;
        @SerializedName("thirdpart_ordertime")
        public String cpOrderTime;
        @SerializedName("goodsname")
        public String goodsName;
        @SerializedName("goodscount")
        public int goodsCount;
        @SerializedName("goodscode")
        public String goodsCode;
        @SerializedName("access_token")
        public String token;
        @SerializedName("appsign")
        public String appSign;
        public String price;
        @SerializedName("mockgate")
        public boolean mockgate;
        @SerializedName("v")
        public String version;
        @SerializedName("goodsdesc")
        public String goodsDesc;
        public String appkey;
        @SerializedName("sourceType")
        public String sourceType;
        /**
         * Returns null when appKey is null or empty. Otherwise it hashes version, cpOrderId,
         * cpOrderTime, goodsCode, token and appKey, joined in this fixed order with no separators.
         * Only a null goodsCode becomes an empty string; StringBuilder writes any other null as
         * the text "null". Example: "1.0", "A1", "T", no goods code, "k", "s" gives the MD5 of
         * "1.0A1Tks".
         */
        private String buildSign(String appKey) {
            if (TextUtils.isEmpty(appKey)) return null;
            StringBuilder sb = new StringBuilder()
                    .append(version)
                    .append(cpOrderId)
                    .append(cpOrderTime)
                    .append(goodsCode == null ? "" : goodsCode)
                    .append(token)
                    .append(appKey);
            return MD5Util.getEncodeMD5String(sb.toString());
        }

        /**
         * info must not be null. buildSign reads version, cpOrderId, cpOrderTime, goodsCode and
         * token, so it has to run after all of them are assigned.
         */
        public static Request wrap(GamePaymentInfo info, String appKey) {
            Request rv = new Request();
            rv.appSecret = "YOUR_DEMO_APP_SECRET";
            rv.mockgate = false;
            // An orderTime of zero or less falls back to the current time; any positive value is
            // formatted as given.
            if(info.orderTime<=0 )
                rv.cpOrderTime = DateUtil.formatCurrentTime();
            else
                rv.cpOrderTime = DateUtil.formatTime(info.orderTime);
            rv.cpOrderId = info.orderId;
            rv.goodsName = info.goodsName;
            rv.goodsCode = info.goodsCode;
            rv.goodsCount = info.goodsCount;
            rv.goodsDesc = info.goodsDesc;
            rv.price = String.valueOf(info.price);
            rv.version = MetaInfoStore.get().getSDKVersion();
            rv.token = UserDataStore.get().getToken();
            rv.appSign = rv.buildSign(appKey);
            rv.appkey = appKey;
            rv.sourceType = String.valueOf(0);
            return rv;
        }

        /**
         * The LinkedHashMap keeps insertion order, so the parameters are sent in this order even
         * though the declared type is HashMap. Null fields are stored as null values. gameId is
         * read from MetaInfoStore at call time, and tradeName repeats goodsCode.
         */
        public HashMap<String, String> toMap() {
            HashMap<String, String> rv = new LinkedHashMap<>();
            rv.put("thirdpart_orderid", cpOrderId);
            rv.put("thirdpart_ordertime", cpOrderTime);
            rv.put("goodsname", goodsName);
            rv.put("goodscount", String.valueOf(goodsCount));
            rv.put("price", price);
            rv.put("goodscode", goodsCode);
            rv.put("goodsdesc", goodsDesc);
            rv.put("access_token", token);
            rv.put("appsign", appSign);
            rv.put("v", version);
            rv.put("mockgate", String.valueOf(mockgate));
            rv.put("demoAppSecret", appSecret);
            rv.put("appkey", appkey);
            rv.put("tradeName", goodsCode);
            rv.put("gameId", MetaInfoStore.get().getGameId());
            rv.put("sourceType", sourceType);
            return rv;
        }

    }

    public static class Response {
        /**
         * orderId below holds the server's trade_serialid. GamePaymentOrderTask reports it,
         * together with payUrl, as the created order.
         */
        public static final String KEY_NAME_PAY_URL = "pay_url";
        public static final String KEY_NAME_TRADE_SERIALID = "trade_serialid";
        @SerializedName(KEY_NAME_PAY_URL)
        public String payUrl;
        @SerializedName(KEY_NAME_TRADE_SERIALID)
        public String orderId;
    }
}
