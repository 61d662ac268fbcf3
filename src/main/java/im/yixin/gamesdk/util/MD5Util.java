/*
 * MD5 digests rendered as 32 lower-case hex characters.
 */
package im.yixin.gamesdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null is hashed as the empty string.
     */
    public static String getEncodeMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255. For example, byte -1 gives "ff"
                // rather than "ffffffff", so every byte adds exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of s followed by salt, so a null uid still gives its own stable value.
     */
    public static String getEncodeMD5String(String s, String salt) {
        // Null parts become empty strings, so (null, "s"), ("", "s") and ("s", null) all hash the
        // same text "s".
        return getEncodeMD5String((s == null ? "" : s) + (salt == null ? "" : salt));
    }
}
