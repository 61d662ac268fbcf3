/*
 * Stand-in for the plugin host, which in the real SDK loads the core plugin APK and routes its
 * activities. Here the core is created directly and nothing is routed.
 */
package im.yixin.gamesdk.plugin.component;

import android.app.Instrumentation;

/**
 * The host's instrumentation, which would route the core's activities; with nothing to route it
 * adds nothing.
 */
public class InstrumentationWrapper extends Instrumentation {
}
