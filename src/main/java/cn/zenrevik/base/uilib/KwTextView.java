/*
 * A TextView that always reports it cannot scroll horizontally, so anything asking whether it can
 * scroll sideways gets false.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 说明: 不允许横向滚动的TextView。
 */
public class KwTextView extends TextView {

    public KwTextView(Context context) {
        super(context);
    }

    public KwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (super.canScrollHorizontally(direction)) {
        }

        // The result is false for every direction, whatever the superclass reports.
        return false;
    }

}
