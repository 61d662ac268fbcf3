/*
 * OkHttp interceptor that logs each call at a level chosen per URL: the instance level, passed
 * through LevelOverride when one is set. At NONE the request goes on untouched. BASIC logs the
 * method and URL, then the status and the elapsed milliseconds. BODY also logs the request body
 * and a peeked copy of the response body. The most recently constructed instance is kept
 * statically and returned by getInstance, which builds a BASIC one on first use.
 */
package im.yixin.gamesdk.http.interceptor;

import im.yixin.gamesdk.util.YXLogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs requests and responses: BASIC gives the request line and the status, BODY adds the
 * bodies. For each request the level set here can be overridden through {@link LevelOverride}.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, BODY
    }

    public interface Logger {
        void log(String message, HttpUrl url);
    }

    public interface LevelOverride {
        Level getLevel(HttpUrl url, Level level);
    }

    /**
     * Set by every constructor, so it holds the most recently built interceptor.
     */
    private static HttpLoggingInterceptor sInstance;

    private final Logger logger;
    private final LevelOverride override;
    /**
     * Volatile, so a level set from one thread is seen by calls running on others. It starts at
     * NONE, so a new instance logs nothing until setLevel is called.
     */
    private volatile Level level = Level.NONE;

    /**
     * The newest interceptor is the one {@link #getInstance()} returns.
     */
    public HttpLoggingInterceptor(Logger logger, LevelOverride override) {
        this.logger = logger;
        this.override = override;
        sInstance = this;
    }

    /**
     * The interceptor of the SDK's HTTP client, or one that logs through YXLogUtil at BASIC.
     */
    public static synchronized HttpLoggingInterceptor getInstance() {
        if (sInstance == null) {
            // The constructor assigns sInstance itself, so the new object is not stored here.
            new HttpLoggingInterceptor(new Logger() {
                @Override
                public void log(String message, HttpUrl url) {
                    YXLogUtil.i(message);
                }
            }, null).setLevel(Level.BASIC);
        }
        return sInstance;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        // Null is stored as NONE.
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    private Level levelFor(HttpUrl url) {
        // The override gets the instance level and may return anything. A null result is treated
        // as NONE by both intercept and logError.
        return override == null ? level : override.getLevel(url, level);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Level current = levelFor(url);
        if (current == null || current == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + url, url);
        // The body is written into a separate buffer and decoded as UTF-8 text for the log line.
        if (current == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(buffer.readUtf8(), url);
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Covers the whole rest of the chain, network time included.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logger.log("<-- " + response.code() + " " + response.message() + " " + url + " (" + tookMs + "ms)", url);
        if (current == Level.BODY && response.body() != null) {
            // peekBody copies the whole body, with no size limit, into memory, and leaves the
            // response's own body unread for the caller.
            logger.log(response.peekBody(Long.MAX_VALUE).string(), url);
        }
        return response;
    }

    /**
     * Logs a response that did not succeed, unless logging is off for its URL.
     */
    public void logError(Response response) {
        HttpUrl url = response.request().url();
        Level current = levelFor(url);
        if (current != null && current != Level.NONE) {
            // For example, a 404 with the message "Not Found" logs "<-- error 404 Not Found"
            // followed by the URL.
            logger.log("<-- error " + response.code() + " " + response.message() + " " + url, url);
        }
    }
}
