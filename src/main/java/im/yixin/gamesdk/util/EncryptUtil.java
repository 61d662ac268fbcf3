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

    private static SecretKeySpec key() throws Exception {
        byte[] raw = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(raw, "AES");
    }

    /**
     * Returns null for null input or when the cipher fails.
     */
    public static String encryptAES(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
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
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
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
