package kk.design;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon of the design library.
 */
public class KKIconView extends AppCompatImageView {

    public KKIconView(Context context) {
        super(context);
    }

    public KKIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows or hides the icon. */
    public void setShow(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
