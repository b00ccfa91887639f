package com.igexin.push.extension.distribution.gws.util;

import android.util.Base64;

/** Makes keys from device values, and reads the Base64 data the extension stores. */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    /** The MD5 of the text's bytes, in lower-case hex; null when the digest fails. */
    public static String encode(String text) {
        return DigestUtils.md5Hex(text);
    }

    /** Decodes Base64 data. */
    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
