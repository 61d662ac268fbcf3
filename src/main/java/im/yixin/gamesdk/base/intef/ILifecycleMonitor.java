/*
 * Declares hooks mirroring Android Activity and Application lifecycle events, each taking the
 * Activity or Application concerned plus the arguments the framework passes with that event. A
 * host can therefore forward every event to one implementation. Every method returns void.
 * onWindowFocusChanged is the only Activity-level hook without an Activity parameter.
 */
package im.yixin.gamesdk.base.intef;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 监控CPS开放平台通过注册，实现对CPS开放平台SDK实现的调用
 */

public interface ILifecycleMonitor {

    // Activity生命周期监控
    void onCreate(Activity activity);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);
    void onWindowFocusChanged(boolean hasFocus);
    void onBackPressed(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    // APPLICATION生命周期监控
    void onAppCreate(Application application, Context base);
    void onAttachBaseContext(Context base);

    void onConfigurationChanged(Application application, Configuration newConfig);
}
