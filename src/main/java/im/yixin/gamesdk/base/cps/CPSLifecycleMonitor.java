/*
 * Implements every lifecycle hook of ILifecycleMonitor by writing one debug line through YXLog,
 * tagged with this class, and does nothing else. No state is kept, and no hook depends on another
 * being called first. Activity hooks resolve the activity's class name through getActivityName, so
 * a null activity still produces a log line. The other hooks log their arguments converted with
 * String.valueOf, which turns null into the text "null". The class extends CPSMonitor, but none of
 * these hooks reads the inherited proxy field.
 */
package im.yixin.gamesdk.base.cps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import im.yixin.gamesdk.base.intef.ILifecycleMonitor;
import im.yixin.util.YXLog;

public class CPSLifecycleMonitor extends CPSMonitor implements ILifecycleMonitor {
    /**
     * Maps null to an empty string so every hook can concatenate without its own check; a null
     * activity logs as "Activity[]".
     */
    private String getActivityName (Activity activity) {
        return null == activity ? "" : activity.getClass().getName();
    }

    @Override
    public void onCreate(Activity activity) {
        String activityName = getActivityName(activity);
        YXLog.d(CPSLifecycleMonitor.class, "call onCreate of Activity[" + activityName + "]");
    }

    @Override
    public void onStart(Activity activity) {
        String activityName = getActivityName(activity);
        YXLog.d(CPSLifecycleMonitor.class, "call onStart of Activity[" + activityName + "]");
    }

    @Override
    public void onResume(Activity activity) {
        String activityName = getActivityName(activity);
        YXLog.d(CPSLifecycleMonitor.class, "call onResume of Activity[" + activityName + "]");
    }

    @Override
    public void onPause(Activity activity) {
        String activityName = getActivityName(activity);
        YXLog.d(CPSLifecycleMonitor.class, "call onPause of Activity[" + activityName + "]");
    }

    @Override
    public void onStop(Activity activity) {
        String activityName = getActivityName(activity);
        YXLog.d(CPSLifecycleMonitor.class, "call onStop of Activity[" + activityName + "]");
    }

    @Override
    public void onDestroy(Activity activity) {
        String activityName = getActivityName(activity);
        YXLog.d(CPSLifecycleMonitor.class, "call onDestroy of Activity[" + activityName + "]");
    }

    @Override
    public void onRestart(Activity activity) {
        String activityName = getActivityName(activity);
        YXLog.d(CPSLifecycleMonitor.class, "call onRestart of Activity[" + activityName + "]");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Uses positional format specifiers; %2$s formats the intent with its toString, and a null
        // intent prints as "null" rather than throwing.
        YXLog.d(CPSLifecycleMonitor.class, String.format("call onNewIntent of Activity[%1$s] with Intent:[%2$s]", getActivityName(activity), intent));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        YXLog.d(CPSLifecycleMonitor.class, "call onWindowFocusChanged with hasFocus:[" + hasFocus + "]");
    }

    @Override
    public void onBackPressed(Activity activity) {
        String activityName = getActivityName(activity);
        YXLog.d(CPSLifecycleMonitor.class, "call onBackPress of Activity[" + activityName + "]");
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration conf) {
        // String.valueOf prints "null" instead of throwing when no configuration is passed.
        String confStr = String.valueOf(conf);
        YXLog.d(CPSLifecycleMonitor.class, "call onConfigurationChanged with conf:[" + confStr + "]\u2026");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        String activityName = getActivityName(activity);
        // String.valueOf on an array yields its type name and identity hash, not its elements, so
        // the log shows which array object arrived but not the permission names or grant codes.
        String permission = String.valueOf(permissions);
        String grantResult = String.valueOf(grantResults);
        YXLog.d(CPSLifecycleMonitor.class, "call onRequestPermissionsResult of Activity[" + activityName +
                "] with requestCode:[" + requestCode + "], permissions:[" + permission + "], grantResults:[" + grantResult + "]");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String activityName = getActivityName(activity);
        // A null result intent logs as "null"; requestCode and resultCode are logged as raw ints.
        String dataStr = String.valueOf(data);
        YXLog.d(CPSLifecycleMonitor.class, "call onBackPress of Activity[" + activityName +
                "], requestCode:[" + requestCode + "], resultCode:[" + resultCode + "], data:[" + dataStr + "]");
    }

    @Override
    public void onAppCreate(Application application, Context base) {
        // Neither argument is logged, only the fact that the hook ran; the same holds for
        // onAttachBaseContext below.
        YXLog.d(CPSLifecycleMonitor.class, "call appOnCreate");
    }

    @Override
    public void onAttachBaseContext(Context base) {
        YXLog.d(CPSLifecycleMonitor.class, "call appAttachContext");
    }
}
