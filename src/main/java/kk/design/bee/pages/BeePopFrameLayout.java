/*
 * A FrameLayout that also implements OverlayView, so it and its subclasses can be typed as overlay
 * views. Each of the three constructors only forwards its arguments to the matching FrameLayout
 * constructor.
 */
package kk.design.bee.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import view.host.OverlayView;

public class BeePopFrameLayout extends FrameLayout implements OverlayView {
    public BeePopFrameLayout(@NonNull Context context) {
        super(context);
    }

    public BeePopFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BeePopFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
