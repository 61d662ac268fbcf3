/*
 * Declares SDK exit and registration of init and exit callbacks; success and failure are reported
 * through those callbacks, with string error codes.
 */
package im.yixin.gamesdk.base.intef;

import android.app.Activity;

public interface IInitMonitor {

    void exit(Activity activity);

    void setInitCallback(InitCallback callback);
    void setSDKExitCallback(SDKExitCallback callback);

    interface SDKExitCallback {
        void onExitSuccess();
        void onExitFailure(String errCode, String errMsg);
    }

    interface InitCallback{
        void onInitSuccess();
        void onInitFailure(String errCode, String errMsg);
    }

}
