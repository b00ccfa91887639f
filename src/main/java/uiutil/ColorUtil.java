package uiutil;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.Nullable;

/**
 * Colour helpers of the auth drawables.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** The colour of the list for a state set; transparent for a null list. */
    public static int getColorForState(@Nullable ColorStateList colors, int[] stateSet) {
        if (colors == null) {
            return Color.TRANSPARENT;
        }
        return colors.getColorForState(stateSet, colors.getDefaultColor());
    }

    /** Scales the colour's own alpha by alpha (0..255). */
    public static int withAlpha(int color, int alpha) {
        final int a = Color.alpha(color) * Math.max(0, Math.min(255, alpha)) / 255;
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
