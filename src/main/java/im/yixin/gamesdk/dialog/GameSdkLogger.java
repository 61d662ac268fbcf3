/*
 * Sends every message to YXLogUtil.d, at debug level.
 */
package im.yixin.gamesdk.dialog;

import im.yixin.gamesdk.util.YXLogUtil;

public class GameSdkLogger {

    public static void log(String msg) {
        YXLogUtil.d(msg);
    }
}
