package kk.design.compose;

import android.content.Context;
import android.util.AttributeSet;

import kk.design.KKImageView;

/**
 * A user's portrait (avatar) image of the design library.
 */
public class KKPortraitView extends KKImageView {

    public KKPortraitView(Context context) {
        super(context);
    }

    public KKPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKPortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The image the portrait shows (this view itself). */
    public KKImageView getImageView() {
        return this;
    }
}
