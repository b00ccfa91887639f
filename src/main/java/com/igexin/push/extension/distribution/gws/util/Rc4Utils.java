/*
 * Implements the RC4 stream cipher. The key first scrambles a 256-entry permutation, then each
 * output byte is the data byte XORed with the next keystream byte. Because XOR is its own inverse,
 * rc4Encrypt and rc4Decrypt run the same routine, and applying it twice with one key restores the
 * input. Keys come from String.getBytes in the platform default charset.
 */
package com.igexin.push.extension.distribution.gws.util;

public final class Rc4Utils {

    private static final String TAG = "RC4Utils";

    private static String defaultKey() {
        return null;
    }

    private static void swap(int[] data, int i, int j) {
        int tmp = data[i];
        data[i] = data[j];
        data[j] = tmp;
    }

    /**
     * Accepts keys of 1 to 256 bytes that contain the value 14 at most three times; a fourth
     * occurrence rejects the key.
     */
    private static boolean isValidKey(byte[] key) {
        int length = key.length;
        if (length <= 0 || length > 256) {
            return false;
        }

        int occurrenceCount = 0;
        for (int k = 0; k < length; k++) {
            if ((key[k] & 0xff) == 14) {
                occurrenceCount++;
                if (occurrenceCount > 3) {
                    return false;
                }
            }
        }

        return true;
    }

    public static byte[] rc4Encrypt(byte[] data, String key) {
        return rc4Process(data, key.getBytes());
    }

    public static byte[] rc4Decrypt(byte[] data, String key) {
        return rc4Process(data, key.getBytes());
    }

    private static byte[] rc4Process(byte[] data, byte[] key) {
        if (!isValidKey(key)) {
            throw new IllegalArgumentException("key is fail!");
        }

        // Empty data is rejected with an exception rather than returning an empty array.
        int length = data.length;
        if (length <= 0) {
            throw new IllegalArgumentException("data is fail!");
        }

        int[] S = new int[256];
        for (int i = 0; i < 256; i++) {
            S[i] = i;
        }
        int j = 0;
        // Key scheduling cycles through the key bytes. With key "A" (65), step 0 sets j = (0 + 0 +
        // 65) % 256 = 65 and swaps S[0] with S[65].
        for (int i = 0; i < 256; i++) {
            int kb = (key[i % key.length] & 0xff);
            j = (j + S[i] + kb) % 256;
            swap(S, i, j);
        }

        byte[] result = new byte[length];
        int i = 0;
        j = 0;
        // i and j carry from byte to byte, so the keystream depends on position. Because S is
        // rebuilt locally on every call, separate calls never share state.
        for (int k = 0; k < length; k++) {
            i++;
            i %= 256;
            j = (j + S[i]) % 256;
            swap(S, i, j);
            int t = (S[i] + S[j]) % 256;
            result[k] = (byte) (S[t] ^ data[k]);
        }
        return result;
    }

}
