package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kk.design.KKTheme;

/**
 * A bubble layout whose arrow points at its anchor; the bubble itself is its background.
 */
public class KKArrowLayout extends FrameLayout implements KKTheme.ThemeAware {

    public KKArrowLayout(Context context) {
        super(context);
    }

    public KKArrowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKArrowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Light or dark design theme for this bubble and the theme-aware views in it. */
    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }
}
