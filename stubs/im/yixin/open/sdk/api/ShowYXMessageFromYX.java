/*
 * Stand-in for the YiXin open SDK (not served by any registry): only the members this project
 * calls, written from those calls.
 */
package im.yixin.open.sdk.api;

import android.os.Bundle;

/**
 * The YiXin app asks the game to show a message it was shared (type 3).
 */
public class ShowYXMessageFromYX {

    public static final int TYPE = 3;

    public static class Req extends BaseReq {

        public String extInfo;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = super.toBundle();
            bundle.putString(YXOpenApi.KEY_EXT_INFO, extInfo);
            return bundle;
        }

        @Override
        void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            extInfo = bundle.getString(YXOpenApi.KEY_EXT_INFO);
        }
    }
}
