/*
 * Keeps the current user's info in memory and in a database separate for each uid, driven by
 * account lifecycle callbacks. onAccountInit and onAccountLogin open the database for a uid. Init
 * also reloads the stored uid, name and token. saveGameUserInfo writes those three fields, and
 * logout wipes the rows and closes the database. saveGameUserInfo and parseFromDB use mDBHelper
 * directly, so one of the opening callbacks must come first.
 */
package im.yixin.gamesdk.storage;

import android.content.Context;
import android.text.TextUtils;

import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.core.SdkContext;
import im.yixin.gamesdk.contract.AccountListener;

public class UserDataStore implements AccountListener {


    private final static String KEY_USER_ID = "user_id";
    private final static String KEY_USER_TOKEN = "user_token";
    private final static String KEY_USER_NAME = "user_name";
    private final static String KEY_USER_VERIFIED = "user_verified";
    private final static String KEY_USER_REAL_NAME = "user_real_name";
    private final static String KEY_USER_AGE = "user_age";
    private final static String KEY_USER_BIRTHDAY = "user_birthday";


    private Context base;
    private DBOpenHelper mDBHelper;
    private DBOpenHelper.DBContext mDBContext;

    /**
     * The uid whose database mDBHelper has open. It is null after logout, so the next login always
     * reopens.
     */
    private String currentUid;

    private GameUserInfo mCurrentInfo;


    private static UserDataStore sInstance;
    public static UserDataStore get(){
        if(sInstance == null){
            synchronized (UserDataStore.class){
                sInstance = new UserDataStore();
            }
        }
        return sInstance;
    }


    /**
     * Keeps the open helper when the uid has not changed. Otherwise it closes the old helper and
     * builds a new one pointed at the new uid's folder.
     */
    private void openDatabase(String uid) {
        if(TextUtils.equals(this.currentUid, uid)) {
            return;
        }

        if(mDBHelper != null) {
            mDBHelper.close();
        }

        mDBHelper = new DBOpenHelper(ensureContext(uid));

        this.currentUid = uid;
    }

    /**
     * One DBContext is reused for every user. Only its uid changes, and it is set before the new
     * helper is built, so that helper resolves the new path. The base Context is fetched again
     * from SdkContext on each call.
     */
    private Context ensureContext(String uid) {
        this.base = SdkContext.getInstance().getContext();

        if(this.mDBContext == null) {
            this.mDBContext = new DBOpenHelper.DBContext(this.base);
        }
        this.mDBContext.setUid(uid);
        return this.mDBContext;
    }


    private void closeDatabase() {
        if(mDBHelper != null) {
            mDBHelper.close();
            mDBHelper = null;
        }
    }


    /**
     * Rows are cleared before the helper is closed. The stored info is wiped rather than kept for
     * a later login.
     */
    @Override
    public void onAccountLogout() {
        mCurrentInfo = null;
        if(mDBHelper != null) {
            mDBHelper.clearAllEntry();
        }
        closeDatabase();
        this.currentUid = null;
    }

    /**
     * Unlike onAccountInit, this does not reload info from the database. mCurrentInfo keeps its
     * earlier value until saveGameUserInfo runs.
     */
    @Override
    public void onAccountLogin(String uid) {
        openDatabase(uid);
    }

    @Override
    public void onAccountInit(String uid) {
        openDatabase(uid);
        mCurrentInfo = parseFromDB();
    }

    /**
     * A null argument clears the in-memory info but leaves the database as it is. Only uid,
     * userName and token are written.
     */
    public void saveGameUserInfo(GameUserInfo info) {
        mCurrentInfo = info;
        if(mCurrentInfo == null){
            return;
        }
        mDBHelper.saveEntry(KEY_USER_ID, info.uid);
        mDBHelper.saveEntry(KEY_USER_NAME, info.userName);
        mDBHelper.saveEntry(KEY_USER_TOKEN, info.token);

    }

    /**
     * Each field is null when its key is missing or cannot be read, because readEntry falls back
     * to the null default.
     */
    public GameUserInfo parseFromDB(){
        GameUserInfo info = new GameUserInfo();

        // 加载缓存中存储的用户信息
        info.uid = mDBHelper.readEntry(KEY_USER_ID, null);
        info.userName = mDBHelper.readEntry(KEY_USER_NAME, null);
        info.token = mDBHelper.readEntry(KEY_USER_TOKEN, null);
        return info;
    }


    /**
     * Integers are returned as they are. Anything else is parsed from toString(), so "42" gives
     * 42, while "abc" or a null object gives defVal.
     */
    private int safetyParseInt(Object object, int defVal){
        if(object instanceof Integer){
            return (int) object;
        }
        try{
            return Integer.parseInt(object.toString());
        }catch (Exception e){
            e.printStackTrace();
            return defVal;
        }
    }

    /**
     * Returns the in-memory info only; it does not read the database.
     */
    public GameUserInfo getGameUserInfo(){
        return mCurrentInfo;
    }

    public String getToken(){
        return mCurrentInfo != null ? mCurrentInfo.token : null;
    }

    public String getUId(){
        return mCurrentInfo != null ? mCurrentInfo.uid : null;
    }
}
