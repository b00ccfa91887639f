package util;

import android.util.Base64;

/** Small conversions the WNS code uses on stored and configured strings. */
public final class IpAddressUtil {
    private IpAddressUtil() {
    }

    /** The number in value, or defValue when it is not one. */
    public static int parseInt(String value, int defValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** The bytes of a Base64 string; empty for text that is not Base64. */
    public static byte[] decode(String value) {
        try {
            return Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
