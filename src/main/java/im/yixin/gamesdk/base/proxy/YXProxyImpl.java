/*
 * Adapts the YXGameApi channel to the SDK's monitor interfaces: init builds the channel API with a
 * single callback that routes event codes, and each routed event becomes a notification on the CPS
 * init or auth monitor. Login and account-change events start a second asynchronous account fetch,
 * whose result is mapped to GameUserInfo before the auth monitor is told. The four monitors are
 * created once per instance and handed out by the getters, so callers and this class share the
 * same objects. init must run before getChannelApi returns anything non-null or isReady can turn
 * true.
 */
package im.yixin.gamesdk.base.proxy;

import android.app.Activity;
import android.util.Log;

import im.yixin.gamesdk.api.YXGameApi;
import im.yixin.gamesdk.api.YXGameApiFactory;
import im.yixin.gamesdk.api.YXGameCallbackListener;
import im.yixin.gamesdk.base.YXSDKCode;
import im.yixin.gamesdk.base.cps.CPSAuthMonitor;
import im.yixin.gamesdk.base.cps.CPSInitMonitor;
import im.yixin.gamesdk.base.cps.CPSLifecycleMonitor;
import im.yixin.gamesdk.base.cps.CPSPayMonitor;
import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.base.intef.IAuthMonitor;
import im.yixin.gamesdk.base.intef.IInitMonitor;
import im.yixin.gamesdk.base.intef.ILifecycleMonitor;
import im.yixin.gamesdk.base.intef.IPayMonitor;
import im.yixin.gamesdk.base.intef.YXSDKApi;
import im.yixin.gamesdk.base.interf.ICPSApiProxy;
import im.yixin.gamesdk.base.util.TypeMapperFactory;
import im.yixin.gamesdk.core.ChannelProxy;
import im.yixin.gamesdk.meta.GameAccount;
import im.yixin.gamesdk.util.YXLogUtil;

public class YXProxyImpl implements YXSDKApi, ICPSApiProxy, ChannelProxy {

    public static final String TAG = "YXGameSDK-cps";

    /**
     * Volatile because the init callback writes it and other threads read it through isReady; it
     * only ever changes from false to true.
     */
    private volatile boolean isReady = false;

    private YXGameApi mYXGameApi;

    private CPSInitMonitor mCPSInitMonitor = new CPSInitMonitor();
    private CPSAuthMonitor mCPSAuthMonitor = new CPSAuthMonitor();
    private CPSLifecycleMonitor mCPSLifecycleMonitor = new CPSLifecycleMonitor();
    private CPSPayMonitor mCPSPayMonitor = new CPSPayMonitor();

    /**
     * Registers this object with the init and auth monitors so they can reach it; the lifecycle
     * and pay monitors get no such link.
     */
    public YXProxyImpl() {
        mCPSInitMonitor.registerApiProxy(this);
        mCPSAuthMonitor.registerApiProxy(this);
    }

    @Override
    public ILifecycleMonitor getLifecycleMonitor() {
        return mCPSLifecycleMonitor;
    }


    @Override
    public IPayMonitor getPayMonitor() {
        return mCPSPayMonitor;
    }

    @Override
    public IAuthMonitor getAuthMonitor() {
        return mCPSAuthMonitor;
    }

    @Override
    public IInitMonitor getInitMonitor() {
        return mCPSInitMonitor;
    }

    @Override
    public void init(Activity activity) {
        // The API field is assigned when the factory returns, and registerGame runs only after
        // that; callback codes matched by none of the branches below are ignored.
        mYXGameApi = YXGameApiFactory.init(activity, new YXGameCallbackListener<Void>() {
            @Override
            public void callback(int code, Void data) {
                // Only code 0 marks the proxy ready; the -2 branch reports InitFailure and leaves
                // isReady false, so later readiness checks keep failing.
                if (code == 0) {
                    Log.d(TAG, "init success");
                    isReady = true;
                    mCPSInitMonitor.notifyInitSuccess();
                } else if (code == -2) {
                    Log.d(TAG, "init error");
                    mCPSInitMonitor.notifyInitFailure(YXSDKCode.ResultCode.InitFailure.code, YXSDKCode.ResultCode.InitFailure.message);
                } else if (code == 1000) {
                    Log.d(TAG, "login success");
                    getUserInfo(true);
                } else if (code == 1002) {
                    Log.d(TAG, "account change");
                    getUserInfo(false);
                } else if (code == 1001) {
                    Log.d(TAG, "logout");
                    mCPSAuthMonitor.notifyLogoutSuccess();
                }
            }
        });
        mYXGameApi.registerGame();
    }

    /**
     * Asks the channel for the current account and reports it as a login (isLogin true) or an
     * account switch (false). A non-zero callback code and an exception thrown while starting the
     * request both end in the matching failure; for example, a null mYXGameApi throws
     * NullPointerException, which becomes LoginFailure or SwitchFailure.
     */
    private void getUserInfo(final boolean isLogin) {
        try {
            mYXGameApi.getAccountInfo(new YXGameCallbackListener<GameAccount>() {
                @Override
                public void callback(int code, GameAccount account) {
                    if (code == 0) {
                        YXLogUtil.d("user v = " + account.isRegisterUser());
                        GameUserInfo info = TypeMapperFactory.get().mapper(account);
                        if (isLogin) {
                            mCPSAuthMonitor.notifyLoginSuccess(info);
                        } else {
                            mCPSAuthMonitor.notifySwitchAccountSuccess(info);
                        }
                    } else {
                        if (isLogin) {
                            mCPSAuthMonitor.notifyLoginFailure(YXSDKCode.ResultCode.LoginFailure.code, YXSDKCode.ResultCode.LoginFailure.message);
                        } else {
                            mCPSAuthMonitor.notifySwitchAccountFailure(YXSDKCode.ResultCode.SwitchFailure.code, YXSDKCode.ResultCode.SwitchFailure.message);
                        }
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            if (isLogin){
                mCPSAuthMonitor.notifyLoginFailure(YXSDKCode.ResultCode.LoginFailure.code, YXSDKCode.ResultCode.LoginFailure.message);
            } else {
                mCPSAuthMonitor.notifySwitchAccountFailure(YXSDKCode.ResultCode.SwitchFailure.code, YXSDKCode.ResultCode.SwitchFailure.message);
            }
        }

    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public YXGameApi getChannelApi() {
        return mYXGameApi;
    }
}
