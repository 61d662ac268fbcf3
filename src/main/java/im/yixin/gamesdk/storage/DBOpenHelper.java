/*
 * Stores key/value preferences in one SQLite table. Each value is turned into JSON with Gson,
 * encoded by EncryptUtil and then written. Reads undo both steps. The table is created the first
 * time the database opens, and version upgrades change nothing. DBContext wraps a Context so that
 * the database file sits in a folder made from a salted MD5 of the uid. Passing a DBContext with
 * its uid set to the constructor is what gives each user a separate file.
 */
package im.yixin.gamesdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import im.yixin.gamesdk.util.EncryptUtil;
import im.yixin.gamesdk.util.MD5Util;
import im.yixin.gamesdk.util.YXLogUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "GameDB";

    private static final int VERSION = 1;
    private static final String GAME_DB_NAME = "xx_yx_game_sdk.db";

    /**
     * One Gson instance, built in the constructor and shared by saveEntry and readEntry.
     */
    private Gson mGson;

    public DBOpenHelper(Context context) {
        super(context, GAME_DB_NAME, null, VERSION);
        mGson = new Gson();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(PrefsTable.create());
    }

    /**
     * VERSION never changes here, so an existing table keeps the schema it was created with.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // do nothing;
    }

    /**
     * Because the key column is unique, replace() deletes any row that already has this key and
     * inserts a new one. Saving "user_id" twice therefore leaves one row holding the second value.
     * Any failure in serialising, encoding or writing is only logged, and the caller is not told.
     */
    public <T> void saveEntry(String key, T val) {
        String jsonVal = null;
        try {
            jsonVal = mGson.toJson(val);
            String encryptVal = EncryptUtil.getEncodeString(jsonVal);

            ContentValues values = new ContentValues();

            values.put(PrefsTable.COLUMN_NAME_KEY, key);
            values.put(PrefsTable.COLUMN_NAME_VALUE, encryptVal);

            getWritableDatabase().replace(PrefsTable.TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            YXLogUtil.e(String.format("call saveEntry(%1$s) error", key), e);
        }
    }

    /**
     * Returns def when no row matches or when any step throws. A row is used only when the query
     * yields exactly one result; the unique key allows at most one.
     */
    public <T> T readEntry(String key, T def) {
        Cursor cursor = null;
        T result = def;
        try {
            cursor = getReadableDatabase().query(PrefsTable.TABLE_NAME, null,
                    "key=?", new String[]{key}, null, null, null);

            // moveToFirst() is false on an empty cursor, so a missing key skips straight to
            // returning def.
            if(cursor.moveToFirst() && cursor.getCount() == 1) {
                int col = cursor.getColumnIndex(PrefsTable.COLUMN_NAME_VALUE);
                String encryptVal = cursor.getString(col);
                String decryptVal = EncryptUtil.getDecodeString(encryptVal);

                YXLogUtil.d(String.format("readEntry(%1$s)", key));

                Type typeToken = new TypeToken<T>(){}.getType();
                result = mGson.fromJson(decryptVal, typeToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, String.format("call readEntry(%1$s) error", key), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * True only when exactly one row was removed. A key that is not stored gives false.
     */
    public boolean removeEntry(String key) {
        return getWritableDatabase().delete(PrefsTable.TABLE_NAME, "key=?",
                new String[]{key}) == 1;
    }

    /**
     * Deletes every row but keeps the table, so later saveEntry calls still work.
     */
    public void clearAllEntry() {
        getWritableDatabase().delete(PrefsTable.TABLE_NAME, null, null);
    }

    /**
     * Values come back exactly as stored, still encoded. They are not passed through EncryptUtil
     * or Gson.
     */
    public List<PrefEntry> queryAllEntry() {
        Cursor cursor = getReadableDatabase().rawQuery("select * from " + PrefsTable.TABLE_NAME, null);
        List<PrefEntry> entries = new ArrayList<>();
        while (cursor.moveToNext()) {
            PrefEntry entry = new PrefEntry(
                    cursor.getString(cursor.getColumnIndex(PrefsTable.COLUMN_NAME_KEY)),
                    cursor.getString(cursor.getColumnIndex(PrefsTable.COLUMN_NAME_VALUE)
                    )
            );

            entries.add(entry);
        }
        cursor.close();
        return entries;
    }

    public static class PrefEntry {
        public String key;
        public String value;

        public PrefEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Table name, column names and SQL text for the preferences table.
     */
    public static class PrefsTable {

        private static final String TABLE_NAME = "prefs_table";
        private static final String COLUMN_NAME_ID = "_id";
        private static final String COLUMN_NAME_KEY = "key";
        private static final String COLUMN_NAME_VALUE = "value";

        /**
         * Builds an insert-or-replace statement by joining the given strings straight into the SQL
         * text.
         */
        public static String insertOrReplace(String paramPrefKey, String paramPrefValue) {
            return "insert or replace into " + TABLE_NAME + "(" + COLUMN_NAME_KEY + ", "
                    + COLUMN_NAME_VALUE + ")" + "values (" + surroundQuote(paramPrefKey) + ","
                    + surroundQuote(paramPrefValue) + ");";
        }

        public static String query(String paramPrefKey) {
            return "select " + COLUMN_NAME_KEY + "," + COLUMN_NAME_VALUE + " from " + TABLE_NAME
                    + " where " + COLUMN_NAME_KEY + "=" + surroundQuote(paramPrefKey) + ";";
        }

        /**
         * _id is an autoincrementing primary key. key is unique, which is what makes replace() in
         * saveEntry overwrite instead of adding a duplicate.
         */
        public static String create() {
            return "create TABLE if not exists " + TABLE_NAME + "(" + COLUMN_NAME_ID
                    + " INTEGER primary key AUTOINCREMENT, " + COLUMN_NAME_KEY
                    + " text unique, " + COLUMN_NAME_VALUE + " text);";
        }

        private static String surroundQuote(String string) {
            return string;
        }
    }


    /**
     * Context wrapper whose database path depends on the uid set through setUid.
     */
    public static class DBContext extends ContextWrapper {

        public static final String SALT_DEFAULT = "YXSdkGame1234";
        private Context base;
        private String uid;


        public DBContext(Context base) {
            super(base);
            this.base = base;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }


        /**
         * Resolves a name to databases/yxsdk_database/<salted MD5 of uid>/<name>, under the parent
         * folder the wrapped Context reports. Both folders and an empty file are created if they
         * are missing. An IOException from createNewFile is only printed, and the File is returned
         * anyway.
         */
        @Override
        public File getDatabasePath(String name) {
            File superParent = super.getDatabasePath(name).getParentFile();

            File parent = new File(superParent, "yxsdk_database");

            if (!parent.exists()) {
                parent.mkdirs();
            }

            // Each uid maps to its own folder, so switching uid and building a new helper opens a
            // different file.
            String uidEnc = MD5Util.getEncodeMD5String(uid, SALT_DEFAULT);
            parent = new File(parent, uidEnc);

            if (!parent.exists()) {
                parent.mkdirs();
            }

            File file = new File(parent, name);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }
    }
}
