package im.yixin.gamesdk.base.intef;

/**
 * CPS开放平台api定义
 * 各功能模块api功能独立
 */

public interface YXSDKApi {

    /**
     * Each getter returns one independent monitor, so one area can change without touching the
     * others.
     */
    IInitMonitor getInitMonitor(); // 初始化及退出相关接口

    IAuthMonitor getAuthMonitor(); // 登录鉴权相关接口

    IPayMonitor getPayMonitor(); // 充值相关接口

    ILifecycleMonitor getLifecycleMonitor(); // 生命周期管理相关接口
}
