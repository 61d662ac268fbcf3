/*
 * Stand-in for the YiXin open SDK (not served by any registry): only the members this project
 * calls, written from those calls.
 */
package im.yixin.open.sdk.api;

import android.os.Bundle;

/**
 * The YiXin app's answer to a request; errCode 0 is success. It travels as Intent extras.
 */
public abstract class BaseResp {

    public int errCode;
    public String transaction;

    public abstract int getType();

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(YXOpenApi.KEY_KIND, YXOpenApi.KIND_RESP);
        bundle.putInt(YXOpenApi.KEY_TYPE, getType());
        bundle.putInt(YXOpenApi.KEY_ERR_CODE, errCode);
        bundle.putString(YXOpenApi.KEY_TRANSACTION, transaction);
        return bundle;
    }

    void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(YXOpenApi.KEY_ERR_CODE);
        transaction = bundle.getString(YXOpenApi.KEY_TRANSACTION);
    }
}
