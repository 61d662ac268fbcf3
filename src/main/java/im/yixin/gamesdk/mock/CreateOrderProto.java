/*
 * Describes the create-order call. Request holds order, role and server fields, each tagged with
 * an EntityKey name. toEntityMap reads those tags by reflection into an ordered string map for use
 * as query parameters, dropping null values. toString masks the secret fields for logging.
 * Response maps the JSON key cpOrderId to orderId through Gson.
 */
package im.yixin.gamesdk.mock;

import com.google.gson.annotations.SerializedName;

import im.yixin.gamesdk.base.anno.EntityKey;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 创建订单协议
 */
public class CreateOrderProto {

    /**
     * The field names and the sent keys differ in places: appSecret goes out as demoAppSecret and
     * accessToken as access_token.
     */
    public static class Request {

        //商品名称
        @EntityKey(name = "goodsname")
        public String goodsName;

        //商品代码
        @EntityKey(name = "goodscode")
        public String goodscode;

        //商品描述
        @EntityKey(name = "goodsDesc")
        public String goodsDesc;

        //标志订单为demo订单的标记
        @EntityKey(name = "mockgate")
        public boolean mockgate;

        //demo appSecret
        @EntityKey(name = "demoAppSecret")
        public String appSecret;

        @EntityKey(name = "access_token")
        public String accessToken;

        //价格
        @EntityKey(name = "price")
        public double price;

        //游戏服id
        @EntityKey(name = "serverId")
        public String serverId;

        //游戏服name
        @EntityKey(name = "serverName")
        public String serverName;

        @EntityKey(name = "roleId")
        public String roleId;

        @EntityKey(name = "roleName")
        public String roleName;

        @EntityKey(name = "roleLevel")
        public String roleLevel;

        @EntityKey(name = "token")
        public String token;

        @EntityKey(name = "goodscount")
        public int goodsCount;

        /**
         * Only public fields are seen by getFields. The LinkedHashMap keeps them in the order
         * reflection returns them. Primitive fields can never be null, so they are always sent: an
         * unset mockgate gives "false", price gives "0.0" and goodsCount gives "0".
         */
        public HashMap<String, String> toEntityMap() {
            HashMap<String, String> result = new LinkedHashMap<>();
            try {
                Field[] fields = getClass().getFields();
                for (Field field : fields) {
                    if (field.isAnnotationPresent(EntityKey.class)) {
                        EntityKey a = field.getAnnotation(EntityKey.class);
                        field.setAccessible(true);
                        Object o = field.get(this);
                        // A null field is stored as a null value here and removed later by
                        // filterNull, so an unset goodsName is simply absent from the map.
                        result.put(a.name(), o != null ? o.toString() : null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            filterNull(result);
            return result;
        }

        /**
         * Removes entries through the iterator, which avoids ConcurrentModificationException while
         * walking the map.
         */
        private <K, V> void filterNull(Map<K, V> map) {
            if (map != null) {
                Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getValue() == null) {
                        iterator.remove();
                    }
                }
            }
        }

        @Override
        public String toString() {
            // secrets are masked so that they do not end up in logs
            final StringBuilder sb = new StringBuilder("Request{");
            sb.append("goodsName='").append(goodsName).append('\'');
            sb.append(", goodscode='").append(goodscode).append('\'');
            sb.append(", goodsDesc='").append(goodsDesc).append('\'');
            sb.append(", mockgate=").append(mockgate);
            // A set secret prints as *** and an unset one prints as null, so logs still show
            // whether it was provided.
            sb.append(", appSecret='").append(appSecret != null ? "***" : null).append('\'');
            sb.append(", accessToken='").append(accessToken != null ? "***" : null).append('\'');
            sb.append(", price=").append(price);
            sb.append(", serverId='").append(serverId).append('\'');
            sb.append(", serverName='").append(serverName).append('\'');
            sb.append(", roleId='").append(roleId).append('\'');
            sb.append(", roleName='").append(roleName).append('\'');
            sb.append(", roleLevel='").append(roleLevel).append('\'');
            sb.append(", token='").append(token != null ? "***" : null).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    public static class Response {

        /**
         * Gson fills orderId from the cpOrderId key of the reply.
         */
        @SerializedName("cpOrderId")
        public String orderId;

    }

}
