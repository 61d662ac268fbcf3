/*
 * Process and manifest checks on a Context. isMainProcess matches this process's pid against the
 * running-process list, and isApkDebugable reads the debuggable flag. checkManifest gathers
 * everything the manifest lacks into one string, logs it and returns it, so callers compare the
 * result with the empty string. The methods share no state and need no call order.
 */
package im.yixin.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

public class Util {

    /**
     * True when the running process is the one named after the package. When the process list
     * gives no answer, the process counts as the main one.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager or no process list there is nothing to compare against, so the
        // answer defaults to true, just as it does below when no entry has this pid.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // A secondary process such as pkg:remote has its own name, so only the default
                // process name, the package name itself, gives true.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static boolean isApkDebugable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Logs, and returns, one line for each thing the SDK needs that the manifest lacks: the
     * INTERNET permission, the game id meta-data and the YiXin entry activity. Empty when none.
     */
    public static String checkManifest(Context context) {
        StringBuilder lacks = new StringBuilder();
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        if (pm.checkPermission(Manifest.permission.INTERNET, pkg) != PackageManager.PERMISSION_GRANTED) {
            lacks.append("uses-permission ").append(Manifest.permission.INTERNET).append('\n');
        }
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get("YX_GAME_ID") == null) {
                lacks.append("meta-data YX_GAME_ID\n");
            }
            // The call is made only for its NameNotFoundException, so a missing entry activity
            // lands in the catch. If getApplicationInfo throws first, the meta-data check is
            // skipped and the activity line is reported instead.
            pm.getActivityInfo(new ComponentName(pkg, pkg + ".yxapi.YXEntryActivity"), 0);
        } catch (PackageManager.NameNotFoundException e) {
            lacks.append("activity ").append(pkg).append(".yxapi.YXEntryActivity\n");
        }
        if (lacks.length() > 0) {
            YXLog.e(Util.class, "AndroidManifest.xml lacks:\n" + lacks);
        }
        return lacks.toString();
    }
}
