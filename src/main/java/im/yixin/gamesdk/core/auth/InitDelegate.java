/*
 * Sits between the game and a bound SDK API for init and exit. init caches the application and its
 * context, waits for ServerConfig.initDomain to finish, then starts the bound api's init.
 * bindProxy must run first: it installs callbacks on the api's init monitor. On init success,
 * those callbacks set up SdkContext, dispatch INIT when a stored UID exists, mark this delegate
 * ready and notify the game. On exit success, they clear the stored UID and dispatch LOGOUT before
 * notifying the game.
 */
package im.yixin.gamesdk.core.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import im.yixin.gamesdk.base.YXSDKCode;
import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.base.intef.IInitMonitor;
import im.yixin.gamesdk.base.intef.IProxyBinder;
import im.yixin.gamesdk.base.intef.YXSDKApi;
import im.yixin.gamesdk.config.ServerConfig;
import im.yixin.gamesdk.core.AccountDispatcher;
import im.yixin.gamesdk.core.ChannelProxy;
import im.yixin.gamesdk.core.SdkContext;
import im.yixin.gamesdk.entity.MethodInvoke;
import im.yixin.gamesdk.storage.UserDataStore;
import im.yixin.gamesdk.util.PrefsUtil;
import im.yixin.gamesdk.util.YXLogUtil;

/**
 * 初始化监听代理
 *
 */
public class InitDelegate implements IInitMonitor, IProxyBinder, ChannelProxy {

    /**
     * Set to true only in the init-success callback installed by bindProxy; nothing here sets it
     * back to false.
     */
    private boolean ready;
    private YXSDKApi api;
    private Context appContext;
    private Application application;
    /**
     * Game-facing callbacks; the inner callbacks read these fields when they fire, so they can be
     * set before or after bindProxy.
     */
    private IInitMonitor.InitCallback initCallback;
    private IInitMonitor.SDKExitCallback exitCallback;

    /**
     * Checks the bound api's own ready state, not this delegate's ready field.
     */
    private boolean isApiReady() {
        return api != null && api instanceof ChannelProxy && ((ChannelProxy) api).isReady();
    }

    @Override
    public void setInitCallback(InitCallback callback) {
        this.initCallback = callback;
    }

    @Override
    public void exit(Activity activity) {
        YXLogUtil.d("call exit with activity: [" + activity + "]");
        // While the api is not ready, the game gets ExitFailure at once and the underlying monitor
        // is never asked to exit.
        if (api != null && isApiReady()) {
            api.getInitMonitor().exit(activity);
        } else {
            if (exitCallback != null) {
                exitCallback.onExitFailure(
                        YXSDKCode.ResultCode.ExitFailure.code,
                        YXSDKCode.ResultCode.ExitFailure.message);
            }
        }
    }

    @Override
    public void setSDKExitCallback(SDKExitCallback callback) {
        this.exitCallback = callback;
    }

    @Override
    public void bindProxy(YXSDKApi api) {
        this.api = api;
        // Replaces whatever init callback the api's monitor had, so every init result passes
        // through this delegate first.
        api.getInitMonitor().setInitCallback(new IInitMonitor.InitCallback() {
            @Override
            public void onInitSuccess() {

                YXLogUtil.d("return sdkInitSuccess");

                // application and appContext are the values init() cached; if init() has not run
                // they are still null here.
                SdkContext.getInstance().initialize(application, appContext);

                // INIT is dispatched only when a UID is still stored, for example from an earlier
                // login that no exit success has cleared.
                if (!TextUtils.isEmpty(PrefsUtil.get().getCurrentUID())) {
                    SdkContext.getInstance().getAccountDispatcher().dispatchState(AccountDispatcher.AccountState.INIT);
                }
                // The user info is read only to be logged.
                GameUserInfo userInfo = UserDataStore.get().getGameUserInfo();

                YXLogUtil.d("after sdkInit check GameUserInfo with: " + userInfo);

                // Set before the game's callback runs, so isReady() already returns true inside
                // onInitSuccess.
                ready = true;
                if (initCallback != null) {
                    initCallback.onInitSuccess();
                }
            }

            @Override
            public void onInitFailure(String code, String message) {
                YXLogUtil.d("return sdkInitFailure with: " + new MethodInvoke(code, message));
                if (initCallback != null) {
                    initCallback.onInitFailure(code, message);
                }
            }
        });

        this.api.getInitMonitor().setSDKExitCallback(new SDKExitCallback() {
            @Override
            public void onExitSuccess() {
                YXLogUtil.d("return exitSuccess");
                // Clearing the UID means the next init success will not dispatch INIT.
                PrefsUtil.get().clearUID();
                SdkContext.getInstance().getAccountDispatcher().dispatchState(AccountDispatcher.AccountState.LOGOUT);
                if (exitCallback != null) {
                    exitCallback.onExitSuccess();
                }
            }

            @Override
            public void onExitFailure(String code, String message) {
                YXLogUtil.d("return exitFailure with: " + new MethodInvoke(code, message));
                if (exitCallback != null) {
                    exitCallback.onExitFailure(code, message);
                }
            }
        });
    }

    @Override
    public void init(final Activity activity) {
        YXLogUtil.d("call SDKInit with activity: [" + activity + "]");
        // Before bindProxy, init does nothing and no callback ever fires.
        if (api != null) {
            // 初始化时，将 application 与 appContext 缓存
            appContext = activity.getApplicationContext();
            application = activity.getApplication();

            // The channel's init starts only from this runnable, after domain setup completes;
            // init casts api to ChannelProxy here.
            ServerConfig.initDomain(activity, new Runnable() {
                @Override
                public void run() {
                    ((ChannelProxy) api).init(activity);
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }
}
