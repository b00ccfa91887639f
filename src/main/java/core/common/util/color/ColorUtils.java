package core.common.util.color;

import android.graphics.Color;

/** The play page's colours made from its cover's palette. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour rate of the way from color to white (0 color itself, 1 white). */
    public static int getBlendColor(int color, float rate) {
        return androidx.core.graphics.ColorUtils.blendARGB(color, Color.WHITE, rate);
    }

    /** A cover's colour as the page's theme: its hue, dark enough (lightness at most 0.3) for white text. */
    public static int getThemeColor(int rgb) {
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(rgb, hsl);
        hsl[2] = Math.min(hsl[2], 0.3f);
        return androidx.core.graphics.ColorUtils.HSLToColor(hsl);
    }
}
