/*
 * Static accessors for the version code and name declared on YXGameApi.
 */
package im.yixin.gamesdk.api;

public class YXGameConfig {

  /** 易信api版本号 **/
  public static int getVersionCode() {
    return YXGameApi.VERSION;
  }

  /** 易信api版本名称 **/
  public static String getVersionName() {
    return YXGameApi.VERSION_NAME;
  }
}
