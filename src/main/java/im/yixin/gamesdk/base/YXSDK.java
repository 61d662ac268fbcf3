/*
 * Lazily created singleton that keeps four monitor objects in a name-keyed map and hands each out
 * through a typed getter. The constructor's order matters: initMonitors fills the map,
 * buildProxyInstance makes a dynamic proxy implementing YXSDKApi and ChannelProxy backed by
 * ReflectiveProxyHandler, then bindMonitors hands that proxy to every stored monitor that
 * implements IProxyBinder. bindMonitors needs both the filled map and the built proxy. init and
 * isReady do no work of their own; they cast the init monitor to ChannelProxy and forward to it.
 */
package im.yixin.gamesdk.base;

import android.app.Activity;

import im.yixin.gamesdk.base.intef.IAuthMonitor;
import im.yixin.gamesdk.base.intef.IInitMonitor;
import im.yixin.gamesdk.base.intef.ILifecycleMonitor;
import im.yixin.gamesdk.base.intef.IPayMonitor;
import im.yixin.gamesdk.base.intef.IProxyBinder;
import im.yixin.gamesdk.base.intef.YXSDKApi;
import im.yixin.gamesdk.core.auth.AuthMonitorAdapter;
import im.yixin.gamesdk.core.auth.InitDelegate;
import im.yixin.gamesdk.core.auth.LifecycleDelegate;
import im.yixin.gamesdk.core.auth.PayDelegate;
import im.yixin.gamesdk.core.ChannelProxy;
import im.yixin.gamesdk.core.ReflectiveProxyHandler;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 实现了不同monitor的单例sdk
 *
 * @see YXSDK#get()
 */
public class YXSDK implements YXSDKApi{

    /**
     * 单例引用
     */
    private static volatile YXSDK sInstance;

    /**
     * Built once in the constructor and only passed to the monitors; no getter returns it.
     */
    private YXSDKApi apiProxy;

    //是否准备就绪
    private volatile boolean isReady = false;

    /**
     * Keys into monitors; each getter casts whatever is stored under its key, so each key must
     * stay paired with the type stored for it in initMonitors.
     */
    private static final String MONITOR_NAME_LIFECYCLE = "lifecycle";
    private static final String MONITOR_NAME_AUTH = "auth";
    private static final String MONITOR_NAME_PAY = "pay";
    private static final String MONITOR_NAME_INIT = "init";

    private HashMap<String, Object> monitors =  new HashMap<String, Object>();

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and sInstance being volatile keeps other threads from seeing a partly built instance.
     */
    public static YXSDK get(){
        if(sInstance == null){
            synchronized (YXSDK.class){
                if(sInstance == null){
                    sInstance = new YXSDK();
                }
            }
        }
        return sInstance;
    }

    private YXSDK(){
        initMonitors();
        apiProxy = buildProxyInstance();
        bindMonitors();
    }

    private void initMonitors(){
        monitors.put(MONITOR_NAME_LIFECYCLE,new LifecycleDelegate());
        monitors.put(MONITOR_NAME_AUTH,new AuthMonitorAdapter());
        monitors.put(MONITOR_NAME_PAY,new PayDelegate());
        monitors.put(MONITOR_NAME_INIT,new InitDelegate());
    }

    /**
     * Relies on the init monitor also implementing ChannelProxy; it returns this so calls can be
     * chained.
     */
    public YXSDKApi init(Activity activity) {
        ((ChannelProxy)getInitMonitor()).init(activity);
        return this;
    }

    private void bindMonitors(){
        Iterator<Map.Entry<String, Object>> iterator = monitors.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, Object> entry = iterator.next();
            Object o = entry.getValue();
            // Monitors that are not IProxyBinder are skipped and never receive the proxy.
            if(o instanceof IProxyBinder){
                ((IProxyBinder) o).bindProxy(apiProxy);
            }
        }
    }

    private YXSDKApi buildProxyInstance(){
        // Because the proxy implements both interfaces, a monitor that receives it can cast it to
        // either; every call on it goes to ReflectiveProxyHandler.
        return (YXSDKApi) Proxy.newProxyInstance(this.getClass().getClassLoader(),
                new Class[]{YXSDKApi.class, ChannelProxy.class}, new ReflectiveProxyHandler());
    }

    /**
     * 获取是否初始化完成
     */
    @Deprecated
    public boolean isReady(){
        return ((ChannelProxy) getInitMonitor()).isReady();
    }

    /**
     * 获得声明周期监视器
     */
    @Override
    public ILifecycleMonitor getLifecycleMonitor() {
        return (ILifecycleMonitor)monitors.get(MONITOR_NAME_LIFECYCLE);
    }

    /**
     * 获得支付监视器
     */
    @Override
    public IPayMonitor getPayMonitor() {
        return (IPayMonitor) monitors.get(MONITOR_NAME_PAY);
    }

    /**
     * 获得用户验证监视器
     */
    @Override
    public IAuthMonitor getAuthMonitor() {
        return (IAuthMonitor) monitors.get(MONITOR_NAME_AUTH);
    }

    /**
     * 获得初始化监视器
     */
    @Override
    public IInitMonitor getInitMonitor() {
        return (IInitMonitor)monitors.get(MONITOR_NAME_INIT);
    }
}
