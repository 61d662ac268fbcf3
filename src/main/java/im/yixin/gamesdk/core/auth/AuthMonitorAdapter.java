/*
 * Sits between the game and a channel's YXSDKApi: each public auth call checks that a channel is
 * bound and ready, then either forwards to the channel's auth monitor or reports InitFailure
 * straight to the game's callback. Results come back through callbacks that bindProxy installs on
 * the channel, and these update the cached user, the saved UID, the account dispatcher and
 * UserDataStore before passing the result on. bindProxy must run before any call. The game's
 * callbacks are read only when a result arrives, so they can be set or replaced at any time.
 */
package im.yixin.gamesdk.core.auth;

import android.app.Activity;

import com.google.gson.Gson;

import im.yixin.gamesdk.base.YXSDKCode;
import im.yixin.gamesdk.base.entity.GameRoleInfo;
import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.base.intef.IAuthMonitor;
import im.yixin.gamesdk.base.intef.IProxyBinder;
import im.yixin.gamesdk.base.intef.YXSDKApi;
import im.yixin.gamesdk.core.AccountDispatcher;
import im.yixin.gamesdk.core.ChannelProxy;
import im.yixin.gamesdk.core.SdkContext;
import im.yixin.gamesdk.entity.MethodInvoke;
import im.yixin.gamesdk.storage.UserDataStore;
import im.yixin.gamesdk.util.ApiChecker;
import im.yixin.gamesdk.util.PrefsUtil;
import im.yixin.gamesdk.util.YXLogUtil;

public class AuthMonitorAdapter implements IAuthMonitor, IProxyBinder {
    /**
     * Game-side callbacks; while one is null, that kind of result is logged and then dropped.
     */
    private IAuthMonitor.LoginCallback loginCallback;
    private IAuthMonitor.LogoutCallback logoutCallback;
    private IAuthMonitor.SwitchAccountCallback switchCallback;
    private IAuthMonitor.VerifyCallback verifyCallback;

    private YXSDKApi proxyApi;

    private Gson gson = new Gson();

    /**
     * The logged-in user: set by login success and switch success, cleared by logout success and
     * by a switch that returns null.
     */
    private GameUserInfo currentUser;

    /**
     * Ready only when a proxy is bound, implements ChannelProxy and reports ready; a bound
     * YXSDKApi that is not a ChannelProxy never counts as ready.
     */
    private boolean isChannelReady() {
        return proxyApi != null && (proxyApi instanceof ChannelProxy) && ((ChannelProxy) proxyApi).isReady();
    }

    public AuthMonitorAdapter() {
    }

    @Override
    public void login(Activity activity) {
        YXLogUtil.d("call login with activity: [" + activity + "]");
        // A cached user answers login without calling the channel, so a repeated login returns the
        // earlier success until logout success or a switch changes the cached user.
        if (currentUser != null) {
            YXLogUtil.d("hasLogin, just return user info");
            dispatchLoginSuccess(currentUser);
        } else if (proxyApi == null || !isChannelReady()) {
            YXLogUtil.d("return loginFailure with: " + YXSDKCode.ResultCode.InitFailure);
            dispatchLoginFailure(YXSDKCode.ResultCode.InitFailure);
        } else {
            proxyApi.getAuthMonitor().login(activity);
        }
    }

    private void dispatchLoginSuccess(GameUserInfo user) {
        YXLogUtil.d("return loginSuccess with: " + user);
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(user);
        }
    }

    private void dispatchLoginCancel() {
        YXLogUtil.d("return loginCancel");
        if (loginCallback != null) {
            loginCallback.onLoginCancel();
        }
    }

    private void dispatchLoginFailure(YXSDKCode.ResultCode resultCode) {
        YXLogUtil.d("return loginFailure with: " + resultCode);
        if (loginCallback != null) {
            loginCallback.onLoginFailure(resultCode.code, resultCode.message);
        }
    }


    @Override
    public void setLoginCallback(IAuthMonitor.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Success is reported only by the channel's logout callback installed in bindProxy; this
     * method produces only the not-ready failure.
     */
    @Override
    public void logout(Activity activity) {
        YXLogUtil.d("call logout with activity: [" + activity + "]");
        if (proxyApi == null || !isChannelReady()) {
            YXLogUtil.d("return logoutFailure with: " + YXSDKCode.ResultCode.InitFailure);
            if (logoutCallback != null) {
                logoutCallback.onLogoutFailure(YXSDKCode.ResultCode.InitFailure.code, YXSDKCode.ResultCode.InitFailure.message);
            }
        } else {
            proxyApi.getAuthMonitor().logout(activity);
        }
    }

    @Override
    public void setLogoutCallback(IAuthMonitor.LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    @Override
    public void switchAccount(Activity activity) {
        YXLogUtil.d("call switchAccount with activity: [" + activity + "]");
        if (proxyApi == null || !isChannelReady()) {
            YXLogUtil.d("return switchFailure with: " + YXSDKCode.ResultCode.InitFailure);
            if (switchCallback != null) {
                switchCallback.onSwitchFailure(YXSDKCode.ResultCode.InitFailure.code, YXSDKCode.ResultCode.InitFailure.message);
            }
        } else {
            proxyApi.getAuthMonitor().switchAccount(activity);
        }
    }

    @Override
    public void setSwitchAccountCallback(IAuthMonitor.SwitchAccountCallback switchCallback) {
        this.switchCallback = switchCallback;
    }

    @Override
    public void verify(Activity activity) {
        YXLogUtil.d("call verify with activity: [" + activity + "]");
        if (proxyApi == null || !isChannelReady()) {
            YXLogUtil.d("return verifyFailure with: " + YXSDKCode.ResultCode.InitFailure);
            if (verifyCallback != null) {
                verifyCallback.onVerifyFailure(YXSDKCode.ResultCode.InitFailure.code, YXSDKCode.ResultCode.InitFailure.message);
            }
        } else {
            proxyApi.getAuthMonitor().verify(activity);
        }
    }

    @Override
    public void setVerifyCallback(IAuthMonitor.VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void saveGameInfo(Activity activity, GameRoleInfo info, int type) {
        YXLogUtil.d("call saveGameInfo with activity: [" + activity + "], info: [" + gson.toJson(info) + "],  type: [" + type + "]");
        // The API use is recorded before the readiness check, so it counts even when the data is
        // not forwarded; the not-ready case only logs a warning and calls no callback.
        ApiChecker.getInstance().setApiSaveRoleInfo();
        if (proxyApi == null || !isChannelReady()) {
            YXLogUtil.w("保存游戏角色数据失败，请先初始化YXSDK");
        } else {
            proxyApi.getAuthMonitor().saveGameInfo(activity, info, type);
        }
    }


    /**
     * The UID is saved before LOGIN is dispatched because AccountDispatcher reads it from
     * PrefsUtil for its listeners; swapping the two would hand them the previous UID. The game
     * callback runs last, after every store is updated.
     */
    private void onUserLoggedIn(GameUserInfo user) {
        currentUser = user;
        PrefsUtil.get().saveUID(user.uid);
        SdkContext.getInstance().getAccountDispatcher().dispatchState(AccountDispatcher.AccountState.LOGIN);
        UserDataStore.get().saveGameUserInfo(user);

        dispatchLoginSuccess(user);
    }

    /**
     * Binding again installs fresh callbacks on the new api and sends later calls there; the
     * earlier api keeps the callbacks it was given.
     */
    @Override
    public void bindProxy(YXSDKApi api) {

        api.getAuthMonitor().setLoginCallback(new LoginCallback() {
            @Override
            public void onLoginSuccess(GameUserInfo user) {
                onUserLoggedIn(user);
            }

            @Override
            public void onLoginCancel() {
                dispatchLoginCancel();
            }

            // The channel's code and reason pass through unchanged, unlike logout failure below.
            @Override
            public void onLoginFailure(String code, String reason) {
                YXLogUtil.d("return loginFailure with: " + new MethodInvoke(code, reason));
                if (loginCallback != null) {
                    loginCallback.onLoginFailure(code, reason);
                }
            }
        });

        api.getAuthMonitor().setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                YXLogUtil.d("return logoutSuccess");
                // The cached user and saved UID are cleared before LOGOUT is dispatched, so
                // listeners and later login calls see no user.
                currentUser = null;
                PrefsUtil.get().clearUID();
                SdkContext.getInstance().getAccountDispatcher().dispatchState(AccountDispatcher.AccountState.LOGOUT);

                if (logoutCallback != null) {
                    logoutCallback.onLogoutSuccess();
                }
            }

            @Override
            public void onLogoutFailure(String code, String reason) {
                YXLogUtil.d("return logoutFailure with: " + new MethodInvoke(code, reason));
                if (logoutCallback != null) {
                    // The channel's own code and reason are only logged; the game always gets the
                    // generic LogoutFailure pair.
                    logoutCallback.onLogoutFailure(YXSDKCode.ResultCode.LogoutFailure.code, YXSDKCode.ResultCode.LogoutFailure.message);
                }
            }
        });

        api.getAuthMonitor().setVerifyCallback(new VerifyCallback() {
            @Override
            public void onVerifySuccess(GameUserInfo user) {
                YXLogUtil.d("return verifySuccess with: " + user);
                // Verification stores the user but leaves currentUser, the saved UID and the
                // account state unchanged.
                UserDataStore.get().saveGameUserInfo(user);
                if (verifyCallback != null) {
                    verifyCallback.onVerifySuccess(user);
                }

            }

            @Override
            public void onVerifyCancel() {
                YXLogUtil.d("return verifyCancel");
                if (verifyCallback != null) {
                    verifyCallback.onVerifyCancel();
                }
            }

            @Override
            public void onVerifyFailure(String code, String reason) {
                YXLogUtil.d("return verifyFailure with: " + new MethodInvoke(code, reason));
                if (verifyCallback != null) {
                    verifyCallback.onVerifyFailure(code, reason);
                }
            }
        });

        api.getAuthMonitor().setSwitchAccountCallback(new SwitchAccountCallback() {
            @Override
            public void onSwitchSuccess(GameUserInfo user) {
                YXLogUtil.d("return switchSuccess with: " + user);
                // A null user means the switch left no account: LOGOUT is dispatched, currentUser
                // becomes null, and null is still passed to saveGameUserInfo. A non-null user
                // replaces currentUser without saving a UID or dispatching LOGIN.
                if (user == null) {
                    SdkContext.getInstance().getAccountDispatcher().dispatchState(AccountDispatcher.AccountState.LOGOUT);
                }
                currentUser = user;
                UserDataStore.get().saveGameUserInfo(user);
                if (switchCallback != null) {
                    switchCallback.onSwitchSuccess(user);
                }
            }

            @Override
            public void onSwitchCancel() {
                YXLogUtil.d("return switchCancel");
                if (switchCallback != null) {
                    switchCallback.onSwitchCancel();
                }
            }

            @Override
            public void onSwitchFailure(String code, String reason) {
                YXLogUtil.d("return switchFailure with: " + new MethodInvoke(code, reason));
                if (switchCallback != null) {
                    switchCallback.onSwitchFailure(code, reason);
                }
            }
        });

        // Assigned only after all four callbacks are installed, so once isChannelReady can pass,
        // every channel result already has a route back to the game.
        this.proxyApi = api;
    }
}
