/*
 * Stand-in for the YiXin open SDK (not served by any registry): only the members this project
 * calls, written from those calls.
 */
package im.yixin.open.sdk.api;

import android.os.Bundle;

/**
 * Asks the YiXin app for an auth code (type 2).
 */
public class SendAuthToYX {

    public static final int TYPE = 2;

    public static class Req extends BaseReq {
        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {

        public String code;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = super.toBundle();
            bundle.putString(YXOpenApi.KEY_CODE, code);
            return bundle;
        }

        @Override
        void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(YXOpenApi.KEY_CODE);
        }
    }
}
