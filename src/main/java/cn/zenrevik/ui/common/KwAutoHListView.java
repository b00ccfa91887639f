package cn.zenrevik.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带有自适应高度的ListView
 */
public class KwAutoHListView extends ListView {

    private int mHeight = -1;
    public KwAutoHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KwAutoHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwAutoHListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        // A height of 0 or more caps the list at that many pixels via AT_MOST; a negative value
        // passes the parent's spec through. Unset, the parent's spec is used.
        if (mHeight > -1) {
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight,
                    MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * Height in pixels; applied at the next measure.
     */
    public void setListViewHeight(int height) {
        mHeight = height;
    }

    public int getListViewHeight() {
        return mHeight;
    }
}
