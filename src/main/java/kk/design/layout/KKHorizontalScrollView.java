/*
 * Scroll view whose theme handling is delegated to KKTheme: each child is passed to
 * KKTheme.inheritTheme with this view when added, and setThemeMode forwards to
 * KKTheme.setThemeMode.
 */
package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kk.design.KKTheme;

/**
 * A horizontal scroll view of the design library whose children follow its theme mode.
 */
public class KKHorizontalScrollView extends HorizontalScrollView implements KKTheme.ThemeAware {

    public KKHorizontalScrollView(@NonNull Context context) {
        super(context);
    }

    public KKHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KKHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called for every child however it arrives, through addView or from an inflated layout, so
     * inflated children get the theme too.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        KKTheme.inheritTheme(this, child);
    }

    /**
     * The mode is passed to KKTheme unchanged.
     */
    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }
}
