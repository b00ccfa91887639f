package cn.zenrevik.tingshu.ui.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Theme-coloured drawables and colour lists built in code. */
public final class ThemeDrawableUtils {
    private ThemeDrawableUtils() {
    }

    /** A colour list: selectedColor for a selected view, normalColor otherwise. */
    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor});
    }

    /** A rectangle filled with color, its corners rounded by radius (px). */
    public static Drawable createRoundRectDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A rounded rectangle filled with fillColor and outlined strokeWidth px wide in strokeColor. */
    public static Drawable createStrokeRoundRectDrawable(int fillColor, float radius, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = (GradientDrawable) createRoundRectDrawable(fillColor, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
