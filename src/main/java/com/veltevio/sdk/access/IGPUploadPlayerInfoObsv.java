/*
 * Role upload callback. IBridgeApi's default uploadPlayerInfo always answers 0.
 */
package com.veltevio.sdk.access;

/**
 * 角色上报结果, 0 成功
 */
public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(int resultCode);
}
