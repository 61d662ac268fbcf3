/*
 * Deprecated unchecked exception that carries a server business error code and, optionally, the
 * JSON response.
 */
package im.yixin.gamesdk.exception;

import org.json.JSONObject;

/**
 * 服务器API业务错误异常
 *
 */
@Deprecated
public class YXGameSdkException extends RuntimeException {

    private static final long serialVersionUID = 528329912620350082L;
    private int code;

    private JSONObject response;

    /**
     * Leaves the exception message null; only the code and the response are kept.
     */
    public YXGameSdkException(int code, JSONObject response) {
        this.code = code;
        this.response = response;
    }

    public YXGameSdkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    public JSONObject getResponse() {
        return response;
    }

    /**
     * Prints only the code and the response, so a message passed to the other constructor does not
     * appear.
     */
    @Override
    public String toString() {
        return "YXGameSdkException{" +
                "code=" + code +
                ", response=" + response +
                '}';
    }
}
