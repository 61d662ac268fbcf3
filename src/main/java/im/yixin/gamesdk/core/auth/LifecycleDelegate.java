/*
 * Forwards every Activity and Application lifecycle callback to the bound api's lifecycle monitor
 * and logs each call. The main-activity callbacks onCreate, onStart, onResume, onPause, onStop and
 * onRestart are also recorded with ApiChecker, but onDestroy is not. This is the same ApiChecker
 * whose apiWarnInfo PayDelegate checks before paying. bindProxy must be called before any
 * callback, because both fields stay null until then. onStart and onResume look up the monitor
 * through api on each call, while every other callback uses the monitor cached at bind time.
 */
package im.yixin.gamesdk.core.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import im.yixin.gamesdk.base.intef.ILifecycleMonitor;
import im.yixin.gamesdk.base.intef.IProxyBinder;
import im.yixin.gamesdk.base.intef.YXSDKApi;
import im.yixin.gamesdk.util.ApiChecker;
import im.yixin.gamesdk.util.YXLogUtil;

/**
 * Activity 生命周期中关键回调的代理
 *
 */
public class LifecycleDelegate implements ILifecycleMonitor, IProxyBinder {

    private YXSDKApi api;
    /**
     * Cached once in bindProxy; only onStart and onResume would notice if the api later returned a
     * different monitor.
     */
    private ILifecycleMonitor lifecycleMonitor;

    /**
     * A null activity yields an empty name, so logging never calls getClass on null.
     */
    private String getActivityName(Activity activity) {
        if (activity == null) return "";
        return activity.getClass().getName();
    }

    @Override
    public void onCreate(Activity activity) {
        YXLogUtil.d("call onCreate of Activity [" + getActivityName(activity) + "]");
        // Marks that onCreate was forwarded.
        ApiChecker.getInstance().setApiMainActivityOnCreate();
        lifecycleMonitor.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        YXLogUtil.d("call onStart of Activity [" + getActivityName(activity) + "]");
        ApiChecker.getInstance().setApiMainActivityOnStart();
        // Fetched through api on each call instead of the cached lifecycleMonitor; either way,
        // bindProxy must have run.
        api.getLifecycleMonitor().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        YXLogUtil.d("call onResume of Activity [" + getActivityName(activity) + "]");
        ApiChecker.getInstance().setApiMainActivityOnResume();
        api.getLifecycleMonitor().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        YXLogUtil.d("call onPause of Activity [" + getActivityName(activity) + "]");
        ApiChecker.getInstance().setApiMainActivityOnPause();
        lifecycleMonitor.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        YXLogUtil.d("call onStop of Activity [" + getActivityName(activity) + "]");
        ApiChecker.getInstance().setApiMainActivityOnStop();
        lifecycleMonitor.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        YXLogUtil.d("call onDestroy of Activity [" + getActivityName(activity) + "]");
        // onDestroy is the only Activity callback here that records nothing with ApiChecker.
        lifecycleMonitor.onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        YXLogUtil.d("call onRestart of Activity [" + getActivityName(activity) + "]");
        ApiChecker.getInstance().setApiMainActivityOnRestart();
        lifecycleMonitor.onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Positional placeholders: %1$s is the activity class name and %2$s is the intent.
        YXLogUtil.d(String.format("call onNewIntent of Activity [%1$s] with Intent [%2$s]", getActivityName(activity), intent));
        lifecycleMonitor.onNewIntent(activity, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        YXLogUtil.d("call onWindowFocusChanged with hasFocus [" + hasFocus + "]");
        lifecycleMonitor.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed(Activity activity) {
        YXLogUtil.d("call onBackPress of Activity [" + getActivityName(activity) + "]");
        lifecycleMonitor.onBackPressed(activity);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration conf) {
        YXLogUtil.d("call onConfigurationChanged with conf [" + conf + "");
        lifecycleMonitor.onConfigurationChanged(application, conf);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YXLogUtil.d("call onRequestPermissionsResult of Activity [" + getActivityName(activity)
                + "] with requestCode [" + requestCode + "], permissions [" + permissions + "], grantResults [" + grantResults + "]");
        lifecycleMonitor.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YXLogUtil.d("call onBackPress of Activity[" + getActivityName(activity)
                + "], requestCode [" + requestCode + "], resultCode [" + resultCode + "], data [" + data + "]");
        lifecycleMonitor.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onAppCreate(Application application, Context context) {
        YXLogUtil.d("call onAppCreate");
        // Application-level callbacks come before any Activity, so bindProxy must already have run
        // when the Application is created, or this throws on the null field.
        lifecycleMonitor.onAppCreate(application, context);
    }

    @Override
    public void onAttachBaseContext(Context context) {
        YXLogUtil.d("call onAttachBaseContext");
        lifecycleMonitor.onAttachBaseContext(context);
    }

    @Override
    public void bindProxy(YXSDKApi api) {
        // The monitor is taken from the api right here, so a later change on the api side does not
        // reach the cached field.
        this.api = api;
        this.lifecycleMonitor = api.getLifecycleMonitor();
    }

}
