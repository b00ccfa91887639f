package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The design library's frame layout.
 */
public class KKFrameLayout extends FrameLayout {

    public KKFrameLayout(Context context) {
        super(context);
    }

    public KKFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
