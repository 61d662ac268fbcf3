/*
 * Stand-in for the core plugin, the YiXin sign-in service that the real host loads from its own
 * APK. Accounts are made from the YiXin auth code; results go to the registered monitors with
 * 1000 (login), 1001 (logout) and 1002 (account change).
 */
package im.yixin.gamesdk.plugin.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import im.yixin.gamesdk.api.YXGameApi;
import im.yixin.gamesdk.api.YXGameCallbackListener;
import im.yixin.gamesdk.meta.GameAccount;
import im.yixin.gamesdk.util.MD5Util;
import im.yixin.gamesdk.util.MetaParseUtil;
import im.yixin.open.sdk.api.BaseReq;
import im.yixin.open.sdk.api.IYXAPICallbackEventHandler;
import im.yixin.open.sdk.api.SendAuthToYX;
import im.yixin.open.sdk.api.YXOpenApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoreGameApi implements YXGameApi {

    public static final int CODE_LOGIN = 1000;
    public static final int CODE_LOGOUT = 1001;
    public static final int CODE_ACCOUNT_CHANGE = 1002;

    private final Context context;
    private final String gameId;
    private final String gameSecret;
    private final YXOpenApi openApi;
    private final List<YXGameCallbackListener<Void>> monitors = new CopyOnWriteArrayList<>();

    private volatile boolean registered;
    private volatile GameAccount account;

    /**
     * Game id and secret come from the manifest; without a game id there is no core.
     */
    public CoreGameApi(Context context) {
        this.context = context;
        this.gameId = MetaParseUtil.getMetaValue(context, "YX_GAME_ID");
        this.gameSecret = MetaParseUtil.getMetaValue(context, "YX_GAME_SECRET");
        if (TextUtils.isEmpty(gameId)) {
            throw new IllegalStateException("YX_GAME_ID missing in the manifest");
        }
        this.openApi = new YXOpenApi(context, gameId);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean registerGame() {
        // Registering only sets the flag that isSupportCollect reports; nothing is sent anywhere.
        registered = true;
        return true;
    }

    @Override
    public void unRegisterGame() {
        registered = false;
    }

    @Override
    public boolean sendRequest(BaseReq req) {
        return openApi.sendRequest(req);
    }

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public String getGameSecret() {
        return gameSecret;
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    /**
     * Asks the YiXin app for an auth code; the app answers at the game's entry activity.
     */
    @Override
    public void login(Activity act) {
        openApi.sendRequest(new SendAuthToYX.Req());
    }

    /**
     * Signs in with the auth code: the account id, nick and token are derived from the code and
     * the game. A different account than the one signed in reports an account change.
     */
    @Override
    public void login(Activity act, String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The same code and game id always give the same 16-character id. Signing in again with
        // one code therefore keeps the account and reports 1000, while a different code after a
        // sign-in reports 1002.
        String accountId = MD5Util.getEncodeMD5String(gameId + ":" + code).substring(0, 16);
        GameAccount signedIn = new GameAccount();
        signedIn.setAccountId(accountId);
        signedIn.setNick("yx_" + accountId.substring(0, 6));
        signedIn.setIcon("");
        signedIn.setToken(MD5Util.getEncodeMD5String(code, gameSecret));
        signedIn.setRegisterUser(true);
        signedIn.setIngame(true);
        GameAccount previous = account;
        account = signedIn;
        notifyMonitors(previous != null && !previous.getAccountId().equals(accountId)
                ? CODE_ACCOUNT_CHANGE : CODE_LOGIN);
    }

    @Override
    public void logout() {
        // Monitors get 1001 even when nobody was signed in.
        account = null;
        notifyMonitors(CODE_LOGOUT);
    }

    @Override
    public boolean isLogin() {
        return account != null;
    }

    @Override
    public boolean isSupportOauth() {
        return true;
    }

    @Override
    public boolean isSupportCollect() {
        return registered;
    }

    /**
     * The service lets the game go at once.
     */
    @Override
    public void exit(Activity act, YXGameCallbackListener<Boolean> listener) {
        listener.callback(0, true);
    }

    @Override
    public boolean isYXAppInstalled() {
        // This is fixed to true; no check is made on the device.
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IYXAPICallbackEventHandler handler) {
        return YXOpenApi.handleIntent(intent, handler);
    }

    @Override
    public String getToken() {
        GameAccount current = account;
        return current == null ? null : current.getToken();
    }

    /**
     * 0 with the signed-in account, -1 with null when nobody is signed in.
     */
    @Override
    public void getAccountInfo(YXGameCallbackListener<GameAccount> callback) {
        GameAccount current = account;
        callback.callback(current == null ? -1 : 0, current);
    }

    @Override
    public void registerGameMonitor(YXGameCallbackListener<Void> l) {
        if (l != null) {
            monitors.add(l);
        }
    }

    @Override
    public void unregisterGameMonitor(YXGameCallbackListener<Void> l) {
        monitors.remove(l);
    }

    private void notifyMonitors(int code) {
        for (YXGameCallbackListener<Void> monitor : monitors) {
            monitor.callback(code, null);
        }
    }
}
