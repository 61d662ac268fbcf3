package im.yixin.gamesdk.base.intef;

/**
 * 绑定 SDK 实现
 */

public interface IProxyBinder {
    /**
     * Hands the SDK implementation to the binder so it can reach all four monitors.
     */
    void bindProxy(YXSDKApi api);
}
