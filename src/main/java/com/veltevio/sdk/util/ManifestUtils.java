/*
 * Reads the running application's manifest meta-data without a Context. It reaches
 * android.app.ActivityThread.currentApplication through jOOR reflection, because that method is
 * not public API.
 */
package com.veltevio.sdk.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.joor.Reflect;

public class ManifestUtils {

    /**
     * The running application's manifest meta-data, or null when there is none or no application
     * runs yet.
     */
    public static Bundle getManifestMetaData() {
        try {
            // Any exception, such as a failed reflective call or a missing package, is logged and
            // turned into null, so callers must handle null.
            Application app = Reflect.onClass("android.app.ActivityThread").call("currentApplication").get();
            if (app == null) {
                return null;
            }
            return app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            Log.e("ManifestUtils", "getManifestMetaData error", e);
            return null;
        }
    }
}
