/*
 * Init callback, reached through IBridgeApi.notifyGuopanInitObsv with the channel's code.
 */
package com.veltevio.sdk.access;

/**
 * 初始化结果, 0 成功
 */
public interface IGPSDKInitObsv {
    void onInitFinish(int resultCode);
}
