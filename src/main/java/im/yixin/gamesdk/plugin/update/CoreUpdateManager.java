/*
 * Decides whether the core needs updating and which core APK file to load. prepareUpdate asks the
 * server for the latest version and compares it with the current core version, which comes from
 * preferences or the bundled "ncggame/info" asset. When an upgrade is needed it hands the download
 * to CoreDownloader and records the result in coreUpdated. getCoreApk then returns update.apk if
 * its MD5 matches the stored one. If the shell SDK was upgraded and this instance downloaded
 * nothing, getCoreApk instead replaces update.apk with the bundled core.apk. prepareUpdate must
 * therefore run before getCoreApk on the same instance.
 */
package im.yixin.gamesdk.plugin.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import im.yixin.gamesdk.BuildInfo;
import im.yixin.gamesdk.plugin.SdkPlugin;
import im.yixin.open.sdk.util.SDKHttpUtils;
import im.yixin.util.FileUtil;
import im.yixin.util.PreferenceUtil;
import im.yixin.util.Util;
import im.yixin.util.YXLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 游戏SDK更新管理
 */
public class CoreUpdateManager {
    /**
     * Built once per instance from the base URL in preferences and the shell SDK version name.
     */
    private final String versionQueryUrl = PreferenceUtil.getBaseUrl() + "/public/query-update-version?shellSdk="
            + BuildInfo.VERSION_NAME;

    private File updateDir;
    /**
     * Set only by prepareUpdate; true means a verified download happened through this instance,
     * which makes getCoreApk skip the shell-upgrade reset.
     */
    private boolean coreUpdated;
    private String currentVersion;

    public CoreUpdateManager(Context applicationContext) {
        File fileDir = applicationContext.getDir("ncggame", Context.MODE_PRIVATE);
        updateDir = new File(fileDir, "update");
        // mkdir creates only the last level, which is enough because getDir has already created
        // the parent directory.
        updateDir.mkdir();

        currentVersion = readCurrentVersion(applicationContext);
    }

    private static final String UPDATE_DIR_NAME = "update";
    private static final String APK_NAME = "update.apk";
    private static final String TMP_APK_NAME = APK_NAME + ".tmp";

    /**
     * 检查是否连接wifi
     */
    public static boolean isWifiConnected(Context applicationContext) {
        // Starts as false, so no ConnectivityManager, no active network or any exception all count
        // as not on Wi-Fi.
        boolean type_wifi = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null != info) {
                YXLog.d(CoreUpdateManager.class, "network :" + info.toString());
                type_wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            } else {
                YXLog.d(CoreUpdateManager.class, "network :" + info);
            }
        } catch (Exception e) {
            YXLog.e(CoreUpdateManager.class, "network error:", e);
        }
        return type_wifi;
    }

    /**
     * 准备更新
     */
    public boolean prepareUpdate() {
        YXLog.d(CoreUpdateManager.class, "start core prepareUpdate");
        // Returns true when no upgrade is needed or the response lacks usable update info. It
        // returns the download result when an upgrade is attempted, and false when the request or
        // the JSON parsing throws.
        boolean needShowLogin = true;
        try {
            String resp = SDKHttpUtils.getInstance().getByParams(versionQueryUrl, null, null);
            YXLog.d(CoreUpdateManager.class, "prepareUpdate resp:" + resp);
            JSONObject json = new JSONObject(resp);
            int code = -1;
            if (json.has("code")) {
                code = json.getInt("code");
            }
            // Both 1 and 200 count as success; a missing code stays at -1 and skips the update.
            if ((code == 1 || code == 200) && json.has("updateVersion")) {
                String version = json.getString("updateVersion");
                UpdateInfo info = UpdateInfo.parse(version);
                if (null == info) {
                    return needShowLogin;
                }

                // The server version goes first and the current version second; currentVersion is
                // null when neither preferences nor the bundled asset supplied one.
                boolean needUpgrade = Util.isNewVersion(info.getVersion(), currentVersion);
                if (needUpgrade) {
                    YXLog.d(CoreUpdateManager.class, "coresdk needUpgrade:" + needUpgrade);
                }
                if (needUpgrade) {
                    this.coreUpdated = CoreDownloader.downloadCore(info);
                    // A failed download returns false here instead of the default true.
                    return this.coreUpdated;
                }
            }
        } catch (Exception e) {
            YXLog.e(CoreUpdateManager.class, "check core update error:", e);
            e.printStackTrace();
            needShowLogin = false;
        }

        return needShowLogin;
    }

    /**
     * 清理更新状态
     */
    public void clearUpdateState() {
        // Deletes the whole update directory and the stored MD5, so resolveApk(true) returns null
        // until the next verified download.
        FileUtil.delete(updateDir);
        PreferenceUtil.clearUpdateMD5();
    }

    /**
     * 获取需要升级的core文件
     */
    public File getCoreApk() {
        boolean shellUpdated = PreferenceUtil.isShellSDKUpgrade();
        // With the shell upgraded and no download in this run, the old update is discarded and the
        // bundled core is copied into update.apk. That file is returned without an MD5 check,
        // because the stored MD5 was just cleared.
        if (!this.coreUpdated && shellUpdated) {
            YXLog.i(CoreUpdateManager.class, "shell sdk upgrade");
            clearUpdateState();
            copyBundledCore();
            return resolveApk(false);
        }

        return resolveApk(true);
    }

    private File resolveApk(boolean verifyMd5) {
        File apk = new File(updateDir, APK_NAME);
        // With verification, the file is returned only if it exists and matches the MD5 saved by
        // the last verified download; otherwise the result is null.
        if (verifyMd5) {
            boolean exist = apk.exists();
            YXLog.d(CoreUpdateManager.class, "update exist : " + exist);
            if (apk.exists() && verifyMd5(apk)) {
                return apk;
            }// 不存在或md5校验不通过时返回空
            return null;
        }
        // Without verification the path is returned whether or not the file exists.
        return apk;
    }

    public void copyBundledCore() {
        try {
            Context context = SdkPlugin.getInstance().getContext();
            InputStream open = context.getAssets().open("ncggame/core.apk");
            // An IOException is only printed, so getCoreApk still returns the update.apk path even
            // though nothing was copied.
            FileUtil.copyFile(open, resolveApk(false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean verifyMd5(File apk) {
        String updateMD5 = PreferenceUtil.getUpdateMD5();
        String fileMD5 = FileUtil.getFileMD5(apk);
        YXLog.d(CoreUpdateManager.class, "updateMD5:" + updateMD5 + ", fileMD5:" + fileMD5);
        // Both digests are lowercased, so only the hex value matters, not its letter case.
        return TextUtils.equals(updateMD5.toLowerCase(), fileMD5.toLowerCase());
    }

    public void markShellUpdated() {
        // Records the current shell version and drops the stored update MD5 that resolveApk(true)
        // compares against.
        PreferenceUtil.updateShellVer();
        PreferenceUtil.clearUpdateMD5();
    }

    private String readCurrentVersion(Context applicationContext) {
        String version = null;

        String coreVer = PreferenceUtil.getCurrentCoreVer();
        YXLog.e(CoreUpdateManager.class, "has init core version: " + coreVer);
        // A core version saved in preferences wins. Otherwise the coreVersion property of the
        // bundled "ncggame/info" file is used, and a read failure leaves the result null.
        if (!TextUtils.isEmpty(coreVer)) {
            version = coreVer;
            return version;
        }

        try {
            // 读取当前APK内版本信息
            InputStream stream = applicationContext.getAssets().open("ncggame/info");
            Properties prop = new Properties();
            prop.load(stream);
            stream.close();
            version = prop.getProperty("coreVersion");
            YXLog.d(CoreUpdateManager.class, "readApkCoreVersion " + version);
        } catch (IOException e) {
            e.printStackTrace();
            YXLog.e(CoreUpdateManager.class, "readApkCoreVersion error", e);
        }

        return version;
    }
}
