/*
 * Declares account operations: login, logout, verification, account switch and role reporting,
 * each invoked with an Activity, plus setters that register one callback interface per operation.
 * Every operation returns void, so results come back only through the registered callbacks.
 */
package im.yixin.gamesdk.base.intef;

import android.app.Activity;

import im.yixin.gamesdk.base.entity.GameRoleInfo;
import im.yixin.gamesdk.base.entity.GameUserInfo;

public interface IAuthMonitor {
    /**
     * Values for the type argument of saveGameInfo; they are plain ints, so the interface itself
     * enforces no range.
     */
    int TYPE_ROLE_CREATE = 0; // 创建角色
    int TYPE_ROLE_LOGIN = 1; // 登陆角色
    int TYPE_ROLE_LOGOUT = 2; // 角色登出
    int TYPE_ROLE_UPGRADE = 3; // 角色升级

    // 游戏账号登录
    void login(Activity activity);

    // 用户登出
    void logout(Activity activity);

    // 判断当前账号是否合法
    void verify(Activity activity);

    // 切换帐号
    void switchAccount(Activity activity);

    // 保存当前游戏角色信息，数据定义参见GameRoleInfo
    // type: TYPE_ROLE_* 之一
    void saveGameInfo(Activity activity, GameRoleInfo
            info, int type);

    // ---------------注册回调函数---------------
    void setLoginCallback(LoginCallback callback);
    void setVerifyCallback(VerifyCallback callback);
    void setLogoutCallback(LogoutCallback callback);
    void setSwitchAccountCallback(SwitchAccountCallback callback);

    /**
     * Failure callbacks carry the error code as a String; login, verify and switch also have a
     * cancel path with no arguments, while logout has none.
     */
    interface LoginCallback {
        void onLoginSuccess(GameUserInfo uInfo);
        void onLoginFailure(String errCode, String errMsg);
        void onLoginCancel();
    }

    interface LogoutCallback {
        void onLogoutSuccess();
        void onLogoutFailure(String errCode, String errMsg);
    }

    interface VerifyCallback {
        void onVerifySuccess(GameUserInfo uInfo);
        void onVerifyCancel();
        void onVerifyFailure(String errCode, String errMsg);
    }

    interface SwitchAccountCallback {
        void onSwitchSuccess(GameUserInfo uInfo);
        void onSwitchCancel();
        void onSwitchFailure(String errCode, String errMsg);
    }
}
