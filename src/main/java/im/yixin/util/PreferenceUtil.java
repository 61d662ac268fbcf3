/*
 * Keeps the application context in a static field, so it outlives the activity passed to init.
 */
package im.yixin.util;

import android.content.Context;

/**
 * Holds the application context for the SDK's preferences.
 */
public class PreferenceUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
