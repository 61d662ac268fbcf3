/*
 * Application subclass that logs its two startup callbacks and, after the framework's own onCreate
 * has run, calls setApiApplication on the ApiChecker singleton.
 */
package im.yixin.gamesdk.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import im.yixin.gamesdk.config.ServerConfig;
import im.yixin.gamesdk.util.ApiChecker;

public class YXApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(ServerConfig.LOG_TAG,"YXApplication onCreated");
        ApiChecker.getInstance().setApiApplication();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i(ServerConfig.LOG_TAG,"YXApplication attachBaseContext");
    }
}
