/*
 * Downloads a new core APK from the update's URL into the app-private "ncggame/update" directory,
 * trying up to four times and reporting each failed attempt through sendFeedback. Each attempt
 * writes to a temporary file and checks its MD5 against the expected value and its package name.
 * Only then is it copied to update.apk and its MD5 stored in preferences. CoreUpdateManager later
 * checks update.apk against that stored MD5, so both the copy and the preference write must happen
 * for a download to count.
 */
package im.yixin.gamesdk.plugin.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import im.yixin.gamesdk.api.YXGameApiFactory;
import im.yixin.gamesdk.plugin.apk.ApkVerifier;
import im.yixin.open.sdk.util.SDKHttpUtils;
import im.yixin.util.DevicesUtils;
import im.yixin.util.FileUtil;
import im.yixin.util.PreferenceUtil;
import im.yixin.util.YXLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更新 coresdk
 */
public class CoreDownloader {
    /**
     * Endpoint for the form-encoded failure reports posted by sendFeedback.
     */
    private static final String feedbackUrl = "http://feedback.example/ft/commentInner.fb";

    /**
     * 下载更新core
     */
    public static boolean downloadCore(UpdateInfo info) {
        // Returns true only when a verified APK has been copied to update.apk; a null info returns
        // false without touching the update directory.
        if (info == null) {
            return false;
        }

        Context applicationContext = YXGameApiFactory.get().getApplicationContext();
        File fileDir = applicationContext.getDir("ncggame", Context.MODE_PRIVATE);
        File updateDir = new File(fileDir, "update");
        File updateFile = new File(updateDir, "update.apk");

        // Runs i from 0 through 3 inclusive, so at most four attempts; i goes into every feedback
        // message to identify the failing attempt.
        for (int i = 0; i <= 3; i++) {
            YXLog.d(CoreDownloader.class, "start download coresdk " + i);

            // Wiping the whole update directory at the start of each attempt removes any earlier
            // update.apk as well as leftovers from a failed attempt, so a false result leaves no
            // update file behind.
            FileUtil.delete(updateDir);
            updateDir.mkdirs();
            // 下载文件
            File tmpFile = new File(updateDir, "update.apk" + ".tmp");
            FileUtil.create(tmpFile, true);

            InputStream inputStream = null;
            RandomAccessFile file = null;
            // Declared outside the try so the catch block can attach whatever response headers
            // were received before an exception.
            Map<String, List<String>> headerFields = null;

            try {
                URL url = new URL(info.getDownloadUrl());
                URLConnection conn = url.openConnection();
                conn.setReadTimeout(10 * 1000);
                conn.setConnectTimeout(5 * 1000);
                // Headers are read before the body, so they are still available for feedback if
                // reading the stream then fails.
                headerFields = conn.getHeaderFields();
                inputStream = conn.getInputStream();
                file = new RandomAccessFile(tmpFile, "rw");
                byte buffer[] = new byte[1024];
                // The write position advances by the bytes actually read; for example, reads of
                // 1024, 1024 and 300 bytes place the chunks at 0, 1024 and 2048, giving a
                // 2348-byte file.
                int offset = 0;// 每次写入的位置
                int step = 0;
                while ((step = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    file.seek(offset);
                    file.write(buffer, 0, step);
                    // Syncing after every chunk forces each write to storage before the next read.
                    file.getFD().sync();
                    offset = offset + step;
                }

                // 判断文件是否完整
                file.getFD().sync();
                String fileMD5 = FileUtil.getFileMD5(tmpFile);
                // Both digests are lowercased, so a hex MD5 matches whatever its letter case.
                if (!TextUtils.equals(fileMD5.toLowerCase(), info.getMd5().toLowerCase())) {
                    sendFeedback(String.format("第%d下载, 成功, MD5校验失败", i), headerFields);
                    FileUtil.delete(tmpFile);
                    YXLog.d(CoreDownloader.class, "start download coresdk error");
                    // An MD5 mismatch counts as a transfer error and moves on to a fresh download.
                    continue;
                }

                // apk 包名校验
                if (!(ApkVerifier.verifyApk(applicationContext, tmpFile.getAbsolutePath(), "im.yixin.game.sdk.core"))) {
                    sendFeedback(String.format("第%d下载, 成功, APK包名校验失败", i), headerFields);
                    // Unlike an MD5 mismatch, a package name mismatch is not retried: the method
                    // returns false at once, and the finally block still deletes the temp file.
                    return false;
                }

                FileUtil.copyFile(tmpFile, updateFile);
                // update.apk is only checked later against the MD5 saved here.
                PreferenceUtil.setUpdateMD5(info.getMd5());
                YXLog.d(CoreDownloader.class, "update file : " + updateFile.getPath() + ", md5:" + fileMD5);
                YXLog.d(CoreDownloader.class, "start download coresdk success " );

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Failures while connecting, reading or verifying are printed and reported, and
                // the loop then goes on to the next attempt.
                sendFeedback(String.format("第%d下载, 发生异常\n%s", i, e.getMessage()), headerFields);
            } finally {
                if (null != file) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Runs on every path, including success after the copy, so only update.apk remains
                // in the directory.
                FileUtil.delete(tmpFile);
            }
        }

        // Reached only after all four attempts failed on MD5 or with an exception.
        return false;
    }

    /**
     * Builds a form from fixed ids, the app name, a title and an
     * "Android<release>|<brand>|<model>" device string, and posts it GBK-encoded. The content is
     * the message followed by one "key:[values]" line per response header. Any failure of the post
     * is only printed, so reporting never breaks the download loop.
     */
    public static void sendFeedback(String msg, Map<String, List<String>> headerfields) {
        Context context = YXGameApiFactory.get().getApplicationContext();
        Map<String, String> texts = new HashMap<String, String>();
        texts.put("feedbackId", "YOUR_FEEDBACK_ID");
        texts.put("productId", "YOUR_PRODUCT_ID");
        texts.put("userName", DevicesUtils.getAppName(context));
        texts.put("title", "更新Core失败");
        texts.put("flash", "Android" + Build.VERSION.RELEASE + "|" + Build.BRAND + "|" + Build.MODEL);
        StringBuilder content = new StringBuilder();
        content.append(msg);
        // Null or empty headers, such as after an exception before any response, leave the content
        // as the message alone.
        if (null != headerfields && headerfields.size() > 0) {
            content.append("\n");
            // For HTTP responses the status line is stored under a null key, which StringBuilder
            // appends as "null".
            for (Map.Entry<String, List<String>> field : headerfields.entrySet()) {
                content.append(field.getKey());
                content.append(":");
                if (field.getValue() != null) {
                    // The list's toString renders the values as "[v1, v2]".
                    content.append(field.getValue());
                }
                content.append("\n");
            }
        }
        texts.put("content", content.toString());

        try {
            SDKHttpUtils.getInstance().post(feedbackUrl, "application/x-www-form-urlencoded;", texts, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
