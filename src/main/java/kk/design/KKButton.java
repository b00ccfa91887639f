package kk.design;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;

/**
 * The design library's button; its theme picks one of the design button styles.
 */
public class KKButton extends AppCompatButton {

    public KKButton(Context context) {
        super(context);
    }

    public KKButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int theme;

    public void setTheme(int theme) {
        this.theme = theme;
        refreshDrawableState();
    }

    public int getTheme() {
        return theme;
    }

    /** The button's fill colour, per state. */
    public void setStyleFillColor(ColorStateList colors) {
        setSupportBackgroundTintList(colors);
    }

    /** The button's text colour, per state. */
    public void setStyleTextColor(ColorStateList colors) {
        setTextColor(colors);
    }
}
