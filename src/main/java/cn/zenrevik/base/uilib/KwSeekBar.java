/*
 * SkinSeekBar that keeps a drag from being taken over by a scrolling parent.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class KwSeekBar extends SkinSeekBar {
    public KwSeekBar(Context context) {
        super(context);
    }

    public KwSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On press it takes focus and tells the parent not to intercept; lifting or a cancel gives
        // interception back.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.requestFocus();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
        }
        super.dispatchTouchEvent(event);
        // Always returns true, so this view keeps receiving the rest of the gesture even if the
        // superclass declines it.
        return true;
    }
}
