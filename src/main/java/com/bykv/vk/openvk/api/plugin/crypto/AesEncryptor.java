/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64.
 * It returns null if any step throws.
 */
package com.bykv.vk.openvk.api.plugin.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    public static String encryptAes(String str, String iv, String key) {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. The key and IV bytes come from the strings'
            // default-charset encoding, so the IV string must encode to exactly 16 bytes.
            cipher.init(1, secretKeySpec, new IvParameterSpec(iv.getBytes()));
            return Base64.encodeToString(cipher.doFinal(str.getBytes("utf-8")), 0);
        } catch (Throwable e) {
            return null;
        }
    }
}
