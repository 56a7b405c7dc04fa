// Stands in for the app's backend: decryption of the request values the app's EncryptInterceptor sends
// (AES value, or RSA when the request header "type: rsa" is set). The RSA private key lives only here.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding with the app's 16-byte key, and RSA/ECB/PKCS1Padding in 128-byte blocks. */
public final class Crypto {

    /** The app's EncApi key (AppConstants.ENC_KEY). */
    public static final String AES_KEY = "9670c117b75b2f7b";

    /** PKCS#8 DER, Base64: the private half of AppConstants.getPublicKey(). */
    private static final String PRIVATE_KEY_B64 = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAND8FUbZRCNAcZi+322ZeTnijFmq+vbQTFXhAx5+MXATj6j9Ys4J1gwZ64C1Y3d9xNMISh8+e0ixkYIWnJGHj6dy+brtg4TLRZ0ZWxL7bADm/kT7afjPs9/RBj36h9N3FssRJjHZxwl4Ni3KKGg4aGeylruBL1Xw+igHaS9ElmOLAgMBAAECgYEAh+3e3PVGZ3NsL8C+zKfNfMQJK+2VTOIRNK6le7jy6QYgI/ejw4YMTlSxpEbXCoqocebrZ0UZpR+yGB4i+lllKoUt2WqwL76T/EsOuHu4CsIkoFcklnSlE1ytXXb5tNhDGTyVeo2bGAFFkw2seO2rPvT38kT8UQLIz9qzluLJ0SECQQDoWs+q5nNUYW2MrAdmHC8x5fp6P07E2SvsNLgBiWWc4mZdQIp6+FNR2RL4kG9sg5JlmNqrMfU3x016C3NbKWHxAkEA5kBylK6mZG0BdmKMg7TOYpylKo34DbQqMwTPZp5mokNThczIqi+HpXyEnJEzMBocaVzX1wZzyNghKau5mnjhOwJBALIB4Fbtdi2O9n5uzLxNm1p+9gXxukbUmfG78bw7pr0qNYH7kBvlYu+xffcvsC1SHzX2hI/jFhpFdfWqEBYm/gECQGTUFhkL/it+HKTV9Qh79eDzDdT7xINjwRMEaTpb5T/rUbkG+1yjYbhTNdNGNm87D/QHxzEPT0bFdohD/gwqIR8CQERvfMRPEh6nARHGDM/ZE0yLAeu7zpORvGzDkV7ovg/4yaIPRXUuqB/0eKoRDjrmDDhUxvrTrMpWVnrIuMovACI=";

    private static final Pattern PCT = Pattern.compile("%[0-9A-Fa-f]{2}");
    private static PrivateKey privateKey;

    private Crypto() {
    }

    /**
     * One raw (still URL-encoded) form or query value to plain text: URL-decode (twice when the app's
     * own URL-encoding was encoded again by OkHttp), then decrypt. A value that does not decrypt is
     * taken as sent in plain text (encryption switched off, excluded URLs).
     */
    public static String decryptParam(String raw, boolean rsa) {
        String v = Backend.urlDecode(raw);
        if (PCT.matcher(v).find()) {
            v = Backend.urlDecode(v);
        }
        String b64 = v.replace(' ', '+');
        try {
            return rsa ? rsaDecrypt(b64) : aesDecrypt(b64, AES_KEY);
        } catch (Exception e) {
            if (!rsa) {
                try {
                    // Security-centre client: same cipher; its key comes from its own config.
                    return aesDecrypt(b64, "aaaaaaaaaaaaaaaa");
                } catch (Exception ignored) {
                    // try the random keys issued with SMS requests (pref "aes_password")
                }
                for (String key : Accounts.randomKeys()) {
                    try {
                        return aesDecrypt(b64, key);
                    } catch (Exception ignored) {
                        // next
                    }
                }
            } else {
                try {
                    return aesDecrypt(b64, AES_KEY);
                } catch (Exception ignored) {
                    // plain value
                }
            }
            return v;
        }
    }

    public static String aesDecrypt(String base64, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
        return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** The app's EncApi.en, for curl checks and the debug endpoint. */
    public static String aesEncrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String rsaDecrypt(String base64) throws Exception {
        byte[] data = Base64.getDecoder().decode(base64);
        if (data.length == 0 || data.length % 128 != 0) {
            throw new IllegalArgumentException("not RSA blocks");
        }
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, privateKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += 128) {
            out.write(c.doFinal(data, off, 128));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY_B64)));
        }
        return privateKey;
    }
}
