/*
 * Shows an image that is loaded from the stored source every time the view is attached to a
 * window. When a non-zero aspect ratio is set, its measured height is locked to the offered width
 * times that ratio.
 */
package kk.design.dialog;

import android.content.Context;
import android.util.AttributeSet;

import kk.design.KKImageView;

import imaging.DrawableUtils;

public class DialogBodyImageView extends KKImageView {
    /**
     * setSource only stores the value; the image is loaded on the next attach, so changing it
     * while attached does not reload it.
     */
    public Object source;
    /**
     * A ratio of height to width; 0 leaves the height spec from the parent unchanged.
     */
    public float aspectRatio = 0f;

    public DialogBodyImageView(Context context) {
        super(context);
    }

    public DialogBodyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogBodyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DrawableUtils.loadImage(this, source);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;
        float ratio = aspectRatio;
        if (ratio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example a width of 300 with a ratio of 0.5 gives 150.5, which truncates to an
            // exact height of 150. The +0.5f rounds to the nearest pixel.
            heightSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio + 0.5f), MeasureSpec.EXACTLY);
        } else {
            heightSpec = heightMeasureSpec;
        }
        //核心是锁住高度
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Re-measures so the new ratio takes effect straight away.
        requestLayout();
    }

    public void setSource(Object source) {
        this.source = source;
    }
}
