/*
 * An abstract ViewGroup base that carries a theme mode. Each constructor reads kkThemeMode through
 * initAttrs and applies it via KKTheme. Theme states are merged into the drawable state, and each
 * added child is passed to KKTheme.inheritTheme. Subclasses still have to provide ViewGroup's
 * abstract onLayout.
 */
package kk.design.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.StyleableRes;

import kk.design.KKTheme;

/**
 *
 * 自定义控件
 *
 *
 */
public abstract class KKViewGroup extends ViewGroup implements KKTheme.ThemeAware {

    public KKViewGroup(@NonNull Context context) {
        super(context);
        initAttrs(context, null, 0, 0);
    }

    public final void initAttrs(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes) {

        // Unlike the scroll view, this takes a default style resource as well. The public
        // constructors always pass 0 for it. A missing attribute gives mode 0, and the array is
        // recycled before the mode is applied.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.KKViewGroup, defStyleAttr, defStyleRes);
        int themeValue = array.getInt(StyleableRes.KKViewGroup_kkThemeMode, 0);
        array.recycle();

        setThemeMode(themeValue);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] states = KKTheme.getThemeStates(this);
        // Reserves space for the theme states so that mergeDrawableStates can append them without
        // overflowing the returned array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + states.length);
        mergeDrawableStates(drawableState, states);
        return drawableState;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        KKTheme.inheritTheme(this, child);
    }

    public KKViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
    }

    public KKViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }
}
