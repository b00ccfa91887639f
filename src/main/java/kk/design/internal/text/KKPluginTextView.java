/*
 * Adds the design theme mode to the emoji and icon text view: setThemeMode hands the mode to
 * KKTheme, and onCreateDrawableState appends KKTheme's theme states so that state-based drawables
 * and colours can follow the theme.
 */
package kk.design.internal.text;

import android.content.Context;
import android.util.AttributeSet;

import kk.design.KKTheme;

/**
 * The base text view of the kk design widgets: it takes part in the design theme mode.
 */
public class KKPluginTextView extends KKEmotionTextView implements KKTheme.ThemeAware {

    public KKPluginTextView(Context context) {
        super(context);
    }

    public KKPluginTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKPluginTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] states = KKTheme.getThemeStates(this);
        // Asks the superclass for room for the theme states on top of extraSpace, because
        // mergeDrawableStates writes them into spare slots of this same array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + states.length);
        mergeDrawableStates(drawableState, states);
        return drawableState;
    }
}
