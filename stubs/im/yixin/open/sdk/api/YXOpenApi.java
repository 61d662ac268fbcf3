/*
 * Stand-in for the YiXin open SDK and the YiXin app behind it (neither can be had here). The app's
 * part is only what this project needs: it answers an auth request by starting the game's
 * <package>.yxapi.YXEntryActivity with a code derived from the app id and the request.
 */
package im.yixin.open.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import im.yixin.gamesdk.util.MD5Util;

public class YXOpenApi {

    static final String KEY_KIND = "_yxapi_kind";
    static final String KEY_TYPE = "_yxapi_type";
    static final String KEY_TRANSACTION = "_yxapi_transaction";
    static final String KEY_ERR_CODE = "_yxapi_err_code";
    static final String KEY_CODE = "_yxapi_code";
    static final String KEY_TITLE = "_yxapi_title";
    static final String KEY_DESCRIPTION = "_yxapi_description";
    static final String KEY_EXT_INFO = "_yxapi_ext_info";
    static final String KIND_REQ = "req";
    static final String KIND_RESP = "resp";

    private final Context context;
    private final String appId;

    public YXOpenApi(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * Hands a request to the YiXin app. An auth request is granted: the app answers with a code
     * made from the app id and the request's transaction. Other requests are taken without answer.
     */
    public boolean sendRequest(BaseReq req) {
        if (req == null) {
            return false;
        }
        if (req.transaction == null) {
            req.transaction = String.valueOf(System.nanoTime());
        }
        if (req.getType() == SendAuthToYX.TYPE) {
            SendAuthToYX.Resp resp = new SendAuthToYX.Resp();
            resp.transaction = req.transaction;
            resp.errCode = 0;
            resp.code = MD5Util.getEncodeMD5String(appId + ":" + req.transaction);
            deliver(context, resp.toBundle());
        }
        return true;
    }

    /**
     * The YiXin app starting the game's entry activity with a request or a response.
     */
    public static void deliver(Context context, Bundle message) {
        String pkg = context.getPackageName();
        Intent intent = new Intent()
                .setClassName(pkg, pkg + ".yxapi.YXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtras(message);
        context.startActivity(intent);
    }

    /**
     * Reads a request or response that the YiXin app put in the intent and gives it to the
     * handler; false when the intent carries none.
     */
    public static boolean handleIntent(Intent intent, IYXAPICallbackEventHandler handler) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null || handler == null || !bundle.containsKey(KEY_TYPE)) {
            return false;
        }
        int type = bundle.getInt(KEY_TYPE);
        if (KIND_RESP.equals(bundle.getString(KEY_KIND))) {
            if (type != SendAuthToYX.TYPE) {
                return false;
            }
            BaseResp resp = new SendAuthToYX.Resp();
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
        BaseReq req;
        if (type == SendMessageToYX.TYPE) {
            req = new SendMessageToYX.Req();
        } else if (type == ShowYXMessageFromYX.TYPE) {
            req = new ShowYXMessageFromYX.Req();
        } else if (type == SendAuthToYX.TYPE) {
            req = new SendAuthToYX.Req();
        } else {
            return false;
        }
        req.fromBundle(bundle);
        handler.onReq(req);
        return true;
    }
}
