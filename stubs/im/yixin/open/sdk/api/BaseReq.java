/*
 * Stand-in for the YiXin open SDK (not served by any registry): only the members this project
 * calls, written from those calls.
 */
package im.yixin.open.sdk.api;

import android.os.Bundle;

/**
 * A request between the game and the YiXin app. It travels as Intent extras.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(YXOpenApi.KEY_KIND, YXOpenApi.KIND_REQ);
        bundle.putInt(YXOpenApi.KEY_TYPE, getType());
        bundle.putString(YXOpenApi.KEY_TRANSACTION, transaction);
        return bundle;
    }

    void fromBundle(Bundle bundle) {
        transaction = bundle.getString(YXOpenApi.KEY_TRANSACTION);
    }
}
