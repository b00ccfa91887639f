package kk.design;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The design library's on/off switch; it takes part in the design theme mode.
 */
public class KKSwitch extends SwitchCompat implements KKTheme.ThemeAware {

    public KKSwitch(Context context) {
        super(context);
    }

    public KKSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }
}
