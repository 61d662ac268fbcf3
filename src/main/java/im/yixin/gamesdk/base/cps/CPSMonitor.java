/*
 * Holds an ICPSApiProxy for subclasses; registering again replaces the previous one.
 */
package im.yixin.gamesdk.base.cps;

import im.yixin.gamesdk.base.interf.ICPSApiProxy;

/**
 * 监控CPS开放平台api的调用
 * 监控执行情况，及时记录日志，方便调试
 */

public class CPSMonitor {
    protected ICPSApiProxy proxy;

    public void registerApiProxy(ICPSApiProxy proxy) {
        this.proxy = proxy;
    }
}
