/*
 * Defines the response type shared by the HTTP layer and the callback and converter interfaces
 * that HttpAsyncTask calls.
 */
package im.yixin.gamesdk.http2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 用来定义回调接口，Response，Converter等实体类
 */
public class HttpUtil {
    /**
     * The JSON keys are msg, code and result. code is text, so success means code equals the
     * string "200".
     */
    public static class GameHttpResponse<T> {
        @SerializedName("msg")
        public String message;
        public String code;
        @SerializedName("result")
        public T data;

        public static <T> GameHttpResponse<T> buildResp(int code, String message, T data) {
            GameHttpResponse<T> resp = new GameHttpResponse<>();
            resp.code = String.valueOf(code);
            resp.message = message;
            resp.data = data;
            return resp;
        }

        public static <T> GameHttpResponse<T> buildSuccessResp(T data) {
            GameHttpResponse<T> resp = new GameHttpResponse<>();
            resp.code = String.valueOf(HttpError.SUCCESS.getCode());
            resp.message = HttpError.SUCCESS.getMessage();
            resp.data = data;
            return resp;
        }

        public static boolean success(GameHttpResponse response) {
            // Null-safe: a null response counts as failure.
            return (response != null && TextUtils.equals(String.valueOf(HttpError.SUCCESS.getCode()), response.code));
        }

        public boolean success() {
            return TextUtils.equals(String.valueOf(HttpError.SUCCESS.getCode()), code);
        }

        @Override
        public String toString() {
            // Uses a plain Gson, so every non-null field is written, unlike the @Expose-filtered
            // instance in HttpAsyncTask.
            return new Gson().toJson(this);
        }
    }

    /**
     * HttpAsyncTask calls this from onPostExecute on the main thread.
     */
    public interface HttpCallback<T> {
        void onResponse(GameHttpResponse<T> resp);
    }

    /**
     * Receives the raw body of an HTTP 200 reply; returning null makes HttpAsyncTask report
     * PARSE_ERROR.
     */
    public interface IResponseConvert<ResultT> {
        GameHttpResponse<ResultT> onRespConverted(String originResp);
    }
}
