/*
 * Callback interface for the results of account actions. Login, account verification and account
 * switching each report one of three outcomes: success with a GameUserInfo, failure with a string
 * error code and message, or cancellation. Logout reports only success or failure and has no
 * cancel case.
 */
package im.yixin.gamesdk.contract;

import im.yixin.gamesdk.base.entity.GameUserInfo;

public interface AccountResultCallback {
    /**
     * 登录成功回调
     * @param userInfo 登录用户信息
     */
    void notifyLoginSuccess(GameUserInfo userInfo);

    /**
     * 登录失败回调
     * @param code 错误码
     * @param error 错误信息
     */
    void notifyLoginFailure(String code, String error);

    /**
     * 登录取消回调
     */
    void notifyLoginCancel();

    /**
     * 验证账号成功回调
     * @param userInfo 用户信息
     */
    void notifyVerifySuccess(GameUserInfo userInfo);

    /**
     * 验证账号失败回调
     * @param code 错误码
     * @param error 错误信息
     */
    void notifyVerifyFailure(String code, String error);

    /**
     * 验证账号取消回调
     */
    void notifyVerifyCancel();

    /**
     * 登出成功回调
     */
    void notifyLogoutSuccess();

    /**
     * 登出失败回调
     * @param code 错误码
     * @param error 错误信息
     */
    void notifyLogoutFailure(String code, String error);

    /**
     * 切换账号成功回调
     * @param userInfo 用户信息
     */
    void notifySwitchAccountSuccess(GameUserInfo userInfo);

    /**
     * 切换账号失败回调
     * @param code 错误码
     * @param error 错误信息
     */
    void notifySwitchAccountFailure(String code, String error);

    /**
     * 切换账号取消回调
     */
    void notifySwitchAccountCancel();
}
