package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame layout that can draw under the status bar: when immersed, its content is not padded for the system bars.
 */
public class ImmersionFrameLayout extends FrameLayout {

    public ImmersionFrameLayout(Context context) {
        super(context);
    }

    public ImmersionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** When immersed, the layout ignores the system bar insets and its content reaches under them. */
    public void setImmersion(boolean immersion) {
        setFitsSystemWindows(!immersion);
        requestApplyInsets();
    }
}
