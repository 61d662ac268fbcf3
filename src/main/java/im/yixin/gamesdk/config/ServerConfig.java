/*
 * Builds server URLs from a scheme, one of two hosts and a path set chosen by environment, all
 * held in static mutable fields. setEnvironment swaps the sign-key and trades paths between mock
 * and real ones. initDomain probes the primary host on a background thread and may switch to the
 * backup host or to plain http. It then saves the resulting base URL, host and scheme to
 * SharedPreferences and posts the callback to the UI thread. The URL getters read the flags at
 * call time, so their results depend on whether initDomain has finished.
 */
package im.yixin.gamesdk.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerConfig {

    public static final String LOG_TAG = "YXGameSDK";
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /**
     * Both start true and only initDomain changes them, and only to false.
     */
    private static boolean useHttps = true;
    private static boolean domainAvailable = true;
    private static String userInfoPath = "/fusion/user/info";

    private static final String MOCK_SIGN_KEY_PATH = "/pay/mock/thirdpart/pay/fetchSignKey";
    private static final String MOCK_TRADES_PATH = "/pay/mock/thirdpart/fusion/trades";
    private static final String MOCK_CREATE_ORDER_PATH = "/pay/mock/thirdpart/create/order";

    private static final String SIGN_KEY_PATH = "/pay/fetchSignKey";
    private static final String TRADES_PATH = "/pay/games/add/fusion/trades";
    @Deprecated private static final String CREATE_ORDER_PATH = "/pay/create/order";

    /**
     * Every assignment to createOrderPath uses the mock path, so getCreateOrderUrl always returns
     * the mock order URL.
     */
    private static String createOrderPath = MOCK_CREATE_ORDER_PATH;
    private static String signKeyPath = SIGN_KEY_PATH;
    private static String tradesPath = TRADES_PATH;
                          
    /**
     * Read by initDomain to decide whether a non-online server may drop https.
     */
    private static Environment environment = Environment.online;

    /**
     * 获取域名
     */
    private static String getDomain() {
        Log.d(LOG_TAG, "get domainAvailable = " + domainAvailable);
        return domainAvailable ? "game.sdk.example" : "www.game-backup.example";
    }

    private static String getBaseUrl() {
        if (useHttps) {
            return "https://" + getDomain();
        } else {
            return "http://" + getDomain();
        }
    }

    public static String getUserInfoUrl() {
        return getBaseUrl() + userInfoPath;
    }

    public static String getCreateOrderUrl() {
        return getBaseUrl() + createOrderPath;
    }

    public static String getSignKeyUrl() {
        return getBaseUrl() + signKeyPath;
    }

    public static String getTradesUrl() {
        return getBaseUrl() + tradesPath;
    }

    public static void setEnvironment(Environment env) {
        environment = env;
        // test selects the mock sign-key and trades paths; pre and online select the real ones.
        if (env == Environment.test) {
            createOrderPath = MOCK_CREATE_ORDER_PATH;
            signKeyPath = MOCK_SIGN_KEY_PATH;
            tradesPath = MOCK_TRADES_PATH;
        } else {
            createOrderPath = MOCK_CREATE_ORDER_PATH;
            signKeyPath = SIGN_KEY_PATH;
            tradesPath = TRADES_PATH;
        }
    }

    /**
     * 初始化域名
     */
    public static void initDomain(final Activity activity, final Runnable callback) {

        // The probe runs off the main thread because Android does not allow network calls there.
        new Thread() {

            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();

                Request.Builder builder = new Request.Builder();
                // The probe always uses plain http on the primary host, whatever useHttps is.
                builder.url("http://game.sdk.example/resource/images/common/nil.gif");
                Call call = client.newCall(builder.build());
                try {
                    Response response = call.execute();
                    if (response.code() != 200 || response.header("env") == null) {
                        domainAvailable = false;
                    } else if (environment != Environment.online
                            && !TextUtils.equals(response.header("env"), "online")) {
                        useHttps = false;
                    }
                    response.close();

                    Log.d(LOG_TAG, "init domainAvailable = " + domainAvailable);

                    // commit writes synchronously on this worker thread, so the saved values are
                    // on disk before the callback is posted.
                    activity.getSharedPreferences("yx_game_sdk", Context.MODE_PRIVATE)
                            .edit()
                            .putString("base_url", getBaseUrl())
                            .putString("domain_name", getDomain())
                            .putBoolean("https", useHttps)
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the probe completed; if execute() throws, the flags keep
                // their current values.
                activity.runOnUiThread(callback);
            }
        }.start();
    }

    /**
     * Only test is treated specially by setEnvironment; pre and online share paths, while
     * initDomain treats every value but online alike.
     */
    public enum  Environment {
        test, pre, online;
    }

    public static class HeaderNames {
        /**
         * Header name constant.
         */
        public static final String SIGN_HEADER = "xx-game-need-sign";
    }
}
