/*
 * Maps server result codes to SDK codes and keeps a cache of response converters per result class.
 * getConvert first returns a registered or cached converter; otherwise it builds a known converter
 * for one of five entity classes and caches it, or returns null. registerConvert and
 * unRegisterConvert let callers add or drop converters at run time. HttpAsyncTask calls
 * GameCommonError.fetch with the HTTP status of a failed call.
 */
package im.yixin.gamesdk.http2;

import im.yixin.gamesdk.entity.PaymentOrderProto;
import im.yixin.gamesdk.entity.PaymentSignKeyProto;
import im.yixin.gamesdk.entity.SaveUserInfoProto;
import im.yixin.gamesdk.http.convert.CreateOrderConvert;
import im.yixin.gamesdk.http.convert.GameUserInfoConvert;
import im.yixin.gamesdk.http.convert.OrderMockConvert;
import im.yixin.gamesdk.http.convert.PaySignatureConvert;
import im.yixin.gamesdk.http.convert.SavePaymentConvert;
import im.yixin.gamesdk.mock.CreateOrderProto;
import im.yixin.gamesdk.mock.MockOrderResult;

import java.util.HashMap;

/**
 * 用来解析响应的数据，按实体类型注册与获取转换器
 */

public class HttpRespConverter {
    /**
     * Plain holder with an int code and a string result. It is separate from
     * HttpUtil.GameHttpResponse, whose code is a string and whose data is typed.
     */
    public static class GameHttpResponse {
        public String msg;
        public int code;
        public String result;
    }

    /**
     * code is what the server sends and mapperCode is what the SDK reports. Both 200 and 0 map to
     * 200, while error codes map into -501 to -515.
     */
    public enum GameCommonError {
        SERVER_SUCCESS(200, 200, "调用成功"),//服务器调用成功
        SERVER_SUCCESS_COMPAT(0, 200, "调用成功"),//后台兼容，有的时候code返回0
        SERVER_ERROR(-1, -501, "服务器内部异常"),//服务器内部异常
        ACCOUNT_ERROR(-2, -502, "登陆账号异常"),//登陆账号异常
        SIGN_GEN_ERROR(-3, -503, "生成签名失败"),//生成签名失败
        SIGN_VERIFY_ERROR(-4, -504, "验证签名失败"),//验证签名失败
        PROD_NOT_EXIST(-5, -505, "商品不存在"),//商品不存在
        ORDER_NOT_EXIST(-6, -506, "订单不存在"),//订单不存在
        PAY_ERROR(-7, -507, "支付方式错误"),//支付方式错误
        ARGS_ERROR(-8, -508, "参数非法"),//参数非法
        PAY_TIMEOUT(-9, -509, "支付超时"),//支付超时
        PAY_TYPE_ERROR(-10, -510, "更新支付类型失败"),//更新支付类型失败
        ORDER_DUPLICATE(-31, -511, "第三方订单号重复"),//第三方订单号重复
        PAY_STATE_ERROR(-51, -512, "支付工具通知的支付状态非法"),//支付工具通知的支付状态非法
        SERVER_DB_ERROR(-101, -513, "服务器内部错误，数据库异常"),//服务器内部错误，数据库异常
        GAME_INACTIVE(-1001, -514, "渠道游戏的状态为停用，无法下单"),//渠道游戏的状态为停用，无法下单
        CHANNEL_LOGIN_CLOSE(410, -515, "下游渠道停新增");
        public int code, mapperCode;
        public String message;

        GameCommonError(int code, int mapperCode, String message) {
            this.code = code;
            this.mapperCode = mapperCode;
            this.message = message;
        }

        /**
         * Each code appears in only one entry, so the match is unique; an unknown code gives null.
         */
        public static GameCommonError fetch(int code) {
            for (GameCommonError commonError : GameCommonError.values()) {
                if (commonError.code == code) return commonError;
            }
            return null;
        }
    }

    /**
     * Keyed by result class; holds both registered converters and built-in ones created on demand.
     */
    private HashMap<Class, HttpUtil.IResponseConvert> convertMap;

    public HttpRespConverter() {
        convertMap = new HashMap<>();
    }

    public <T> HttpUtil.IResponseConvert<T> getConvert(Class<T> clazz) {
        // The map is checked first, so a converter registered for a class overrides the built-in
        // one.
        if (convertMap.containsKey(clazz)) {
            return convertMap.get(clazz);
        }
        // Each built-in converter is created on its first request and cached, so later calls
        // return the same instance.
        if (clazz == MockOrderResult.class) {
            OrderMockConvert mockConvert = new OrderMockConvert();
            convertMap.put(clazz, mockConvert);
            return (HttpUtil.IResponseConvert<T>) mockConvert;
        }
        if (clazz == SaveUserInfoProto.Response.class) {
            GameUserInfoConvert userInfoConvert = new GameUserInfoConvert();
            convertMap.put(clazz, userInfoConvert);
            return (HttpUtil.IResponseConvert<T>) userInfoConvert;
        }
        if (clazz == PaymentOrderProto.Response.class) {
            SavePaymentConvert savePaymentConvert = new SavePaymentConvert();
            convertMap.put(clazz, savePaymentConvert);
            return (HttpUtil.IResponseConvert<T>) savePaymentConvert;
        }
        if (clazz == CreateOrderProto.Response.class) {
            CreateOrderConvert createOrderConvert = new CreateOrderConvert();
            convertMap.put(clazz, createOrderConvert);
            return (HttpUtil.IResponseConvert<T>) createOrderConvert;
        }
        if (clazz == PaymentSignKeyProto.Response.class) {
            PaySignatureConvert paySignatureConvert = new PaySignatureConvert();
            convertMap.put(clazz, paySignatureConvert);
            return (HttpUtil.IResponseConvert<T>) paySignatureConvert;
        }
        // A null result passed to HttpAsyncTask.Builder.setConverter makes the task fall back to
        // Gson parsing.
        return null;
    }

    public void registerConvert(Class clazz, HttpUtil.IResponseConvert convert) {
        // A null converter is ignored and can't erase an existing entry; a non-null one replaces
        // any earlier entry for the class.
        if (convert != null) {
            convertMap.put(clazz, convert);
        }
    }

    public void unRegisterConvert(Class clazz, HttpUtil.IResponseConvert convert) {
        // Removes the entry only when the stored converter is this very instance, compared by
        // reference. After a built-in converter is removed, the next getConvert builds a new one.
        if (convertMap.containsKey(clazz)
                && convertMap.get(clazz) == convert) {//相等时才删除
            convertMap.remove(clazz);
        }
    }
}
