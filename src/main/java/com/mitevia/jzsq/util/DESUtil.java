/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. Both public methods require a key of at least 8 characters, build the key with
 * generateKeyV2 and return null for null input. decryptV2 reverses encryptV2 when it is given the
 * same key.
 */
package com.mitevia.jzsq.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {

    private final static String CHARSET = "utf-8";
    private final static String ALGORITHM = "DES/ECB/PKCS5Padding";

    private static Key generateKeyV2(String keyStr) throws Exception {
        // DESKeySpec uses only the first 8 bytes of the key, so keys sharing those bytes give the
        // same cipher; getBytes here encodes with the platform default charset.
        DESKeySpec desKeySpec = new DESKeySpec(keyStr.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        return secretKey;
    }

    /**
     * DES加密
     *
     * @param key key不能小于8位
     */
    public static String encryptV2(String key, String plainData) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        if (plainData == null) {
            return null;
        }
        try {
            Key deskey = generateKeyV2(key);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            byte[] bytes = cipher.doFinal(plainData.getBytes(CHARSET));

            // Base64.DEFAULT inserts line breaks into long output, and decoding with DEFAULT
            // accepts them on the way back.
            return new String(android.util.Base64.encode(bytes, android.util.Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainData;
    }

    /**
     * DES解密
     *
     * @param key 不能小于8位
     */
    public static String decryptV2(String key, String code) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        if (code == null) {
            return null;
        }
        try {
            Key deskey = generateKeyV2(key);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, deskey);
            return new String(cipher.doFinal(
                    android.util.Base64.decode(code.getBytes(CHARSET), android.util.Base64.DEFAULT)), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned on any failure, such as a padding error from a wrong key or input that is not
        // valid Base64 ciphertext.
        return null;
    }


    /**
     * Round-trips a sample JSON string through encryptV2 and decryptV2; the result is neither
     * printed nor checked.
     */
    public static void main(String[] args) {
        String key = "YOUR_DES_KEY_HERE";

        String orginalData = "{\"tel\":\"13800000000\",\"timestamp\":\"1649232324128\"}";
        String cipherData = encryptV2(key, orginalData);

        decryptV2(key, cipherData);
    }


}
