package com.lordaren.push.util;

/**
 * Keeps the Android id the push SDK was configured with.
 */
public final class ImageRotationUtil {

    private static volatile String androidId;

    private ImageRotationUtil() {
    }

    public static void setAndroidId(String id) {
        androidId = id;
    }

    public static String getAndroidId() {
        return androidId;
    }
}
