/*
 * Encrypts and decrypts strings with a key built from the key text's ASCII bytes; the cipher text
 * travels as single-line Base64.
 */
package cn.brarotia.hf.securitycenter.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The security centre's value cipher, same protocol as the app's EncApi: AES/ECB/PKCS5Padding with
 * a 16-character ASCII key, Base64 (NO_WRAP) of the cipher text.
 */
public class CipherUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Throws on any failure, such as a key of an unsupported length. Padding always adds bytes: 5
     * plain bytes give 16 cipher bytes (24 Base64 characters), and 16 give 32 (44).
     */
    public static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Base64 cipher text back to plain text; the input as it came when it does not decrypt. */
    public static String decrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
            // The input is trimmed first. A wrong key, bad Base64 or bad padding lands in the
            // catch, and null input comes back as null.
            return new String(cipher.doFinal(Base64.decode(base64.trim(), Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return base64;
        }
    }
}
