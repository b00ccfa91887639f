package kk.design;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The design library's radio button; it takes part in the design theme mode.
 */
public class KKRadioButton extends AppCompatRadioButton implements KKTheme.ThemeAware {

    public KKRadioButton(Context context) {
        super(context);
    }

    public KKRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }
}
