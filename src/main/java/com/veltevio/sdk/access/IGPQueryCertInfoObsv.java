/*
 * Real-name query callback. IBridgeApi's default answer to it is -1.
 */
package com.veltevio.sdk.access;

/**
 * 实名信息查询结果
 */
public interface IGPQueryCertInfoObsv {
    void onQueryCertInfoFinish(int resultCode);
}
