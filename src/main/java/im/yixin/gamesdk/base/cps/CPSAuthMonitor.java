/*
 * Auth monitor that forwards login and logout to the channel API of the inherited proxy once that
 * proxy reports ready. It routes results back through one stored callback of each kind. Each
 * setter accepts a callback only once and throws YXSetDuplicateException on a second set. Each
 * notify method drops its event when no callback is set. Account switching is a logout followed by
 * a login on the same activity, while verify and saveGameInfo only log.
 */
package im.yixin.gamesdk.base.cps;

import android.app.Activity;
import android.util.Log;

import im.yixin.gamesdk.base.YXSDKCode;
import im.yixin.gamesdk.base.entity.GameRoleInfo;
import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.base.intef.IAuthMonitor;
import im.yixin.gamesdk.contract.AccountResultCallback;
import im.yixin.gamesdk.exception.YXSetDuplicateException;

public class CPSAuthMonitor extends CPSMonitor implements IAuthMonitor,AccountResultCallback {

    /**
     * Events that arrive before the matching callback is set are lost, because every notify method
     * checks for null first.
     */
    private IAuthMonitor.LoginCallback mLoginCallback;
    private IAuthMonitor.LogoutCallback mLogoutCallback;
    private IAuthMonitor.SwitchAccountCallback mSwitchAccountCallback;
    private IAuthMonitor.VerifyCallback mVerifyCallback;

    @Override
    public void login(Activity activity) {
        // A missing or not-ready proxy is reported through the login callback as LoginFailure
        // ("-404") and is not thrown.
        if(proxy == null || !proxy.isReady()){
            notifyLoginFailure(YXSDKCode.ResultCode.LoginFailure.code,
                    YXSDKCode.ResultCode.LoginFailure.message);
        }else{
            // The channel's login takes the activity; its logout below takes none.
            proxy.getChannelApi().login(activity);
        }
    }

    @Override
    public void setLoginCallback(LoginCallback mLoginCallback) {
        // Setting null the first time leaves the slot empty, so a later non-null set is still
        // accepted.
        if(this.mLoginCallback != null){
            throw new YXSetDuplicateException("duplicate set LoginCallback");
        }
        this.mLoginCallback = mLoginCallback;
    }

    @Override
    public void logout(Activity activity) {
        if(proxy == null || !proxy.isReady()){
            // Not ready maps to LogoutFailure ("-406") on the logout callback.
            notifyLogoutFailure(YXSDKCode.ResultCode.LogoutFailure.code,
                    YXSDKCode.ResultCode.LogoutFailure.message);
        }else{
            proxy.getChannelApi().logout();
        }
    }

    @Override
    public void setLogoutCallback(LogoutCallback mLogoutCallback) {
        if(this.mLogoutCallback != null){
            throw new YXSetDuplicateException("duplicate set LogoutCallback");
        }
        this.mLogoutCallback = mLogoutCallback;
    }

    @Override
    public void switchAccount(Activity activity) {
        // Both calls go out back to back without waiting for the logout result, and they report
        // through the logout and login callbacks; switchAccount itself fires none of the
        // switch-account notifications.
        logout(activity);
        login(activity);
    }

    @Override
    public void setSwitchAccountCallback(SwitchAccountCallback mSwitchAccountCallback) {
        if(this.mSwitchAccountCallback != null){
            throw new YXSetDuplicateException("duplicate set SwitchAccountCallback");
        }
        this.mSwitchAccountCallback = mSwitchAccountCallback;
    }

    @Override
    public void verify(Activity activity) {
        // Only logs, so the verify callback fires only if something calls the notifyVerify
        // methods.
        Log.d("YXGameSDK-cps","verify, do nothing");
    }

    @Override
    public void setVerifyCallback(VerifyCallback mVerifyCallback) {
        if(this.mVerifyCallback != null){
            throw new YXSetDuplicateException("duplicate set VerifyCallback");
        }
        this.mVerifyCallback = mVerifyCallback;
    }

    @Override
    public void saveGameInfo(Activity activity, GameRoleInfo gameRoleInfo, int type) {
        Log.d("YXGameSDK-cps","saveGameInfo, do nothing");
    }

    @Override
    public void notifyLoginSuccess(GameUserInfo gameUserInfo){
        if(mLoginCallback != null){
            mLoginCallback.onLoginSuccess(gameUserInfo);
        }
    }

    @Override
    public void notifyLoginCancel(){
        if(mLoginCallback != null){
            mLoginCallback.onLoginCancel();
        }
    }
    @Override
    public void notifyLoginFailure(String errCode,String error){
        if(mLoginCallback != null){
            mLoginCallback.onLoginFailure(errCode,error);
        }
    }

    @Override
    public void notifySwitchAccountSuccess(GameUserInfo gameUserInfo){
        if(mSwitchAccountCallback != null){
            mSwitchAccountCallback.onSwitchSuccess(gameUserInfo);
        }
    }

    @Override
    public void notifySwitchAccountFailure(String errCode,String error){
        if(mSwitchAccountCallback != null){
            mSwitchAccountCallback.onSwitchFailure(errCode,error);
        }
    }

    @Override
    public void notifySwitchAccountCancel(){
        if(mSwitchAccountCallback != null){
            mSwitchAccountCallback.onSwitchCancel();
        }
    }

    @Override
    public void notifyLogoutSuccess(){
        if(mLogoutCallback != null){
            mLogoutCallback.onLogoutSuccess();
        }
    }
    @Override
    public void notifyLogoutFailure(String errCode,String error){
        if(mLogoutCallback != null){
            mLogoutCallback.onLogoutFailure(errCode,error);
        }
    }

    @Override
    public void notifyVerifySuccess(GameUserInfo userInfo){
        if(mVerifyCallback != null){
            mVerifyCallback.onVerifySuccess(userInfo);
        }
    }
    @Override
    public void notifyVerifyCancel(){
        if(mVerifyCallback != null){
            mVerifyCallback.onVerifyCancel();
        }
    }
    @Override
    public void notifyVerifyFailure(String errCode , String msg){
        if(mVerifyCallback != null){
            mVerifyCallback.onVerifyFailure(errCode,msg);
        }
    }
}
