package kk.design;

import android.content.Context;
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
}
