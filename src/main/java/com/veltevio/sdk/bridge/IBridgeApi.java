/*
 * Base class a channel extends to serve the game's calls. Init, login, relogin, buy, the real-name
 * calls and exit are abstract, so the channel decides how they run. The bridge keeps the login
 * info and the last activity passed in. A channel ends each step by calling one of the protected
 * helpers, which skip a null observer, so every answer reaches the game through one of the IGP
 * observer interfaces. A login is recorded by put3rdUserInfoInMap_simulateLogin and dropped by
 * logout. Role upload, lifecycle calls and addSpecialParam have defaults that a channel may
 * override.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a game calls on a channel. A channel extends this, does the channel's part and reports
 * back through the notify helpers; the bridge keeps the login and the game's current activity.
 */
public abstract class IBridgeApi {

    /** 应用在SDK后台的id，渠道从manifest读入 **/
    protected int gp_pid;

    /** 游戏设置的内部事件监听 **/
    protected IGPSDKInnerEventObserver mIGPSDKInnerEventObserver;

    /** 当前登录信息，未登录时为null **/
    private JSONObject mLoginInfo;

    /**
     * Overwritten by every lifecycle call and by onActivityResult, so it holds whichever came
     * last, including an activity passed to onDestroy. It is null until the first such call.
     */
    private Activity mActivity;

    public abstract void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv);

    public abstract void login(Activity context, IGPUserObsv obsv);

    public abstract void reLogin(Context context, IGPUserObsv obsv);

    public abstract void buy(GPSDKGamePayment payment, IGPPayObsv obsv);

    public abstract void queryCertInfo(IGPQueryCertInfoObsv obsv);

    public abstract void openCertWindow(IGPOpenCertWindowObsv obsv);

    public abstract void exit(IGPExitObsv obsv);

    /**
     * Clears the bridge's login.
     */
    public void logout() {
        // Here only the bridge's copy of the login is cleared; no observer is called.
        mLoginInfo = null;
    }

    /**
     * The bridge only acknowledges the report (0); the channel passes the role on.
     */
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        // With a null observer the report is dropped. The info itself is not read by this default.
        if (obsv != null) {
            obsv.onUploadFinish(0);
        }
    }

    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        // Only stored here; nothing in this class calls the observer.
        mIGPSDKInnerEventObserver = observer;
    }

    /**
     * The activity that the game's lifecycle calls gave last.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public void onStart(Activity activity) {
        mActivity = activity;
    }

    public void onRestart(Activity activity) {
        mActivity = activity;
    }

    public void onResume(Activity activity) {
        mActivity = activity;
    }

    public void onPause(Activity activity) {
        mActivity = activity;
    }

    public void onStop(Activity activity) {
        mActivity = activity;
    }

    public void onDestroy(Activity activity) {
        mActivity = activity;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mActivity = activity;
    }

    /**
     * Lets a channel add its own keys to the login info handed to the game.
     */
    protected JSONObject addSpecialParam(JSONObject param) {
        // The return value becomes mLoginInfo, so an override must return the object to keep. A
        // JSONException thrown from an override is reported to the game as login code 1.
        return param;
    }

    /**
     * Takes the channel's user as the bridge's login: uid, name, token, gp_pid and the channel's
     * own keys, reported to the game with 0. A login info that cannot be built reports 1.
     */
    protected void put3rdUserInfoInMap_simulateLogin(String uid, String name, String token, IGPUserObsv obsv) {
        // Example: uid "u1", name "n", token "t" and gp_pid 5 give
        // {"uid":"u1","name":"n","token":"t","gp_pid":5} plus any keys added by addSpecialParam.
        try {
            JSONObject info = new JSONObject();
            info.put("uid", uid);
            info.put("name", name);
            info.put("token", token);
            info.put("gp_pid", gp_pid);
            // Assigned only after every put succeeds, so when building fails the previous login
            // info stays in place.
            mLoginInfo = addSpecialParam(info);
        } catch (JSONException e) {
            // The return stops the observer from also getting a 0 answer after this failure.
            notifyGuopanUserObsv(obsv, 1);
            return;
        }
        if (obsv != null) {
            // The stored object itself is handed to the game, so changes the game makes to it also
            // show in the bridge's copy.
            obsv.onFinish(0, mLoginInfo);
        }
    }

    protected void notifyGuopanInitObsv(IGPSDKInitObsv obsv, int code) {
        // Like the other notify helpers, a null observer is ignored, so a channel can pass on
        // whatever observer the game gave.
        if (obsv != null) {
            obsv.onInitFinish(code);
        }
    }

    /**
     * Reports a login that gave no user.
     */
    protected void notifyGuopanUserObsv(IGPUserObsv obsv, int code) {
        if (obsv != null) {
            // The info is always null here, so a failed login never carries a user.
            obsv.onFinish(code, null);
        }
    }

    protected void notifyGuopanPayObsv(IGPPayObsv obsv, int code) {
        if (obsv != null) {
            obsv.onPayFinish(code);
        }
    }

    protected void notifyGuopanExitObsv(IGPExitObsv obsv, int code) {
        if (obsv != null) {
            obsv.onExitFinish(code);
        }
    }

    /**
     * The answer of a channel without real-name queries: -1, not supported.
     */
    protected void notifyDefaultQueryCerInfoObsv(IGPQueryCertInfoObsv obsv) {
        if (obsv != null) {
            // Always -1; the observer is the only output.
            obsv.onQueryCertInfoFinish(-1);
        }
    }

    /**
     * The answer of a channel without a real-name window: -1, not supported.
     */
    protected void notifyDefaultOpenCertWindowObsv(IGPOpenCertWindowObsv obsv) {
        if (obsv != null) {
            obsv.onOpenCertWindowFinish(-1);
        }
    }
}
