package im.yixin.gamesdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import im.yixin.gamesdk.plugin.SdkPlugin;
import im.yixin.gamesdk.plugin.component.ActivityFingerprint;
import im.yixin.gamesdk.plugin.component.PluginInfo;
import im.yixin.gamesdk.plugin.exception.PluginException;
import im.yixin.gamesdk.plugin.router.ActivityRouter;

import java.util.List;
import java.util.Map;

/**
 * 插件activity启动器
 *
 */
public class YXActivityLauncher {
  /**
   * 使用指定入口启动activity
   *
   * @param ctx      context
   * @param pInfo    plugin信息
   * @param actInfo  activity信息
   * @param intent   intent入参
   * @return true 启动成功
   */
  public static boolean startActivity(Context ctx, PluginInfo pInfo, ActivityInfo actInfo, Intent intent) {
    // Returns false instead of throwing when the activity info is null or no router exists, so
    // callers must check the result.
    if (actInfo == null) {
      return false;
    }
    ActivityRouter router = SdkPlugin.getInstance().getActivityRouter();
    if (router == null) {
      return false;
    }

    // A null intent is replaced, so callers may pass only the target.
    if (intent == null) {
      intent = new Intent();
    }

    // The intent is addressed to the activity the router resolves for actInfo. The requested
    // activity name and the plugin id travel along as a fingerprint under "flag_act_fp". pInfo
    // must be non-null here.
    ActivityFingerprint info = new ActivityFingerprint(actInfo.name, pInfo.getPluginId());
    intent.setClass(ctx, router.resolveActivity(actInfo));
    intent.putExtra("flag_act_fp", info);

    // Only the null checks above return false. The launch itself can still throw
    // ActivityNotFoundException.
    ctx.startActivity(intent);
    return true;
  }

  /**
   * 使用指定入口启动activity并返回结果
   *
   * @param act           activity
   * @param pInfo         plugin信息
   * @param actInfo       activity信息
   * @param intent        intent入参
   * @param requestCode   请求码
   * @return true 启动成功
   */
  public static boolean startActivityForResult(Activity act, PluginInfo pInfo, ActivityInfo actInfo,
      Intent intent, int requestCode) {
    // Same checks and intent setup as startActivity. Only the launch differs, so the result comes
    // back to act with requestCode.
    if (actInfo == null) {
      return false;
    }
    ActivityRouter router = SdkPlugin.getInstance().getActivityRouter();
    if (router == null) {
      return false;
    }

    if (intent == null) {
      intent = new Intent();
    }

    ActivityFingerprint info = new ActivityFingerprint(actInfo.name, pInfo.getPluginId());
    intent.setClass(act, router.resolveActivity(actInfo));
    intent.putExtra("flag_act_fp", info);

    act.startActivityForResult(intent, requestCode);
    return true;
  }

  /**
   * 使用指定入口启动plugin的activity
   *
   * @param ctx       context
   * @param pInfo     plugin信息
   * @param actName   activity名称
   * @return true 启动成功
   */
  public static boolean startActivity(Context ctx, PluginInfo pInfo, String actName) {
    return startActivity(ctx, pInfo, actName, null);
  }

  /**
   * 使用指定入口启动plugin的activity
   *
   * @param ctx       context
   * @param pInfo     plugin信息
   * @param actName   activity名称
   * @param intent    intent入参
   * @return true 启动成功
   */
  public static boolean startActivity(Context ctx, PluginInfo pInfo, String actName, Intent intent) {
    // pInfo is dereferenced and must not be null. A null lookup result makes the ActivityInfo
    // overload return false.
    ActivityInfo actInfo = pInfo.getActivityInfo(actName);
    return startActivity(ctx, pInfo, actInfo, intent);
  }

  /**
   * 使用指定入口启动plugin的activity
   *
   * @param ctx       context
   * @param pluginId  plugin id
   * @param actName   activity名称
   * @return true 启动成功
   *
   * @throws PluginException
   * @throws ActivityNotFoundException
   */
  public static boolean startActivity(Context ctx, String pluginId, String actName) throws PluginException, ActivityNotFoundException {
    return startActivity(ctx, pluginId, actName, null);
  }

  /**
   * 使用指定入口启动plugin的activity
   *
   * @param ctx       context
   * @param pluginId  plugin id
   * @param actName   activity名称
   * @param intent    intent入参
   * @return true 启动成功
   *
   * @throws PluginException
   * @throws ActivityNotFoundException
   */
  public static boolean startActivity(Context ctx, String pluginId, String actName, Intent intent) throws PluginException, ActivityNotFoundException {
    // The plugin found by id is dereferenced in the next overload, so the lookup must yield a
    // plugin.
    PluginInfo pInfo = SdkPlugin.getInstance().getPlugin(pluginId);
    return startActivity(ctx, pInfo, actName, intent);
  }

  /**
   * 使用指定入口启动plugin的activity
   *
   * @param act         activity
   * @param pInfo       plugin信息
   * @param actName     activity名称
   * @param requestCode 请求码
   * @return true 启动成功
   */
  public static boolean startActivityForResult(Activity act, PluginInfo pInfo,
    String actName, int requestCode) {
    return startActivityForResult(act, pInfo, actName, null, requestCode);
  }

  /**
   * 使用指定入口启动plugin的activity
   *
   * @param act         activity
   * @param pInfo       plugin信息
   * @param actName     activity名称
   * @param intent      intent入参
   * @param requestCode 请求码
   * @return true 启动成功
   */
  public static boolean startActivityForResult(Activity act, PluginInfo pInfo,
    String actName, Intent intent, int requestCode) {
    ActivityInfo actInfo = pInfo.getActivityInfo(actName);
    return startActivityForResult(act, pInfo, actInfo, intent, requestCode);
  }

  /**
   * 使用指定入口启动plugin的activity
   *
   * @param act       activity
   * @param pluginId  plugin id
   * @param actName   activity名称
   * @param requestCode 请求码
   * @return true 启动成功
   *
   * @throws PluginException
   * @throws ActivityNotFoundException
   *
   */
  public static boolean startActivityForResult(Activity act, String pluginId, String actName, int requestCode)
    throws PluginException, ActivityNotFoundException {
    return startActivityForResult(act, pluginId, actName, null, requestCode);
  }

  /**
   * 使用指定入口启动plugin的activity
   *
   * @param act         activity
   * @param pluginId    plugin id
   * @param actName     activity名称
   * @param intent      intent入参
   * @param requestCode 请求码
   * @return true 启动成功
   *
   * @throws PluginException
   * @throws ActivityNotFoundException
   */
  public static boolean startActivityForResult(Activity act, String pluginId, String actName, Intent intent, int requestCode)
    throws PluginException, ActivityNotFoundException {
    PluginInfo pInfo = SdkPlugin.getInstance().getPlugin(pluginId);
    return startActivityForResult(act, pInfo, actName, intent, requestCode);
  }

  /**
   * 启动游戏渠道内置activity
   *
   * @param ctx      context
   * @param intent    intent入参
   * @return true 启动成功
   */
  public static boolean startCoreActivity(Context ctx,  Intent intent) {
    // Fixed entry into the core plugin's ComponentActivity. The caller supplies only the intent.
    return startActivity(ctx, SdkPlugin.getInstance().getCorePlugin(),
      "im.yixin.gamesdk.activity.ComponentActivity", intent);
  }

  /**
   * 启动游戏渠道内置activity
   *
   * @param ctx      context
   * @param actName   activity名称
   * @param intent    intent入参
   * @return true 启动成功
   */
  public static boolean startCoreActivity(Context ctx, String actName, Intent intent) {
    PluginInfo coreInfo = SdkPlugin.getInstance().getCorePlugin();
    return startActivity(ctx, coreInfo, actName, intent);
  }

  /**
   * 启动游戏渠道内置activity
   *
   * @param act        activity
   * @param actName    activity名称
   * @param intent     intent入参
   * @param requestCode 请求码
   * @return true 启动成功
   */
  public static boolean startCoreActivityForResult(Activity act, String actName, Intent intent, int requestCode) {
    PluginInfo coreInfo = SdkPlugin.getInstance().getCorePlugin();
    return startActivityForResult(act, coreInfo, actName, intent, requestCode);
  }

  /**
   * 设置游戏渠道plugin支持的context列表
   *
   * @param ctxPolicy context策略列表
   */
  public static void setCorePluginContextPolicy(List<String> ctxPolicy) {
    // Policies apply to the core plugin only, and getCorePlugin is dereferenced, so it must not
    // return null.
    PluginInfo coreInfo = SdkPlugin.getInstance().getCorePlugin();
    coreInfo.setContextPolicy(ctxPolicy);
  }

  /**
   * 设置游戏渠道plugin支持的activity handle策略
   *
   * @param actPolicy activity handle策略
   */
  public static void setCorePluginActivityHandlePolicy(Map<String, String> actPolicy) {
    PluginInfo coreInfo = SdkPlugin.getInstance().getCorePlugin();
    coreInfo.setActivityHandlePolicy(actPolicy);
  }

}
