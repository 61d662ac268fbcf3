/*
 * Android runtime exception whose message always starts with "## YXGameSDK ## ".
 */
package im.yixin.gamesdk.exception;

import android.util.AndroidRuntimeException;

public class YXSetDuplicateException extends AndroidRuntimeException {

    public YXSetDuplicateException(String detailMessage) {
        super("## YXGameSDK ## " + detailMessage);
    }
}
