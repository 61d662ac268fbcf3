/*
 * Base for the entry activity. Every intent it is created with or that is re-delivered to it is
 * passed to the game API from YXGameApiFactory, with the activity itself as the handler of the
 * callbacks.
 */
package im.yixin.gamesdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import im.yixin.open.sdk.api.IYXAPICallbackEventHandler;

/**
 * Base of the game's yxapi.YXEntryActivity: the YiXin app starts it with a request or a response,
 * which the game API hands back to {@link #onReq} or {@link #onResp}.
 */
public abstract class BaseYXGameEntryActivity extends Activity implements IYXAPICallbackEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIYXGameApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls see it rather than the intent from
        // creation.
        setIntent(intent);
        getIYXGameApi().handleIntent(intent, this);
    }

    public YXGameApi getIYXGameApi() {
        return YXGameApiFactory.get();
    }
}
