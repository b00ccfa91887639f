package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;

import kk.design.KKTheme;
import android.widget.LinearLayout;

/**
 * The design library's linear layout.
 */
public class KKLinearLayout extends LinearLayout implements KKTheme.ThemeAware {

    public KKLinearLayout(Context context) {
        super(context);
    }

    public KKLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Light or dark design theme for this layout and the theme-aware views that follow it. */
    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }
}
