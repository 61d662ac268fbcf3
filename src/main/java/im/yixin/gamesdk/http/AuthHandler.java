/*
 * Builds the HTTP header map for SDK requests. Fixed headers (an OS marker, an AES-encrypted JSON
 * of device and game details, and the shell version) are built once and cached. Per-request
 * headers carrying the access token, device IP and game id are rebuilt on every call and merged
 * over them.
 */
package im.yixin.gamesdk.http;

import android.content.Context;

import im.yixin.gamesdk.core.SdkContext;
import im.yixin.gamesdk.storage.MetaInfoStore;
import im.yixin.gamesdk.storage.UserDataStore;
import im.yixin.gamesdk.util.DeviceUtil;
import im.yixin.gamesdk.util.EncryptUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHandler {
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_DEVICE_ID = "deviceID";
    private static final String KEY_DEVICE_INFO = "deviceInfo";
    private static final String KEY_GAME_ID = "gameId";
    private static final String KEY_GAME_ID_SNAKE = "game_Id";
    private static final String KEY_IP = "ip";
    private static final String KEY_OP = "op";
    private static final String KEY_OS_VERSION = "osVer";
    private static final String KEY_SDK_VERSION = "sdkVer";
    private static final String KEY_SHELL_VERSION = "shell_version";
    private static final String KEY_STATISTIC = "Yxgame-statistic";
    private static final String VALUE_OS_AOS = "aos";
    private HashMap<String, String> headerCache;
    /**
     * Captured from SdkContext when the handler is constructed, so SdkContext must be set up
     * before any AuthHandler is created.
     */
    private Context context = SdkContext.getInstance().getContext();

    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.putAll(getBaseHeaders());
        // User headers are put second, so they would override a base header that had the same key.
        headers.putAll(getUserHeaders());
        return headers;
    }

    private HashMap<String, String> getBaseHeaders() {
        // Built on first use and then reused, so values such as the SDK version are not refreshed
        // later; an emptied cache would be rebuilt.
        if (this.headerCache == null || this.headerCache.isEmpty()) {
            this.headerCache = new HashMap<>();
            this.headerCache.put(KEY_OP, VALUE_OS_AOS);
            // buildStatisticHeader returns null on a JSONException, and HashMap stores that null
            // as the value.
            this.headerCache.put(KEY_STATISTIC, buildStatisticHeader());
            this.headerCache.put(KEY_SHELL_VERSION, MetaInfoStore.get().getSDKVersion());
        }
        return this.headerCache;
    }

    private HashMap<String, String> getUserHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // Token, IP and game id are read fresh on each call, so a new login token appears in the
        // next request's headers.
        headers.put(KEY_ACCESS_TOKEN, UserDataStore.get().getToken());
        headers.put(KEY_IP, DeviceUtil.getIpAddress(this.context));
        headers.put(KEY_GAME_ID_SNAKE, MetaInfoStore.get().getGameId());
        return headers;
    }

    private String buildStatisticHeader() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_OP, VALUE_OS_AOS);
            json.put(KEY_OS_VERSION, DeviceUtil.getOSVersion());
            json.put(KEY_DEVICE_INFO, DeviceUtil.getDeviceInfo());
            json.put(KEY_DEVICE_ID, DeviceUtil.getDeviceId(this.context));
            json.put(KEY_SDK_VERSION, MetaInfoStore.get().getSDKVersion());
            json.put(KEY_GAME_ID, MetaInfoStore.get().getGameId());
            // The whole JSON text is encrypted, so the statistic header carries ciphertext rather
            // than readable fields.
            return EncryptUtil.encryptAES(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
