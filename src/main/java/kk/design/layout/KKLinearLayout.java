package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The design library's linear layout.
 */
public class KKLinearLayout extends LinearLayout {

    public KKLinearLayout(Context context) {
        super(context);
    }

    public KKLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
