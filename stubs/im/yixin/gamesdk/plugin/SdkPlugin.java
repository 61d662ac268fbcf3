/*
 * Stand-in for the plugin host, which in the real SDK loads the core plugin APK and routes its
 * activities. Here the core is created directly and nothing is routed.
 */
package im.yixin.gamesdk.plugin;

import android.content.Context;

import im.yixin.gamesdk.api.YXGameApi;
import im.yixin.gamesdk.plugin.core.CoreGameApi;

public class SdkPlugin {

    private static SdkPlugin sInstance;

    private final Context context;

    private SdkPlugin(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        sInstance = new SdkPlugin(context.getApplicationContext());
    }

    /**
     * Null before init.
     */
    public static synchronized SdkPlugin getInstance() {
        return sInstance;
    }

    /**
     * The core is part of this build, so it is ready once the host has a context.
     */
    public boolean isCoreReady() {
        return context != null;
    }

    /**
     * Throws when the core can not be made, e.g. without a game id in the manifest.
     */
    public YXGameApi createCoreApi() {
        // Each call builds a fresh core with its own sign-in state and monitor list; nothing is
        // cached here.
        return new CoreGameApi(context);
    }
}
