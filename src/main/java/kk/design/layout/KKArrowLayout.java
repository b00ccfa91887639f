package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A bubble layout whose arrow points at its anchor; the bubble itself is its background.
 */
public class KKArrowLayout extends FrameLayout {

    public KKArrowLayout(Context context) {
        super(context);
    }

    public KKArrowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKArrowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
