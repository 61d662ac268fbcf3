/*
 * Holds the process-wide HTTP thread pool and builds error responses. get() returns one shared
 * instance, and obtainExecutor lazily creates the pool that HttpAsyncTask uses. Tasks the pool
 * rejects go to a fixed backup pool of three threads. The buildError overloads fill only code and
 * message and leave data null.
 */
package im.yixin.gamesdk.http2;

import android.util.Log;

import im.yixin.gamesdk.http2.HttpUtil.GameHttpResponse;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用来处理网络请求错误，并提供了忙碌时闲线程处理机制
 */

public class HttpBuildFactory {
    private static final String TAG = "HttpMain";
    /**
     * volatile lets the double-checked locking in get() publish a fully built instance.
     */
    private static volatile HttpBuildFactory instance;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT;
    private static final int MAXIMUM_POOL_SIZE = 2 * CORE_POOL_SIZE;
    private static final int KEEP_ALIVE_SECONDS = 60;
    /**
     * Holds at most 128 waiting tasks. ThreadPoolExecutor adds threads beyond the core size only
     * when this queue is full. With 4 CPUs, 4 threads run, then up to 128 tasks wait, then the
     * pool grows to 8 threads, and any further task goes to the reject handler.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // Names threads "GameThread #1", "#2" and so on, in order of creation.
            return new Thread(r, "GameThread #" + mCount.getAndIncrement());
        }
    };
    private static final ExecutorService sBackup = Executors.newFixedThreadPool(3);
    private static final RejectedExecutionHandler sRejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            Log.d(TAG, "reject runnable");
            // The backup pool has an unbounded queue, so tasks handed over here wait instead of
            // failing.
            sBackup.submit(runnable);//将多余的任务移交备用线程池执行
        }
    };

    private ExecutorService mThreadPool;

    public static HttpBuildFactory get() {
        if (instance == null) {
            synchronized (HttpBuildFactory.class) {
                if (instance == null) {
                    instance = new HttpBuildFactory();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so that concurrent first calls create only one pool.
     */
    public synchronized ExecutorService obtainExecutor() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,
                    sPoolWorkQueue,
                    sThreadFactory,
                    sRejectHandler);
        }
        return mThreadPool;
    }

    public GameHttpResponse buildError(HttpError error) {
        // The code is stored as text; for example, HttpError.NOT_FOUND gives code "404" and
        // message "接口不存在".
        return buildError(error.getCode(), error.getMessage());
    }

    public GameHttpResponse buildError(int code, String msg) {
        GameHttpResponse resp = new GameHttpResponse();
        resp.code = String.valueOf(code);
        resp.message = msg;
        return resp;
    }

    public GameHttpResponse buildError(String code, String msg) {
        GameHttpResponse resp = new GameHttpResponse();
        resp.code = code;
        resp.message = msg;
        return resp;
    }

    /**
     * Gives the same result as buildError(mapperCode, message): the SDK code goes into the
     * response, not the server code.
     */
    public GameHttpResponse buildGameError(HttpRespConverter.GameCommonError error) {
        GameHttpResponse resp = new GameHttpResponse();
        resp.code = String.valueOf(error.mapperCode);
        resp.message = error.message;
        return resp;
    }
}
