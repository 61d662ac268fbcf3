/*
 * Purchase callback, reached through IBridgeApi.notifyGuopanPayObsv with the channel's code.
 */
package com.veltevio.sdk.access;

/**
 * 支付结果, 0 成功
 */
public interface IGPPayObsv {
    void onPayFinish(int resultCode);
}
