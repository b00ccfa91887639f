package t10;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.Nullable;

/**
 * Colour helpers of the design drawables.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** Gives a shape its fill colours; a null list clears the fill. */
    public static void setColorStateList(GradientDrawable drawable, @Nullable ColorStateList colors) {
        drawable.setColor(colors);
    }
}
