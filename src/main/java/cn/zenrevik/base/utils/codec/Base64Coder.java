package cn.zenrevik.base.utils.codec;

import android.util.Base64;

/** Base64 text, such as a picture a web page hands over, to bytes. */
public class Base64Coder {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
