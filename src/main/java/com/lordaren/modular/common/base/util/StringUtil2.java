package com.lordaren.modular.common.base.util;

/**
 * String checks.
 */
public final class StringUtil2 {

    private StringUtil2() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** The text with surrounding whitespace removed; "" for null. */
    public static String process(String s) {
        return s == null ? "" : s.trim();
    }
}
