package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The design library's constraint layout.
 */
public class KKConstraintLayout extends ConstraintLayout {

    public KKConstraintLayout(Context context) {
        super(context);
    }

    public KKConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
