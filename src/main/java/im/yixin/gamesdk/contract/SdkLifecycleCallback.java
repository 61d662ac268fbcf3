/*
 * Callback interface for SDK lifecycle results. Initialization and exit each end in either a
 * success call or a failure call that carries a string error code and message.
 */
package im.yixin.gamesdk.contract;

public interface SdkLifecycleCallback {
    /**
     * SDK初始化成功回调
     */
    void notifyInitSuccess();

    /**
     * SDK初始化失败回调
     *
     * @param code  错误码
     * @param error 错误信息
     */
    void notifyInitFailure(String code, String error);

    /**
     * SDK退出成功回调
     */
    void notifySDKExitSuccess();

    /**
     * SDK退出失败回调
     *
     * @param code  错误码
     * @param error 错误信息
     */
    void notifySDKExitFailure(String code, String error);
}
