/*
 * Looks up a single manifest meta-data value through the given context's package manager.
 */
package im.yixin.gamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaParseUtil {

    /**
     * The application's manifest meta-data value for key as a string (numbers included), or null
     * when it is absent or the context is null.
     */
    public static String getMetaValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get returns the stored type. For example, an integer meta-data value 123
            // comes back as the string "123".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            YXLogUtil.e("getMetaValue(" + key + ") error", e);
            return null;
        }
    }
}
