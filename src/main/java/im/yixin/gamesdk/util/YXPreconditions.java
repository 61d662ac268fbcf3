/*
 * Guard that throws when run on the main thread, found by comparing the calling thread's Looper
 * with the main Looper.
 */
package im.yixin.gamesdk.util;

import android.os.Looper;

public class YXPreconditions {

    /**
     * Throws IllegalStateException with msg when called on the main (UI) thread.
     */
    public static void checkWorkThread(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(msg);
        }
    }
}
