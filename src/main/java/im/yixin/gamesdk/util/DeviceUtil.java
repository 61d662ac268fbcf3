/*
 * Static helpers that read device facts: a local IPv4 address from the network interfaces, the
 * Android release, manufacturer and model, and ANDROID_ID.
 */
package im.yixin.gamesdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent in the request headers.
 */
public class DeviceUtil {

    /**
     * The first IPv4 address that is not a loopback one, or "" when there is none.
     */
    public static String getIpAddress(Context context) {
        // Interfaces and their addresses are walked in enumeration order, and the first
        // non-loopback IPv4 address wins; IPv6 addresses are skipped. Any exception is logged and
        // gives the empty-string result.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            YXLogUtil.e("getIpAddress error", e);
        }
        return "";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo() {
        // Manufacturer and model are joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        // A null context gives an empty string instead of throwing.
        if (context == null) {
            return "";
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
