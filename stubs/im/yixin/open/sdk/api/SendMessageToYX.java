/*
 * Stand-in for the YiXin open SDK (not served by any registry): only the members this project
 * calls, written from those calls.
 */
package im.yixin.open.sdk.api;

import android.os.Bundle;

/**
 * A message shared through the YiXin app (type 1).
 */
public class SendMessageToYX {

    public static final int TYPE = 1;

    public static class Message {
        public String title;
        public String description;
    }

    public static class Req extends BaseReq {

        public Message message = new Message();

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = super.toBundle();
            bundle.putString(YXOpenApi.KEY_TITLE, message.title);
            bundle.putString(YXOpenApi.KEY_DESCRIPTION, message.description);
            return bundle;
        }

        @Override
        void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            message.title = bundle.getString(YXOpenApi.KEY_TITLE);
            message.description = bundle.getString(YXOpenApi.KEY_DESCRIPTION);
        }
    }
}
