/*
 * Caps its measured height at mHeight pixels by turning the parent's height spec into AT_MOST. The
 * limit is read from the KwAutoHView styleable or set at runtime.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.zenrevik.tingshu.lite.R;

/**
 * 带有自适应最大高度的ScrollView
 */
public class KwAutoHScrollView extends ScrollView {

    private int mHeight;

    public KwAutoHScrollView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed on; this runs the two-argument constructor.
        this(context, attrs);
    }

    public KwAutoHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KwAutoHView);
        // Reads the first attribute of KwAutoHView as a pixel dimension, falling back to 180 px
        // when it is absent.
        mHeight = (int) ta.getDimension(0, 180);
        ta.recycle();
    }

    public KwAutoHScrollView(Context context) {
        // No attributes are supplied here, so mHeight takes the same 180 px default.
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        // A negative limit, e.g. setScrollViewMaxHeight(-1), leaves the parent's spec unchanged,
        // while 0 or more caps the height.
        if (mHeight > -1) {
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight,
                    MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    public int getScrollViewMaxHeight() {
        return mHeight;
    }

    public void setScrollViewMaxHeight(int height) {
        mHeight = height;
    }
}
