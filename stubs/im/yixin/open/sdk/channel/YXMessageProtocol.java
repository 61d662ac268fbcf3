/*
 * Stand-in for the YiXin open SDK (not served by any registry): only the members this project
 * calls, written from those calls.
 */
package im.yixin.open.sdk.channel;

import android.content.Intent;

/**
 * What the YiXin app's start broadcast carries.
 */
public class YXMessageProtocol {

    public static final String ACTION_YIXIN_START = "im.yixin.open.sdk.ACTION_YIXIN_START";
    public static final String EXTRA_YIXIN_VERSION = "yixin_version";

    public final int yixinVersion;

    private YXMessageProtocol(int yixinVersion) {
        this.yixinVersion = yixinVersion;
    }

    public static YXMessageProtocol parse(Intent intent) {
        return new YXMessageProtocol(intent.getIntExtra(EXTRA_YIXIN_VERSION, 0));
    }
}
