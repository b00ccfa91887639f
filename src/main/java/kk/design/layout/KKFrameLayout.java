package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;

import kk.design.KKTheme;
import android.widget.FrameLayout;

/**
 * The design library's frame layout.
 */
public class KKFrameLayout extends FrameLayout implements KKTheme.ThemeAware {

    public KKFrameLayout(Context context) {
        super(context);
    }

    public KKFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Light or dark design theme for this layout and the theme-aware views that follow it. */
    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }
}
