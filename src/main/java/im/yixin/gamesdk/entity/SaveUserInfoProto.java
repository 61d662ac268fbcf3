/*
 * Request and response shapes for the account user-info call. Request.wrap builds the query from a
 * GameUserInfo plus the stored channel id, and toMap turns it into query parameters for
 * GameHttpClient.saveGameUserInfo. Response and ResponseWrap map the returned JSON.
 */
package im.yixin.gamesdk.entity;

import com.google.gson.annotations.SerializedName;

import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.storage.MetaInfoStore;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SaveUserInfoProto {

    public static class Request {
        @SerializedName("accountId")
        public String uid;
        public String gameId;
        public String sign;
        public int sourceType;

        public HashMap<String, String> toMap() {
            HashMap<String, String> rv = new LinkedHashMap<>();
            rv.put("accountId", uid);
            rv.put("gameId", gameId);
            rv.put("sign", sign);
            rv.put("sourceType", String.valueOf(sourceType));
            return rv;
        }

        public static Request wrap(GameUserInfo user) {
            Request rv = new Request();
            // gameId comes from getGameChannelId, not getGameId. A null user leaves uid and sign
            // null, but gameId and sourceType are still set.
            rv.gameId = MetaInfoStore.get().getGameChannelId();
            if(user != null) {
                rv.uid = user.uid;
                rv.sign = user.token;
            }
            rv.sourceType = 0;
            return rv;
        }
    }


    public static class Response {

        @SerializedName("accountId")
        public String uid;
        @SerializedName("nick")
        public String nickName;
        public String icon;
        public String mobile;
        public String userId;
    }

    /**
     * Generic envelope: the payload sits under "result", next to a numeric code and a "msg" text.
     */
    public static class ResponseWrap<T> {
        @SerializedName("result")
        public T data;
        public int code;
        @SerializedName("msg")
        public String message;
    }
}
