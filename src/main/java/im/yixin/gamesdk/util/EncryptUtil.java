/*
 * AES in ECB mode with PKCS5 padding. The key is the MD5 digest of KEY_SEED, rebuilt with a new
 * Cipher on every call. encryptAES turns UTF-8 text into Base64 without line breaks, and
 * decryptAES reverses it; getEncodeString and getDecodeString only call these two. Both return
 * null for null input or on any failure, after logging.
 */
package im.yixin.gamesdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the statistic header and for the values that DBOpenHelper stores. Text goes in as
 * UTF-8 and comes out as Base64.
 */
public class EncryptUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String KEY_SEED = "YXSdkGame1234";

    private static Cipher cipher(int mode) throws Exception {
        // The 16-byte MD5 digest makes this AES-128. The same seed gives the same key on every
        // call, so anything encryptAES produced can be decrypted by decryptAES.
        byte[] key = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    /**
     * Returns null for null input or when the cipher fails.
     */
    public static String encryptAES(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line, and decryptAES must decode it with the same
            // flag.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            YXLogUtil.e("encryptAES error", e);
            return null;
        }
    }

    public static String decryptAES(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Invalid Base64, a bad length or bad padding throws and gives null, so a caller
            // cannot tell a failed decrypt from null input.
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            YXLogUtil.e("decryptAES error", e);
            return null;
        }
    }

    public static String getEncodeString(String text) {
        return encryptAES(text);
    }

    public static String getDecodeString(String text) {
        return decryptAES(text);
    }
}
