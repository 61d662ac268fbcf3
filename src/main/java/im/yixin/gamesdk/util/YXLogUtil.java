/*
 * Static wrappers that write debug, info, warning and error lines to android.util.Log under one
 * shared tag; String.valueOf turns a null message into the text null.
 */
package im.yixin.gamesdk.util;

import android.util.Log;

import im.yixin.gamesdk.config.ServerConfig;

/**
 * SDK log lines, all under {@link ServerConfig#LOG_TAG}.
 */
public class YXLogUtil {

    public static void d(String msg) {
        Log.d(ServerConfig.LOG_TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(ServerConfig.LOG_TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(ServerConfig.LOG_TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(ServerConfig.LOG_TAG, String.valueOf(msg), tr);
    }
}
