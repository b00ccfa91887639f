/*
 * Subclasses AppCompat's edit text with nothing added; its three constructors pass straight
 * through, so it behaves like the AppCompat one under a design-library type.
 */
package kk.design;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The design library's edit text.
 */
public class KKEditText extends AppCompatEditText {

    public KKEditText(Context context) {
        super(context);
    }

    public KKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
