/*
 * Lists the SDK's HTTP and client-side error codes with their messages and finds an entry by a
 * numeric or text code. The negative codes are client-side results, which HttpAsyncTask uses for
 * offline, unknown and parse failures.
 */
package im.yixin.gamesdk.http2;

public enum HttpError {
    SUCCESS(200),//请求成功
    BAD_REQUEST(400),//接口请求错误
    NOT_FOUND(404),//404，接口不存在
    UN_AUTHORIZED(401),//401，会话过期
    FORBIDDEN(403),//403：禁止登录
    SERVER_ERROR(500),//服务器异常
    UNKNOWN(-1),//未知异常
    CLIENT_NO_NETWORK(-2),//无网络连接
    PARSE_ERROR(-3);//数据解析失败

    int code;

    HttpError(int code) {
        this.code = code;
    }

    /**
     * 获取错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取错误描述
     */
    public String getMessage() {
        // UNKNOWN has no case of its own and keeps this default text.
        String message = "未知异常";
        switch (this) {
            case SUCCESS:
                message = "调用成功";
                break;
            case NOT_FOUND:
                message = "接口不存在";
                break;
            case BAD_REQUEST:
                message = "请求参数错误";
                break;
            case UN_AUTHORIZED:
                message = "会话过期";
                break;
            case FORBIDDEN:
                message = "禁止登录";
                break;
            case SERVER_ERROR:
                message = "服务器异常";
                break;
            case CLIENT_NO_NETWORK:
                message = "网络未连接";
                break;
            case PARSE_ERROR:
                message = "数据解析异常";
                break;
        }
        return message;
    }

    /**
     * Linear scan; returns null for a code that has no entry, such as 302.
     */
    public static HttpError fetch(int code) {
        for (HttpError httpError : HttpError.values()) {
            if (httpError.code == code) {
                return httpError;
            }
        }
        return null;
    }

    public static HttpError fetch(String errorCode) {
        try {
            // A null or non-numeric string throws NumberFormatException, which is caught below. So
            // fetch("404") gives NOT_FOUND and fetch("abc") gives null.
            int code = Integer.parseInt(errorCode);
            return fetch(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
