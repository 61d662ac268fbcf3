/*
 * Broadcast receiver for the Yixin open SDK that supplies the app id by reading the game id from
 * the shared YiXinApi instance's mApi.
 */
package com.zenlemex.shzh.cloudgame.yxapi;

import android.content.Context;

import com.veltevio.sdk.yixin.YiXinApi;

import im.yixin.open.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.open.sdk.channel.YXMessageProtocol;

/**
 * 易信广播接收器，提供当前游戏的appId
 */
public class AppRegister extends YXAPIBaseBroadcastReceiver {

    @Override
    protected String getAppId(Context context) {
        if (YiXinApi.getInstance() != null && YiXinApi.getInstance().mApi != null) {
            return YiXinApi.getInstance().mApi.getGameId();
        }
        // Falls back to an empty string when the singleton or its mApi has not been set.
        return "";
    }

    @Override
    protected void onAfterYixinStart(YXMessageProtocol protocol) {

    }

}
