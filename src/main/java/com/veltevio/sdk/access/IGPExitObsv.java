/*
 * Exit callback. IBridgeApi.notifyGuopanExitObsv passes the channel's code to it.
 */
package com.veltevio.sdk.access;

/**
 * 退出结果, 1 确认退出
 */
public interface IGPExitObsv {
    void onExitFinish(int resultCode);
}
