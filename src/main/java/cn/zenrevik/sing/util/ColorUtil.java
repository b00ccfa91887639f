package cn.zenrevik.sing.util;

import android.graphics.Color;

/** Colour helpers of the pages. */
public final class ColorUtil {
    private ColorUtil() {
    }

    /**
     * A picture's colour made into a page background under white text: same hue, its saturation
     * kept, its brightness held at most 0.4.
     */
    public static int toBackgroundColor(int rgb) {
        float[] hsv = new float[3];
        Color.colorToHSV(rgb, hsv);
        hsv[2] = Math.min(hsv[2], 0.4f);
        return Color.HSVToColor(0xff, hsv);
    }
}
