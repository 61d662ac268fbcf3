/*
 * Holds order, role and server fields tagged with EntityKey names. toEntityMap reads them by
 * reflection into an ordered string map, dropping null values. It differs from
 * CreateOrderProto.Request: goodsCount is a String, tradeName is added, and there is no
 * access_token.
 */
package im.yixin.gamesdk.mock;

import im.yixin.gamesdk.base.anno.EntityKey;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
public class OrderGenRequest {

    @EntityKey(name = "goodsname")
    public String goodsName;

    @EntityKey(name = "goodscode")
    public String goodscode;

    @EntityKey(name = "goodsDesc")
    public String goodsDesc;

    //demo only定义
    @EntityKey(name = "mockgate")
    public boolean mockgate;

    @EntityKey(name = "demoAppSecret")
    public String appSecret;

    @EntityKey(name = "token")
    public String token;

    @EntityKey(name = "price")
    public double price;

    @EntityKey(name = "serverId")
    public String serverId;

    @EntityKey(name = "serverName")
    public String serverName;

    @EntityKey(name = "roleId")
    public String roleId;

    @EntityKey(name = "roleName")
    public String roleName;

    @EntityKey(name = "roleLevel")
    public String roleLevel;

    /**
     * Because goodsCount is a String, an unset count is dropped from the map, while the int in
     * CreateOrderProto always sends "0".
     */
    @EntityKey(name = "goodscount")
    public String goodsCount;

    @EntityKey(name = "tradeName")
    public String tradeName;

    /**
     * The primitive fields are always present in the result: an unset mockgate gives "false" and
     * price gives "0.0".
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
     * Removal goes through the iterator so the map can change while it is being walked.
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


}
