/*
 * Encrypts and decrypts request parameter values with AES, using a key built from
 * AppConstants.ENC_KEY on every call. Ciphertext travels as Base64 text, and en and dec are
 * inverses, so a value from en round-trips through dec. One shared instance also returns a
 * public-key hex string, which starts empty and is not changed here.
 */
package com.evterel.component.utils;

import com.evterel.component.AppConstants;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Value cipher of the request parameters: AES/ECB/PKCS5Padding with AppConstants.ENC_KEY, Base64.
 */
public class EncApi {
    private static final EncApi INSTANCE = new EncApi();

    /** Hex of the server's pinned public key ("" = no pinning). */
    private String pubKey = "";

    public static EncApi getInstance() {
        return INSTANCE;
    }

    /**
     * The plain text's UTF-8 bytes are encrypted and then Base64-encoded. A new Cipher is made per
     * call because a Cipher instance holds state between calls.
     */
    public String en(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key());
        return Base64Utils.encode(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public String dec(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key());
        // trim removes surrounding whitespace or line breaks before Base64 decoding. A wrong key
        // or damaged text makes doFinal throw.
        return new String(cipher.doFinal(Base64Utils.decode(base64.trim())), StandardCharsets.UTF_8);
    }

    public String getPubKey() {
        return pubKey;
    }

    private static SecretKeySpec key() {
        // The key length is the ASCII byte count of ENC_KEY, so it must be 16, 24 or 32 characters
        // or init throws.
        return new SecretKeySpec(AppConstants.ENC_KEY.getBytes(StandardCharsets.US_ASCII), "AES");
    }
}
