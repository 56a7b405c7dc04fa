/*
 * Decodes a Base64 X.509 public key and encrypts the data in pieces with RSA PKCS#1 padding,
 * writing the cipher blocks one after another into a single array.
 */
package com.evterel.component.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with a 1024-bit public key: the data is encrypted in 117-byte blocks and the
 * cipher blocks are joined.
 */
public class RsaUtils {
    /**
     * A 1024-bit key gives 128-byte blocks, and PKCS#1 padding uses 11 of those bytes, which
     * leaves 117 for data.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(publicKey);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: 250 bytes become pieces of 117, 117 and 16, which gives 3 × 128 = 384 output
        // bytes. Empty data gives an empty array.
        for (int offset = 0; offset < data.length; offset += MAX_ENCRYPT_BLOCK) {
            int len = Math.min(MAX_ENCRYPT_BLOCK, data.length - offset);
            out.write(cipher.doFinal(data, offset, len));
        }
        return out.toByteArray();
    }
}
