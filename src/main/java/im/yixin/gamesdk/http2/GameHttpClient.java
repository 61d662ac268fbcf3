/*
 * Holds one shared OkHttpClient and builds the SDK's HTTP tasks. Every request first passes
 * through an interceptor that copies the current headers from SdkContext's header provider, and
 * then through a logging interceptor. The task methods turn a proto Request into query parameters,
 * take the URL from ServerConfig and a response converter from SdkContext, and then either
 * schedule the task, block on it, or return it unscheduled.
 */
package im.yixin.gamesdk.http2;

import android.text.TextUtils;
import android.util.Log;

import im.yixin.gamesdk.base.entity.GamePaymentInfo;
import im.yixin.gamesdk.base.entity.GameRoleInfo;
import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.config.ServerConfig;
import im.yixin.gamesdk.core.SdkContext;
import im.yixin.gamesdk.entity.PaymentOrderProto;
import im.yixin.gamesdk.entity.PaymentSignKeyProto;
import im.yixin.gamesdk.entity.SaveUserInfoProto;
import im.yixin.gamesdk.http.interceptor.HttpLoggingInterceptor;
import im.yixin.gamesdk.util.YXLogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GameHttpClient {
    private OkHttpClient mHttpClient;
    /**
     * Lazily created singleton. volatile lets the double-checked lock in get publish a fully built
     * instance to other threads.
     */
    private static volatile GameHttpClient sClient = null;
    /**
     * 20000 ms connect timeout (5 × 4000); the read timeout below is 15000 ms (5 × 3000).
     */
    public static final long DEFAULT_CONNECT_TIMEOUT = 5 * 4000;
    public static final long DEFAULT_READ_TIMEOUT = 5 * 3000;

    public static GameHttpClient get() {
        if (sClient == null) {
            synchronized (GameHttpClient.class) {
                if (sClient == null) {
                    sClient = new GameHttpClient();
                }
            }
        }
        return sClient;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    private GameHttpClient() {
        // OkHttp runs interceptors in the order they are added, so headers are attached before the
        // logging interceptor sees the request.
        mHttpClient = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(createHeaderInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .build();
    }

    private Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message, HttpUrl url) {
                // Tags the message with the API path: /api/v1/trades turns "msg" into
                // "HttpApi[v1/trades] msg". An empty message or an empty prefix leaves the message
                // unchanged.
                String prefix = logPrefix(url.pathSegments());
                message = (TextUtils.isEmpty(message) || TextUtils.isEmpty(prefix))
                        ? message : prefix + " " + message;
                YXLogUtil.i(message);
            }
        };
        HttpLoggingInterceptor.LevelOverride override = new HttpLoggingInterceptor.LevelOverride() {
            @Override
            public HttpLoggingInterceptor.Level getLevel(HttpUrl url,
                                                         HttpLoggingInterceptor.Level level) {
                return HttpLoggingInterceptor.Level.BASIC;
            }
        };
        // The base level is BODY only when the "yx_game_sdk_private" tag is loggable at DEBUG, and
        // NONE otherwise. The check runs once, when the client is built.
        return new HttpLoggingInterceptor(logger, override)
                .setLevel(Log.isLoggable("yx_game_sdk_private", Log.DEBUG) 
                        ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }

    /**
     * Skips the first path segment and joins the rest with '/': [api, v1, trades] gives
     * "HttpApi[v1/trades]". Fewer than two segments give an empty string.
     */
    private static String logPrefix(List<String> segments) {
        String prefix = "";
        if (segments.size() >= 2) {
            StringBuilder sb = new StringBuilder();
            sb.append("HttpApi").append('[');
            for (int i = 1; i < segments.size(); i++) {
                if (i >= 2) {
                    sb.append('/');
                }
                sb.append(segments.get(i));
            }
            sb.append(']');
            prefix = sb.toString();
        }
        return prefix;
    }

    private Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                attachHeaders(builder);
                return chain.proceed(builder.build());
            }
        };
    }

    /**
     * 附加Header
     *
     * @param builder 当前需要发送的请求的请求构造器
     */

    private void attachHeaders(Request.Builder builder) {
        // Headers are fetched again for every request, so a change in the provider applies to the
        // next call. A null or empty map adds nothing, null values are skipped, and header()
        // replaces any existing value with the same name.
        HashMap<String, String> headers = SdkContext.getInstance().getHeaderProvider().getHeaders();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) continue;
                builder.header(key, value);
            }
        }
    }

    /**
     * Sends the user-info request as a GET with the SaveUserInfoProto fields as query parameters,
     * attaches the caller's callback, and hands the task to scheduleDirect.
     */
    public void saveGameUserInfo(GameUserInfo user, HttpUtil.HttpCallback<SaveUserInfoProto.Response> callback) {
        SaveUserInfoProto.Request params = SaveUserInfoProto.Request.wrap(user);
        HttpAsyncTask<SaveUserInfoProto.Response> task = new HttpAsyncTask
                .Builder<SaveUserInfoProto.Response>()
                .setHttpMethod(HttpMethod.GET)
                .url(ServerConfig.getUserInfoUrl())
                .setConverter(SdkContext.getInstance().getHttpConverter()
                        .getConvert(SaveUserInfoProto.Response.class))
                .addQueries(params.toMap())
                .setCallback(callback)
                .createTask();

        task.scheduleDirect();
    }

    /**
     * Posts the role as a JSON body with signing enabled and waits on blockingGet; the returned
     * value is discarded.
     */
    @Deprecated
    public void saveGameRoleInfo(GameRoleInfo role, HttpUtil.HttpCallback<Void> callback) {
        HttpAsyncTask<Void> task = new HttpAsyncTask
                .Builder<Void>()
                .setHttpMethod(HttpMethod.POST)
                .setJsonBody(role)
                .needSign(true)
                .setCallback(callback)
                .createTask();

        task.blockingGet();
    }

    /**
     * Builds the sign-key GET but does not run it; the caller decides how to run it, as
     * GamePaymentOrderTask does with blockingGet. payment must be non-null, because wrap returns
     * null for null and params.toMap() follows.
     */
    public HttpAsyncTask<PaymentSignKeyProto.Response>
    createPaySignatureTask(GamePaymentInfo payment,
                           HttpUtil.HttpCallback<PaymentSignKeyProto.Response> callback) {
        PaymentSignKeyProto.Request params = PaymentSignKeyProto.Request.wrap(payment);
        return new HttpAsyncTask
                .Builder<PaymentSignKeyProto.Response>()
                .url(ServerConfig.getSignKeyUrl())
                .setHttpMethod(HttpMethod.GET)
                .setCallback(callback)
                .addQueries(params.toMap())
                .setConverter(SdkContext.getInstance().getHttpConverter()
                        .getConvert(PaymentSignKeyProto.Response.class))
                .createTask();
    }

    /**
     * Builds the order-creation GET but does not run it. key is the signKey from the sign-key
     * request; it goes to PaymentOrderProto.Request.wrap as the appKey that signs the order and is
     * also sent as the appkey parameter.
     */
    public HttpAsyncTask<PaymentOrderProto.Response>
    savePaymentInfoTask(GamePaymentInfo payment,
                        String key, HttpUtil.HttpCallback<PaymentOrderProto.Response> callback) {
        PaymentOrderProto.Request params = PaymentOrderProto.Request.wrap(payment, key);
        return new HttpAsyncTask
                .Builder<PaymentOrderProto.Response>()
                .url(ServerConfig.getTradesUrl())
                .setHttpMethod(HttpMethod.GET)
                .setCallback(callback)
                .addQueries(params.toMap())
                .setConverter(SdkContext.getInstance()
                        .getHttpConverter().getConvert(PaymentOrderProto.Response.class))
                .createTask();
    }
}
