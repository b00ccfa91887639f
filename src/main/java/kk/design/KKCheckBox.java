/*
 * Subclasses AppCompat's check box with nothing added; its three constructors pass straight
 * through, so it behaves like the AppCompat one under a design-library type.
 */
package kk.design;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The design library's check box.
 */
public class KKCheckBox extends AppCompatCheckBox {

    public KKCheckBox(Context context) {
        super(context);
    }

    public KKCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
