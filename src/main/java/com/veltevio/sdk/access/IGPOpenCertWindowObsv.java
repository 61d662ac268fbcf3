/*
 * Real-name window callback. IBridgeApi's default answer to it is -1.
 */
package com.veltevio.sdk.access;

/**
 * 实名认证窗口结果
 */
public interface IGPOpenCertWindowObsv {
    void onOpenCertWindowFinish(int resultCode);
}
