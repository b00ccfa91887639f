/*
 * Builds an encrypted form of a string or a JSON object from fresh random hex strings drawn from
 * SecureRandom. encryptMessage draws a 32-character hex string and swaps its halves to form the
 * AES key. It then draws a 16-character hex string to use as the IV, and puts "3" and both random
 * strings in front of the ciphertext. encryptJson wraps the result as a message field plus a
 * cypher field. It falls back to the plain text with cypher 0 when the encrypted string is empty
 * or a step throws.
 */
package com.bykv.vk.openvk.api.plugin.crypto;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.JProtect;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

public class CipherTokenUtil {
    /**
     * 8 random bytes give 16 hex characters, which later encode to the 16-byte IV. Any other
     * result gives null.
     */
    public static String generateKey() {
        String message = randomHex(8);
        if (message == null || message.length() != 16) {
            return null;
        } else {
            return message;
        }
    }

    @JProtect
    public static String encryptMessage(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String iv = generateIv();
        // A 32-character string is split at position 16 and its halves are swapped. The result is
        // still 32 characters, which AesEncryptor turns into a 32-byte key.
        String key = swapHalves(iv, 32);
        String value = generateKey();
        // Version tag "3", then both hex strings, then the Base64 AES ciphertext
        return "3" + iv + value + (key != null && value != null ? AesEncryptor.encryptAes(str, value, key) : null);
    }

    private static SecureRandom newSecureRandom() {
        // getInstanceStrong is used only from API 26 on. If it throws, a default SecureRandom is
        // used instead.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                return SecureRandom.getInstanceStrong();
            } catch (Throwable e) {
                return new SecureRandom();
            }
        } else {
            return new SecureRandom();
        }
    }

    @JProtect
    public static JSONObject encryptJson(JSONObject message) {
        JSONObject jsonObject = new JSONObject();
        if (message == null) {
            return jsonObject;
        }
        try {
            String str = encryptMessage(message.toString());
            if (!TextUtils.isEmpty(str)) {
                jsonObject.put("message", str);
                jsonObject.put("cypher", 3);
            } else {
                jsonObject.put("message", message.toString());
                jsonObject.put("cypher", 0);
            }
        } catch (Throwable e) {
            try {
                jsonObject.put("message", message.toString());
                jsonObject.put("cypher", 0);
            } catch (Throwable ignored) {

            }
        }
        return jsonObject;
    }

    public static String generateIv() {
        String message = randomHex(16);
        if (message == null || message.length() != 32) {
            return null;
        } else {
            return message;
        }
    }

    public static String swapHalves(String str, int length) {
        if (str == null || str.length() != length) {
            return null;
        }
        int half = length / 2;
        return str.substring(half, length) + str.substring(0, half);
    }

    public static String randomHex(int byteNum) {
        Random random;
        random = newSecureRandom();
        try {
            byte[] arrayOfBytes = new byte[byteNum];
            random.nextBytes(arrayOfBytes);
            return HexEncoder.toHex(arrayOfBytes);
        } catch (Exception e) {
            return null;
        }
    }
}
