// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: float comparison of layout values.
package com.taobao.weex.base;

public final class FloatUtil {
    private static final float EPSILON = .00001f;

    private FloatUtil() {
    }

    public static boolean floatsEqual(float a, float b) {
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        }
        return Math.abs(b - a) < EPSILON;
    }
}
