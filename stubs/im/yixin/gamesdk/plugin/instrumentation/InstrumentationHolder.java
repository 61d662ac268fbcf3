/*
 * Stand-in for the plugin host, which in the real SDK loads the core plugin APK and routes its
 * activities. Here the core is created directly and nothing is routed.
 */
package im.yixin.gamesdk.plugin.instrumentation;

import android.app.Instrumentation;

public class InstrumentationHolder {

    /**
     * No holder: this host routes no activities, so the activities keep their own instrumentation.
     */
    public static InstrumentationHolder getInstance() {
        return null;
    }

    public Instrumentation getInstrumentation() {
        return null;
    }
}
