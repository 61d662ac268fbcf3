/*
 * Tells a channel package from others by whether its manifest meta-data holds a non-empty
 * YX_CHANNEL_GAME_ID. A null context also gives false, since the lookup then returns null.
 */
package im.yixin.gamesdk.util;

import android.content.Context;
import android.text.TextUtils;

public class CommonUtil {

    /**
     * A channel package carries the channel's game id (YX_CHANNEL_GAME_ID) in its manifest.
     */
    public static boolean isChannelApk(Context context) {
        return !TextUtils.isEmpty(MetaParseUtil.getMetaValue(context, "YX_CHANNEL_GAME_ID"));
    }
}
