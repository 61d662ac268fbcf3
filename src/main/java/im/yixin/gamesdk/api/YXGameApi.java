package im.yixin.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import im.yixin.gamesdk.BuildInfo;
import im.yixin.gamesdk.meta.GameAccount;
import im.yixin.open.sdk.api.BaseReq;
import im.yixin.open.sdk.api.IYXAPICallbackEventHandler;

/**
 * 游戏Api，提供游戏渠道的操作接口
 *
 */
public interface YXGameApi {

    /** 易信游戏渠道版本号 **/
    int VERSION = BuildInfo.VERSION_CODE;
    /** 易信游戏易信版本名称 **/
    String VERSION_NAME = BuildInfo.VERSION_NAME;

    /**
     * 取接口初始化状态
     *
     * @return true 是否成功
     */
    boolean isReady();

    /**
     * 游戏注册到易信
     *
     * @return true 是否注册成功
     */
    boolean registerGame();

    /**
     * 游戏从易信反注册
     */
    void unRegisterGame();

    /**
     * 发送请求到易信
     *
     * @param req 请求
     * @return true 是否成功
     */
    boolean sendRequest(BaseReq req);

    /**
     * 取接口持有的appId
     */
    String getGameId();

    /**
     * 取接口持有的appSecret
     */
    String getGameSecret();

    /**
     * 取持有的application context
     */
    Context getApplicationContext();

    /**
     * 易信登录授权
     *
     * @param act activity
     */
    void login(Activity act);

    /**
     * 易信登录授权
     *
     * @param act activity
     * @param token 授权code
     * @see #handleIntent
     */
    void login(final Activity act, String token);

    /**
     * 注销当前游戏账号
     */
    void logout();

    /**
     * 是否已经登录
     *
     * @return true
     * @see #handleIntent
     */
    boolean isLogin();

    /**
     * 是否支持易信授权登录
     *
     * @return true
     */
    boolean isSupportOauth();

    /**
     * 是否支持数据收集
     *
     * @return true
     */
    boolean isSupportCollect();

    /**
     * 退出游戏
     *
     * @param act
     * @param listener 回调
     */
    void exit(Activity act, final YXGameCallbackListener<Boolean> listener);

    /**
     * 取易信客户端是否存在
     *
     * @return true
     */
    boolean isYXAppInstalled();

    /**
     * 用于处理易信分享或者登录的结果
     *
     * @param intent 由易信返回的Intent
     * @param handler 用来接收从易信传过来数据的对象
     * @return true
     *
     * @see #login(android.app.Activity,String)
     */
    boolean handleIntent(Intent intent, IYXAPICallbackEventHandler handler);

    /**
     * 取当前token
     *
     * @return token
     */
    String getToken();

    /**
     * 获取当前游戏的账号数据，通过回调返回
     *
     * @param callback 回调
     */
    void getAccountInfo(YXGameCallbackListener<GameAccount> callback) throws Exception;

    /**
     * 注册sdk监听，回调初始化结果
     *
     * @param l 监听器
     */
    void registerGameMonitor(YXGameCallbackListener<Void> l);

    /**
     * 取消注册sdk监听
     *
     * @param l 监听器
     */
    void unregisterGameMonitor(YXGameCallbackListener<Void> l);

}
