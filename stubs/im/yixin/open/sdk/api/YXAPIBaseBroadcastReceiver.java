/*
 * Stand-in for the YiXin open SDK (not served by any registry): only the members this project
 * calls, written from those calls.
 */
package im.yixin.open.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.yixin.open.sdk.channel.YXMessageProtocol;

/**
 * Answers the YiXin app's start broadcast with the game's app id (the broadcast's result data),
 * which registers the game with the app.
 */
public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!YXMessageProtocol.ACTION_YIXIN_START.equals(intent.getAction())) {
            return;
        }
        setResultData(getAppId(context));
        onAfterYixinStart(YXMessageProtocol.parse(intent));
    }

    protected abstract String getAppId(Context context);

    protected abstract void onAfterYixinStart(YXMessageProtocol protocol);
}
