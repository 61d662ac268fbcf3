/*
 * Singleton over a private SharedPreferences file. init must run with a Context before the other
 * calls; until then getCurrentUID gives null, and saveUID and clearUID do nothing.
 */
package im.yixin.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in uid, kept in the SDK's preferences file so that it outlives the process.
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "yx_game_sdk";
    private static final String KEY_CURRENT_UID = "current_uid";

    private static PrefsUtil sInstance;

    private SharedPreferences prefs;

    public static synchronized PrefsUtil get() {
        if (sInstance == null) {
            sInstance = new PrefsUtil();
        }
        return sInstance;
    }

    public void init(Context context) {
        // A repeated init reopens the same named file and replaces the reference.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null before init or when no uid is saved.
     */
    public String getCurrentUID() {
        return prefs == null ? null : prefs.getString(KEY_CURRENT_UID, null);
    }

    public void saveUID(String uid) {
        if (prefs != null) {
            // commit writes synchronously, blocking the caller until the write finishes. Its
            // success result is not checked.
            prefs.edit().putString(KEY_CURRENT_UID, uid).commit();
        }
    }

    public void clearUID() {
        if (prefs != null) {
            prefs.edit().remove(KEY_CURRENT_UID).commit();
        }
    }
}
