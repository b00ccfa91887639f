/*
 * Tells the device's maker by matching Build.MANUFACTURER or Build.BRAND against a fixed list of
 * names for each maker; a check passes when either field equals any listed name.
 */
package com.lordaren.modular.common.base.util;

import android.os.Build;

/** Which maker's system the device runs, from its manufacturer and brand. */
public final class RomUtil {

    private RomUtil() {
    }

    private static boolean madeBy(String... names) {
        for (String name : names) {
            // An exact match that ignores case, so a brand of "Honor" passes isHuawei while
            // "HONOR-X" does not; a null field simply fails to match.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return madeBy("huawei", "honor");
    }

    public static boolean isVivo() {
        return madeBy("vivo");
    }

    public static boolean isOppo() {
        return madeBy("oppo", "realme", "oneplus");
    }

    public static boolean isMiui() {
        return madeBy("xiaomi", "redmi");
    }
}
