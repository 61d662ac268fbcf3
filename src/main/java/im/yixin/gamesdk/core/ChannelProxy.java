/*
 * Lets callers start a channel with an Activity and check whether it is ready.
 */
package im.yixin.gamesdk.core;

import android.app.Activity;

public interface ChannelProxy {

    void init(Activity activity);

    boolean isReady();

}
