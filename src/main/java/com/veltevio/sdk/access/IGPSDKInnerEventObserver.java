/*
 * Listener that the game registers through IBridgeApi.setSDKInnerEventObserver.
 */
package com.veltevio.sdk.access;

/**
 * Events that the channel starts by itself, outside a call of the game.
 */
public interface IGPSDKInnerEventObserver {
    void onSdkLogout();
}
