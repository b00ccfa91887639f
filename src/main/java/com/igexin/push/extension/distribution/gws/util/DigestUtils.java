/*
 * Computes MD5 and SHA-1 digests through java.security.MessageDigest. Each helper logs through
 * GwsLogger and returns null when the digest cannot be produced. md5Hex also renders the MD5 as
 * lowercase hex.
 */
package com.igexin.push.extension.distribution.gws.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {

    /**
     * Used building output as Hex
     */
    private static final char[] DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * The string is encoded with the platform default charset, so the same text can hash
     * differently where defaults differ; when MD5 is available the result is 32 characters.
     */
    static String md5Hex(final String in) {
        final byte[] bytesOfMessage = in.getBytes();
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            GwsLogger.logError(ex);
        }
        if (md == null) {
            return null;
        }
        md.update(bytesOfMessage);
        byte[] data = md.digest();

        final int l = data.length;
        final char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // The mask first turns the signed byte into 0–255. For 0xAB (stored as -85), 0xF0 &
            // -85 is 0xA0, and shifting right by 4 gives 10, which is 'a'. Likewise 0x0F & -85 is
            // 11, which is 'b'.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        return new String(out);
    }

    public static byte[] md5(byte[] data) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            GwsLogger.logError(ex);
        }
        if (md == null) {
            return null;
        }
        md.update(data);
        return md.digest();
    }

    /**
     * Any exception, including one thrown from digest, is logged and yields null.
     */
    public static byte[] sha1(byte[] data) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            return md.digest(data);
        } catch (Exception ex) {
            GwsLogger.logError(ex);
        }
        return null;
    }

}
