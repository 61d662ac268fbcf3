/*
 * Log wrappers whose tag is the simple name of the Class passed in, so each caller's lines can be
 * filtered by class; null messages become the text null.
 */
package im.yixin.util;

import android.util.Log;

/**
 * Log lines tagged with the simple name of the class that writes them.
 */
public class YXLog {

    public static void d(Class<?> clazz, String msg) {
        Log.d(clazz.getSimpleName(), String.valueOf(msg));
    }

    public static void i(Class<?> clazz, String msg) {
        Log.i(clazz.getSimpleName(), String.valueOf(msg));
    }

    public static void e(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), String.valueOf(msg));
    }

    public static void e(Class<?> clazz, String msg, Throwable tr) {
        Log.e(clazz.getSimpleName(), String.valueOf(msg), tr);
    }
}
