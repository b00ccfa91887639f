/*
 * A NestedScrollView that carries a theme mode. Each constructor reads the kkThemeMode attribute
 * through initAttrs and hands it to KKTheme. The drawable state is widened with KKTheme's theme
 * states. Every child that is added is passed to KKTheme.inheritTheme with this view.
 */
package kk.design.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.resources2.StyleableRes;

import kk.design.KKTheme;

/**
 *
 * 可以使用主题的ScrollView
 *
 *
 */
public class KKNestedScrollView extends NestedScrollView implements KKTheme.ThemeAware {

    public KKNestedScrollView(@NonNull Context context) {
        super(context);
        initAttrs(context, null, 0);
    }

    public final void initAttrs(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.KKNestedScrollView, defStyleAttr, 0);
        // Reads kkThemeMode from XML or the default style, falling back to 0 when it is absent.
        // The TypedArray is recycled before the mode is applied, because it must not be touched
        // after recycle.
        int themeValue = array.getInt(StyleableRes.KKNestedScrollView_kkThemeMode, 0);
        array.recycle();

        setThemeMode(themeValue);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] states = KKTheme.getThemeStates(this);
        // Asks the superclass for room for the theme states on top of extraSpace.
        // mergeDrawableStates appends them into this same array, which would overflow without that
        // extra length.
        int[] drawableState = super.onCreateDrawableState(extraSpace + states.length);
        mergeDrawableStates(drawableState, states);
        return drawableState;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        KKTheme.inheritTheme(this, child);
    }

    public KKNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public KKNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }
}
