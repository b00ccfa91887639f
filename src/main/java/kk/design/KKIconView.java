/*
 * Adds two helpers to AppCompat's image view, one for showing and one for tinting. It joins the
 * design theme mode by handing setThemeMode to KKTheme.
 */
package kk.design;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon of the design library.
 */
public class KKIconView extends AppCompatImageView implements KKTheme.ThemeAware {

    public KKIconView(Context context) {
        super(context);
    }

    public KKIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows or hides the icon. */
    public void setShow(boolean show) {
        // Hiding uses GONE rather than INVISIBLE, so a hidden icon takes no space in its layout.
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Tints the icon by the view's state. */
    public void setThemeTintColor(ColorStateList tint) {
        setImageTintList(tint);
    }

    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }
}
