/*
 * Holds the SDK's process-wide components behind one lazily created instance. initialize stores
 * the Application and context, prepares PrefsUtil, subscribes UserDataStore to account changes and
 * builds the MetaInfoStore; the other components are created on first request and reused
 * afterwards.
 */
package im.yixin.gamesdk.core;

import android.app.Application;
import android.content.Context;

import im.yixin.gamesdk.http.ApiProxy;
import im.yixin.gamesdk.http.AuthHandler;
import im.yixin.gamesdk.contract.SdkComponents;
import im.yixin.gamesdk.http2.HttpRespConverter;
import im.yixin.gamesdk.storage.MetaInfoStore;
import im.yixin.gamesdk.storage.UserDataStore;
import im.yixin.gamesdk.util.PrefsUtil;

public class SdkContext implements SdkComponents {

    /**
     * Volatile so the double-checked locking in getInstance publishes only a fully constructed
     * object.
     */
    private static volatile SdkContext instance;

    private Context appContext;
    private Application application;
    private ApiProxy apiProxy;
    private AccountDispatcher accountDispatcher;
    private HttpRespConverter httpConverter;
    private MetaInfoStore metaInfoStore;
    private AuthHandler authHandler;

    public static SdkContext getInstance() {
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }
        return instance;
    }

    public SdkContext initialize(Application application, Context appContext) {

        this.application = application;
        this.appContext = appContext;

        // PrefsUtil is set up first because account dispatches read the current UID from it.
        PrefsUtil.get().init(appContext);

        //初始化帐号组件
        getAccountDispatcher().addListener(UserDataStore.get());

        // getMetaInfoStore reuses any store already built, so one created by an earlier call is
        // kept and not rebuilt here with the real context.
        metaInfoStore = getMetaInfoStore();
        return this;
    }

    @Override
    public Context getContext() {
        return this.appContext;
    }

    /**
     * This and the next two getters lock on the instance so that concurrent first calls create a
     * single object.
     */
    @Override
    public synchronized ApiProxy getAppInfo() {
        if (apiProxy == null) {
            apiProxy = new ApiProxy();
        }
        return apiProxy;
    }

    @Override
    public synchronized AccountDispatcher getAccountDispatcher() {
        if (accountDispatcher == null) {
            accountDispatcher = new AccountDispatcher();
        }
        return accountDispatcher;
    }

    @Override
    public synchronized HttpRespConverter getHttpConverter() {
        if (httpConverter == null) {
            httpConverter = new HttpRespConverter();
        }
        return httpConverter;
    }

    @Override
    public MetaInfoStore getMetaInfoStore() {
        // A call made before initialize passes a null appContext to MetaInfoStore.
        if (metaInfoStore == null) {
            metaInfoStore = MetaInfoStore.get().init(appContext);
        }
        return metaInfoStore;
    }

    @Override
    public AuthHandler getHeaderProvider() {
        // Created on first call and kept for the life of the instance.
        if (authHandler == null) {
            authHandler = new AuthHandler();
        }
        return authHandler;
    }
}
