/*
 * Facade for the Yixin game SDK that forwards each YXGameApi call to a real implementation once
 * one is assigned. init must be called exactly once. Outside the main process it installs a
 * ShellYXGameApi immediately. In the main process it prepares preferences, the plugin system and
 * Instrumentation, then builds the core API on a background thread. Until real is assigned, every
 * call returns a neutral default or does nothing, and init listeners kept in a copy-on-write list
 * are told the outcome on the main looper.
 */
package im.yixin.gamesdk.api;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import im.yixin.gamesdk.meta.GameAccount;
import im.yixin.gamesdk.plugin.SdkPlugin;
import im.yixin.gamesdk.plugin.component.InstrumentationWrapper;
import im.yixin.gamesdk.plugin.instrumentation.InstrumentationHolder;
import im.yixin.open.sdk.api.BaseReq;
import im.yixin.open.sdk.api.IYXAPICallbackEventHandler;
import im.yixin.util.PreferenceUtil;
import im.yixin.util.Util;
import im.yixin.util.YXLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joor.Reflect;

/**
 * 游戏Api工厂，将所有api分发到真实的实现
 *
 */
public final class YXGameApiFactory implements YXGameApi {

    /** context **/
    private static Context context;

    /** 单例api **/
    private static YXGameApiFactory api;

    /** 真实的api，未就绪时为null **/
    private static volatile YXGameApi real;

    /** 注册的sdk监听器列表，用于主进程初始化时的监听回调 **/
    private final List<YXGameCallbackListener<Void>> monitor = new CopyOnWriteArrayList<YXGameCallbackListener<Void>>();

    /**
     * Private, so the only instance is the one created by init.
     */
    private YXGameApiFactory() {

    }

    /**
     * 初始化游戏sdk，此步骤只能执行一次
     *
     * @param context context
     * @param l 初始化监听
     * @return 游戏sdk
     */
    public static YXGameApi init(Context context, final YXGameCallbackListener<Void> l) {
        // 检查api是否已经初始化
        if (api != null) {
            // api is assigned synchronously in both branches below, so a second call throws even
            // while the first is still initialising in the background.
            throw new IllegalStateException("sdk已经初始化，请不要重复调用");
        }

        // In a non-main process no context is stored and l is never registered or called; real is
        // set at once, so isReady is true immediately.
        if (!Util.isMainProcess(context)) {
            api = new YXGameApiFactory();
            real = new ShellYXGameApi();
            return api;
        }

        // 兼容android p
        androidPCompat();

        // 持有context
        YXGameApiFactory.context = context.getApplicationContext();

        // 检查配置
        checkConfig();
        // 创建API空壳
        api = new YXGameApiFactory();

        // 初始化sp preference context
        PreferenceUtil.init(YXGameApiFactory.context);

        // 初始化sdk
        SdkPlugin.init(YXGameApiFactory.context);

        // 替换activity的Instrumentation
        replaceActivityInstrumentation(context);

        // 注册回调到api
        api.registerGameMonitor(l);

        // 异步初始化
        new Thread() {
            @Override
            public void run() {
                boolean result = true;
                try {
                    // sdk不可用时直接返回，不回调监听
                    if (!SdkPlugin.getInstance().isCoreReady()) {
                        // real stays null here, so isReady stays false and every facade call keeps
                        // returning its default.
                        return;
                    }
                    // 直接替换api
                    real = SdkPlugin.getInstance().createCoreApi();
                    // 注册回调到真实api
                    real.registerGameMonitor(new YXGameCallbackListener<Void>() {
                        @Override
                        public void callback(int code, Void t) {
                            // Later codes from the core API are relayed to whichever listeners are
                            // registered at that moment, on the thread the core calls back on.
                            List<YXGameCallbackListener<Void>> monitor = api.getMonitor();
                            // 转发给所有监听
                            if (monitor.size() > 0) {
                                for (YXGameCallbackListener<Void> callbackListener : monitor) {
                                    callbackListener.callback(code, t);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception while creating or wiring the core API turns the result into
                    // failure; real is already assigned if only registerGameMonitor threw.
                    result = false;
                    YXLog.e(YXGameApiFactory.class, "初始化异常", e);
                }

                // 主线程回调
                final boolean finalResult = result;
                // The list object is captured now, but the copy-on-write iteration in run takes
                // its snapshot only when run executes, so listeners added before then are
                // included.
                final List<YXGameCallbackListener<Void>> monitors = api.getMonitor();
                if (monitors.size() > 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (YXGameCallbackListener<Void> callbackListener : monitors) {
                                if (finalResult) {
                                    // For example, a successful creation gives every listener code
                                    // 0 with null data, while a caught exception gives each of
                                    // them -2.
                                    callbackListener.callback(0, null);
                                } else {
                                    callbackListener.callback(-2, null);
                                }
                            }
                        }
                    });
                }
            }
        }.start();
        return api;
    }

    private static void androidPCompat() {
    }

    /**
     * 拦截启动过程，替换自定义Instrumentation
     *
     * @param context context
     */
    private static void replaceActivityInstrumentation(Context context) {
        // Only an Activity has its mInstrumentation field read here; any other context leaves
        // Instrumentation unchanged.
        if (context instanceof Activity) {
            Object mInstrumentation = Reflect.on(context).field("mInstrumentation").get();
            // Skips replacement when the field already holds an InstrumentationWrapper or is null;
            // if the holder has no instance, nothing is changed either.
            if (mInstrumentation != null && !(mInstrumentation instanceof InstrumentationWrapper)) {
                InstrumentationHolder holder = InstrumentationHolder.getInstance();
                if (holder != null) {
                    Instrumentation realIns = holder.getInstrumentation();
                    Reflect.on(context).set("mInstrumentation", realIns);
                }
            }
        }
    }

    /**
     * debug包下检查manifest配置
     */
    private static void checkConfig() {
        // Manifest checks run only for debuggable APKs, and release builds return immediately.
        if (!Util.isApkDebugable(context)) {
            return;
        }
        Util.checkManifest(context);
    }

    /**
     * Returns null until init has run.
     */
    public static YXGameApi get() {
        return api;
    }

    /**
     * @return true 表示真实api已就绪
     */
    @Override
    public boolean isReady() {
        // Every forwarding method below is gated on this; for example, before the background
        // thread assigns real, getGameId returns an empty string and isLogin returns false.
        // Because real is volatile, an assignment made on that thread is seen here.
        return real != null;
    }

    /**
     * @return true 是否注册成功
     */
    @Override
    public boolean registerGame() {
        return isReady() && real.registerGame();
    }

    @Override
    public void unRegisterGame() {
        if (isReady()) {
            real.unRegisterGame();
        }
    }

    @Override
    public boolean sendRequest(BaseReq req) {
        return isReady() && real.sendRequest(req);
    }

    /**
     * @return 未就绪时返回空字符串
     */
    @Override
    public String getGameId() {
        if (isReady()) {
            return real.getGameId();
        }
        return "";
    }

    /**
     * @return 未就绪时返回空字符串
     */
    @Override
    public String getGameSecret() {
        if (isReady()) {
            return real.getGameSecret();
        }
        return "";
    }

    /**
     * @return 未就绪时返回初始化时传入的application context
     */
    @Override
    public Context getApplicationContext() {
        if (isReady()) {
            return real.getApplicationContext();
        }
        // In the main process this is the application context stored by init; before init it is
        // still null.
        return context;
    }

    @Override
    public void login(Activity act) {
        if (isReady()) {
            // The same Instrumentation swap that init applies to its context is done on this
            // activity before delegating.
            replaceActivityInstrumentation(act);
            real.login(act);
        }
    }

    @Override
    public void login(Activity act, String token) {
        if (isReady()) {
            replaceActivityInstrumentation(act);
            real.login(act, token);
        }
    }

    @Override
    public void logout() {
        if (isReady()) {
            real.logout();
        }
    }

    /**
     * @return 默认返回未登录状态
     */
    @Override
    public boolean isLogin() {
        return isReady() && real.isLogin();
    }

    @Override
    public void exit(Activity act, final YXGameCallbackListener<Boolean> callback) {
        if (isReady()) {
            // The caller's listener is wrapped rather than passed directly; when not ready it is
            // never invoked.
            real.exit(act, new YXGameCallbackListener<Boolean>() {
                @Override
                public void callback(int code, Boolean t) {
                    callback.callback(code, t);
                }
            });
        }
    }

    /**
     * @return 默认返回未安装易信
     */
    @Override
    public boolean isYXAppInstalled() {
        return isReady() && real.isYXAppInstalled();
    }

    /**
     * @return 未就绪时返回false
     */
    @Override
    public boolean isSupportOauth() {
        return isReady() && real.isSupportOauth();
    }

    /**
     * @return 未就绪时返回false
     */
    @Override
    public boolean isSupportCollect() {
        return isReady() && real.isSupportCollect();
    }

    /**
     * @return 默认不处理
     */
    @Override
    public boolean handleIntent(Intent intent, IYXAPICallbackEventHandler eventHandler) {
        return isReady() && real.handleIntent(intent, eventHandler);
    }

    @Override
    public String getToken() {
        if (isReady()) {
            return real.getToken();
        }
        // Unlike the string getters above, this returns null rather than an empty string when not
        // ready.
        return null;
    }

    @Override
    public void getAccountInfo(YXGameCallbackListener<GameAccount> callback) throws Exception {
        // When not ready, callback is never invoked and nothing is thrown.
        if (isReady()) {
            real.getAccountInfo(callback);
        }
    }

    @Override
    public void registerGameMonitor(YXGameCallbackListener<Void> l) {
        // Null listeners are ignored, and adding the same listener twice registers it twice, so it
        // is then called twice per event.
        synchronized (monitor) {
            if (l != null) {
                monitor.add(l);
            }
        }
    }

    @Override
    public void unregisterGameMonitor(YXGameCallbackListener<Void> l) {
        synchronized (monitor) {
            if (l != null) {
                // Removes only the first matching occurrence of a listener registered more than
                // once.
                monitor.remove(l);
            }
        }
    }

    /**
     * 内部使用，取监听列表
     *
     * @return 监听列表
     */
    private List<YXGameCallbackListener<Void>> getMonitor() {
        // Returns the live list rather than a copy, so iteration in init sees registrations made
        // after this call.
        return monitor;
    }

}
