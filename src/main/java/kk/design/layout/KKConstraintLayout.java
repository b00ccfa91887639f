package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;

import kk.design.KKTheme;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The design library's constraint layout.
 */
public class KKConstraintLayout extends ConstraintLayout implements KKTheme.ThemeAware {

    public KKConstraintLayout(Context context) {
        super(context);
    }

    public KKConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Light or dark design theme for this layout and the theme-aware views that follow it. */
    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }
}
