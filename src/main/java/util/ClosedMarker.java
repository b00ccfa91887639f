package util;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.resources2.ColorRes2;

/**
 * Applies the kk design text styling to a TextView: a theme (a size and a colour from the design
 * scale), then a theme colour, style and size that override it, a size in design units, and the
 * scale mode, which lets the size follow the system font scale.
 */
public class ClosedMarker {

    /** Sizes (sp) of the design scale, indexed by theme size (and by theme for the base size). */
    private static final float[] SIZES_SP = {28f, 24f, 20f, 18f, 17f, 16f, 15f, 14f, 13f, 12f, 11f, 10f};
    /** Colours of the design palette, indexed by theme text colour. */
    private static final int[] COLORS = {
            ColorRes2.kk_text_primary, ColorRes2.kk_text_secondary, ColorRes2.kk_text_tertiary,
            ColorRes2.kk_color_white, ColorRes2.kk_color_red, ColorRes2.kk_color_link
    };

    @NonNull
    private final TextView view;
    private int theme = -1;
    private int themeTextColor = -1;
    private int themeTextStyle = -1;
    private int themeTextSize = -1;
    private int designTextSizeUnit = -1;
    private float designTextSize = 0f;
    private int scaleMode = 3;

    public ClosedMarker(@NonNull TextView view) {
        this.view = view;
    }

    public void setTheme(int theme) {
        this.theme = theme;
        apply();
    }

    public void setThemeTextColor(int themeTextColor) {
        this.themeTextColor = themeTextColor;
        apply();
    }

    public void setThemeTextStyle(int themeTextStyle) {
        this.themeTextStyle = themeTextStyle;
        apply();
    }

    public void setThemeTextSize(int themeTextSize) {
        this.themeTextSize = themeTextSize;
        apply();
    }

    public void setDesignTextSizeUnit(int designTextSizeUnit) {
        this.designTextSizeUnit = designTextSizeUnit;
        apply();
    }

    public void setDesignTextSize(float designTextSize) {
        this.designTextSize = designTextSize;
        apply();
    }

    public void setThemeScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        apply();
    }

    /** Values out of range (for example -1) leave the view's own value as it is. */
    private void apply() {
        final int colorIndex = themeTextColor >= 0 ? themeTextColor : -1;
        if (colorIndex >= 0 && colorIndex < COLORS.length) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), COLORS[colorIndex]));
        }
        if (themeTextStyle == 0 || themeTextStyle == 1) {
            view.setTypeface(Typeface.create(view.getTypeface(),
                    themeTextStyle == 1 ? Typeface.BOLD : Typeface.NORMAL));
        }
        float sizeSp = -1f;
        if (themeTextSize >= 0 && themeTextSize < SIZES_SP.length) {
            sizeSp = SIZES_SP[themeTextSize];
        } else if (theme >= 0 && theme < SIZES_SP.length) {
            sizeSp = SIZES_SP[theme];
        }
        if (designTextSize > 0f) {
            final int unit = designTextSizeUnit >= 0 ? designTextSizeUnit : TypedValue.COMPLEX_UNIT_DIP;
            view.setTextSize(unit, designTextSize * fontScale());
        } else if (sizeSp > 0f) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeSp * fontScale());
        }
    }

    /** Scale mode 0 keeps the design size; other modes follow the system font scale. */
    private float fontScale() {
        if (scaleMode == 0) {
            return 1f;
        }
        final Configuration configuration = view.getResources().getConfiguration();
        return configuration.fontScale > 0f ? configuration.fontScale : 1f;
    }
}
