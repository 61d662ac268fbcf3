/*
 * Callback interface for account events: login passes the user info as a String, logout passes
 * nothing, and onAccountInit receives an init String.
 */
package im.yixin.gamesdk.contract;

public interface AccountListener {
    /**
     * when login succeed,the callback method will be executed.<br/>
     * 用户登录后通过该回调接口返回已登录帐号的用户信息。
     *
     * @param userInfo 登录用户信息
     */
    void onAccountLogin(String userInfo);

    /**
     * when logout,the callback will be invoked.<br/>
     * 在登出已登录的用户时，将执行的回调函数。
     */
    void onAccountLogout();

    void onAccountInit(String initStr);
}
