/*
 * YXGameApi that does nothing. Its queries answer false, empty strings or null, and its actions
 * return at once. Listeners passed to exit and getAccountInfo are never called, so a caller
 * waiting on them gets no answer.
 */
package im.yixin.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import im.yixin.gamesdk.meta.GameAccount;
import im.yixin.open.sdk.api.BaseReq;
import im.yixin.open.sdk.api.IYXAPICallbackEventHandler;

/**
 * The game API outside the main process, where the core is not loaded: every call is a no-op
 * with the same answers as a factory that is not ready.
 */
public class ShellYXGameApi implements YXGameApi {

    @Override
    public boolean isReady() {
        // False tells callers that the API cannot serve calls.
        return false;
    }

    @Override
    public boolean registerGame() {
        return false;
    }

    @Override
    public void unRegisterGame() {
    }

    @Override
    public boolean sendRequest(BaseReq req) {
        return false;
    }

    @Override
    public String getGameId() {
        return "";
    }

    @Override
    public String getGameSecret() {
        return "";
    }

    @Override
    public Context getApplicationContext() {
        return null;
    }

    @Override
    public void login(Activity act) {
    }

    @Override
    public void login(Activity act, String token) {
    }

    @Override
    public void logout() {
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean isSupportOauth() {
        return false;
    }

    @Override
    public boolean isSupportCollect() {
        return false;
    }

    /**
     * The listener is never called, so nothing follows an exit made through this class.
     */
    @Override
    public void exit(Activity act, YXGameCallbackListener<Boolean> listener) {
    }

    @Override
    public boolean isYXAppInstalled() {
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IYXAPICallbackEventHandler handler) {
        // Returns false without reading the intent, so an entry activity using this API gets
        // neither onReq nor onResp.
        return false;
    }

    @Override
    public String getToken() {
        // Null, unlike the game id and secret, which are empty strings rather than null.
        return null;
    }

    @Override
    public void getAccountInfo(YXGameCallbackListener<GameAccount> callback) {
    }

    @Override
    public void registerGameMonitor(YXGameCallbackListener<Void> l) {
    }

    @Override
    public void unregisterGameMonitor(YXGameCallbackListener<Void> l) {
    }
}
