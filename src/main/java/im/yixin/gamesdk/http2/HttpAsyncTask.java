/*
 * Runs one HTTP call through OkHttp and turns it into a GameHttpResponse for both asynchronous and
 * blocking callers. The nested Builder collects URL, method, headers, queries, JSON body,
 * converter and callback, and createTask copies them into a fresh task. scheduleDirect hands the
 * task to the shared pool, and run() then starts the AsyncTask on that same pool. doInBackground
 * builds and executes the request, maps the status or body to a response, and onPostExecute passes
 * it to the callback. blockingGet installs a receiver that doInBackground calls through
 * notifyResp, which wakes the waiting thread.
 */
package im.yixin.gamesdk.http2;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import im.yixin.gamesdk.config.ServerConfig;
import im.yixin.gamesdk.core.SdkContext;
import im.yixin.gamesdk.http2.HttpUtil.GameHttpResponse;
import im.yixin.gamesdk.http.interceptor.HttpLoggingInterceptor;
import im.yixin.gamesdk.util.NetworkUtil;
import im.yixin.gamesdk.util.YXPreconditions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 主要封装了请求API、获取结果、结果解析等通用能力
 */

public class HttpAsyncTask<T> extends AsyncTask<Void, Void, HttpUtil.GameHttpResponse<T>> implements Runnable {
    private static Gson sGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * Content type of every body sent for methods other than GET and HEAD.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Fetched once when the class loads and shared by all tasks; scheduleDirect queues run() on
     * it, and run() queues the AsyncTask work on it again.
     */
    private static ExecutorService sExecutor = HttpBuildFactory.get().obtainExecutor();

    /**
     * needSign makes buildRequest add the sign header; useCache picks FORCE_CACHE instead of
     * FORCE_NETWORK.
     */
    private boolean needSign, useCache;
    private String url;
    private OkHttpClient client;
    private HttpMethod method;
    private String bodyContent;
    /**
     * Filled by Builder.createTask; buildRequest may also write the sign header into this map.
     */
    private HashMap<String, String> headers;
    private HashMap<String, Object> queries;
    /**
     * Set only by blockingGet; it is called on the worker thread inside doInBackground, before
     * onPostExecute runs.
     */
    private OnHttpRespReceiver<T> respReceiver;
    /**
     * When set, it replaces mapper for turning an HTTP 200 body into a response.
     */
    private HttpUtil.IResponseConvert<T> respConverter;
    /**
     * Receives the response on the main thread through onPostExecute.
     */
    private HttpUtil.HttpCallback<T> callback;
    private Context context;

    /* 内部实现同步 */
    private GameHttpResponse<T> result;
    /**
     * lock, mCondition and result form the hand-off used by blockingGet; they stay null until
     * blockingGet creates them.
     */
    private ReentrantLock lock;
    private Condition mCondition;

    /**
     * Defaults are POST, no sign header and network-only; Builder overrides all of these, and its
     * needSign default is true.
     */
    public HttpAsyncTask() {
        client = GameHttpClient.get().getHttpClient();
        method = HttpMethod.POST;
        needSign = false;
        useCache = false;
        headers = new HashMap<>();
        queries = new HashMap<>();
    }

    @Override
    public void run() {
        // Runs on a pool thread when scheduled by scheduleDirect, and the AsyncTask then queues
        // doInBackground on the same pool. AsyncTask accepts only one execution per instance, so
        // the same task must not be scheduled twice.
        executeOnExecutor(sExecutor);
    }

    /**
     * Every return path of doInBackground goes through here, so a blockingGet waiter is woken on
     * success and on each kind of error alike.
     */
    private GameHttpResponse<T> notifyResp(final GameHttpResponse<T> resp) {
        if (respReceiver != null) {
            respReceiver.onRespReceived(resp);
        }
        return resp;
    }

    @Override
    protected GameHttpResponse<T> doInBackground(Void... params) {
        /**网络状态检查**/
        if (!NetworkUtil.isNetworkAvaliable(fetchContext())) {
            // No request is made while offline; the caller gets CLIENT_NO_NETWORK (-2).
            return notifyResp(HttpBuildFactory.get().buildError(HttpError.CLIENT_NO_NETWORK));
        }
        GameHttpResponse<T> resp;
        try {
            Request request = buildRequest();
            Response okResp = client.newCall(request).execute();
            // Only HTTP 200 reads the body; any other status goes to the error mapping below.
            if (okResp.code() == HttpError.SUCCESS.getCode()) {
                String respString = okResp.body().string();
                if (respConverter != null) {
                    resp = respConverter.onRespConverted(respString);
                } else {
                    resp = mapper(respString);
                }
                // A converter or Gson result of null becomes PARSE_ERROR (-3); for example, Gson
                // returns null for an empty body.
                return resp == null ? notifyResp(HttpBuildFactory.get().buildError(HttpError.PARSE_ERROR))
                        : notifyResp(resp);
            }
            /**打印错误日志**/
            HttpLoggingInterceptor.getInstance().logError(okResp);
            /**错误码检查与拦截-SDK**/
            int statusCode = okResp.code();
            // Standard statuses map straight to HttpError; any other status is looked up in
            // GameCommonError by its HTTP code. Example: 410 matches CHANNEL_LOGIN_CLOSE and
            // yields code -515 with its message, while 502 matches nothing and becomes UNKNOWN
            // (-1).
            HttpError errorCode = null;
            if (statusCode == HttpError.BAD_REQUEST.getCode()) {
                errorCode = HttpError.BAD_REQUEST;
            } else if (statusCode == HttpError.UN_AUTHORIZED.getCode()) {
                errorCode = HttpError.UN_AUTHORIZED;
            } else if (statusCode == HttpError.FORBIDDEN.getCode()) {
                errorCode = HttpError.FORBIDDEN;
            } else if (statusCode == HttpError.SERVER_ERROR.getCode()) {
                errorCode = HttpError.SERVER_ERROR;
            } else if (statusCode == HttpError.NOT_FOUND.getCode()) {
                errorCode = HttpError.NOT_FOUND;
            } else {
                /**错误码检查与拦截-业务**/
                HttpRespConverter.GameCommonError gameCommonError = HttpRespConverter.GameCommonError.fetch(statusCode);
                if (gameCommonError != null) {
                    return notifyResp(HttpBuildFactory.get().buildError(gameCommonError.mapperCode, gameCommonError.message));
                }
                errorCode = HttpError.UNKNOWN;
            }
            return notifyResp(HttpBuildFactory.get().buildError(errorCode));
        } catch (IOException ex) {
            ex.printStackTrace();
            // I/O failures such as a timeout or a dropped connection are reported with the same
            // CLIENT_NO_NETWORK code as the offline check.
            return notifyResp(HttpBuildFactory.get().buildError(HttpError.CLIENT_NO_NETWORK));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any other exception, for example one thrown by a converter, becomes UNKNOWN.
            return notifyResp(HttpBuildFactory.get().buildError(HttpError.UNKNOWN));
        }
    }

    //构建请求
    public Request buildRequest() {
        // The request is rebuilt from the task's fields on each call; because the sign header is
        // written into the headers map, it stays in the task after the first call.
        Request.Builder builder = new Request.Builder();
        if (needSign) {
            /**添加签名信息**/
            headers.put(ServerConfig.HeaderNames.SIGN_HEADER, "1");
        }
        /**缓存策略**/
        builder.cacheControl(useCache ? CacheControl.FORCE_CACHE : CacheControl.FORCE_NETWORK);
        /**填充URL、请求参数(queries)**/
        builder.url(appendQueries(url, queries));
        /**填充请求头**/
        builder.headers(Headers.of(headers));
        /**填充请求体**/
        if (method == HttpMethod.GET) {
            // GET and HEAD carry no body, so bodyContent is ignored for them.
            builder.get();
        } else if (method == HttpMethod.HEAD) {
            builder.head();
        } else {
            // Every method except GET and HEAD sends bodyContent as a JSON body, empty when unset.
            builder.method(method.name(), RequestBody.create(JSON_MEDIA_TYPE, bodyContent == null ? "" : bodyContent));
        }
        return builder.build();
    }

    //将queries的参数组织成字符串附加到url上
    public String appendQueries(String url, HashMap<String, Object> queries) {
        // A null or empty url returns null and no parameters are appended.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder requestUrl = new StringBuilder(url);
        if (queries != null && queries.size() != 0) {
            StringBuilder paramsBuilder = new StringBuilder();
            int i = 0;
            for (Map.Entry<String, Object> entry : queries.entrySet()) { //key=value&key=value
                paramsBuilder.append(String.format("%1$s=%2$s", Uri.encode(safety2String(entry.getKey())), Uri.encode(safety2String(entry.getValue()))));
                // The counter marks the last entry so that no "&" trails the string: with three
                // entries, separators follow only entries 0 and 1.
                if (i != queries.size() - 1) { //最后一条不再添加分隔符
                    paramsBuilder.append("&");
                }
                i++;
            }
            // A url that already ends in "?" gets the parameters directly, so no second "?" is
            // added.
            if (url.endsWith("?")) {
                requestUrl.append(paramsBuilder.toString());
            } else {
                requestUrl.append("?").append(paramsBuilder.toString());
            }
        }
        return requestUrl.toString();
    }

    //空安全的toString()操作
    private String safety2String(Object input) {
        if (input == null) {
            return "";
        }
        return input.toString();
    }

    @Override
    protected void onPostExecute(GameHttpResponse<T> result) {
        // Runs on the main thread; result is never null here, because every path in doInBackground
        // returns a built response.
        if (callback != null) {
            callback.onResponse(result);
        }
    }

    //解析成json对象
    private GameHttpResponse<T> mapper(String respString) {
        // Returns null when Gson throws, and doInBackground reports that as PARSE_ERROR.
        GameHttpResponse<T> resp = null;
        try {
            resp = sGson.fromJson(respString, new TypeToken<GameHttpResponse<T>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    //添加该任务
    public void scheduleDirect() {
        // When the pool is shut down the task is dropped without notice, and no callback fires.
        if (sExecutor.isShutdown()) {
            return;
        }
        sExecutor.execute(this);
    }

    //提交该任务并返回Future
    @Deprecated
    public Future<?> schedulePending() {
        // Works like scheduleDirect but returns the pool's Future, or null if the pool is shut
        // down. The Future covers only run(), which queues the AsyncTask; it does not cover the
        // request itself.
        if (sExecutor.isShutdown()) {
            return null;
        }
        return sExecutor.submit(this);
    }

    //线程阻塞等待结果
    public GameHttpResponse<T> blockingGet() {
        // Must run off the UI thread. The caller blocks until doInBackground hands over the
        // response, while any callback still fires through onPostExecute.
        YXPreconditions.checkWorkThread(String.format("method of %1$s.blockingGet can't be invoke on UI-Thread!!", HttpAsyncTask.class.getSimpleName()));
        //锁需在任务执行前创建，否则回调可能先于创建到达
        if (lock == null) {
            lock = new ReentrantLock();
            mCondition = lock.newCondition();
        }
        // This receiver replaces any earlier one and stores the response while holding the lock,
        // so the waiting thread sees the write to result.
        setRespReceiver(new OnHttpRespReceiver<T>() {
            @Override
            public void onRespReceived(GameHttpResponse<T> resp) {
                //唤醒线程
                lock.lock();
                try {
                    result = resp;
                    mCondition.signal();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
        });
        //添加该任务
        scheduleDirect();
        //等待结果并返回
        lock.lock();
        try {
            // If the response arrived before this thread took the lock, result is already set and
            // the wait is skipped; otherwise a single await waits for the signal.
            if (result == null) {
                //线程阻塞
                mCondition.await();
            }
            // Only one wait is made, so a wakeup without a result falls through to return null.
            if (result != null) {
                return result;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt restores the thread's interrupt flag and yields null.
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
        return null;
    }

    private Context fetchContext() {
        // Falls back to the SDK-wide context when none was set on the task.
        if (context == null) {
            context = SdkContext.getInstance().getContext();
        }
        return context;
    }

    /**
     * Internal hook through which doInBackground hands the response to blockingGet.
     */
    private interface OnHttpRespReceiver<Result> {
        void onRespReceived(GameHttpResponse<Result> resp);
    }

    private void setRespReceiver(OnHttpRespReceiver<T> receiver) {
        respReceiver = receiver;
    }

    //链式调用组装HttpAsyncTask任务
    public static class Builder<T> {
        private boolean useCache, needSign;
        private String bodyContent, url;
        private HashMap<String, String> headers;
        private HashMap<String, Object> queries;
        private HttpUtil.IResponseConvert<T> converter;
        private HttpUtil.HttpCallback<T> httpCallback;
        private HttpMethod method;

        /**
         * Defaults are POST, network-only and needSign true, so built tasks carry the sign header
         * unless needSign(false) is called.
         */
        public Builder() {
            useCache = false;
            needSign = true;
            headers = new HashMap<>();
            queries = new HashMap<>();
            httpCallback = null;
            method = HttpMethod.POST;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        @Deprecated
        public Builder needSign(boolean needSign) {
            this.needSign = needSign;
            return this;
        }

        @Deprecated
        public Builder useCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder addHeader(String headerName, String headerValue) {
            this.headers.put(headerName, headerValue);
            return this;
        }

        public Builder addHeaders(HashMap<String, String> map) {
            this.headers.putAll(map);
            return this;
        }

        public Builder addQueryParam(String name, Object value) {
            this.queries.put(name, value);
            return this;
        }

        public Builder addQueries(HashMap<String, Object> map) {
            this.queries.putAll(map);
            return this;
        }

        public Builder setConverter(HttpUtil.IResponseConvert<T> converter) {
            this.converter = converter;
            return this;
        }

        /**
         * The method's own T is unrelated to the builder's T, so any object can be sent. If Gson
         * fails, bodyContent keeps its previous value.
         */
        public <T> Builder setJsonBody(T body) {
            try {
                bodyContent = sGson.toJson(body);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder setCallback(HttpUtil.HttpCallback<T> callback) {
            this.httpCallback = callback;
            return this;
        }

        public Builder setHttpMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * Header and query maps are copied with putAll, so later builder calls don't change a task
         * already created, and one builder can create several tasks.
         */
        public HttpAsyncTask<T> createTask() {
            HttpAsyncTask<T> task = new HttpAsyncTask<>();
            task.method = this.method;
            task.callback = this.httpCallback;
            task.bodyContent = this.bodyContent;
            task.useCache = this.useCache;
            task.headers.putAll(headers);
            task.queries.putAll(queries);
            task.needSign = this.needSign;
            task.url = this.url;
            task.respConverter = this.converter;
            return task;
        }
    }
}
