/*
 * Keeps ancestors from taking over a touch inside the pager: on each down and move event it asks
 * its parent not to intercept, then dispatches as ViewPagerFixed does, recording the down x.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCompatCards extends ViewPagerFixed {
    private float mDownX;

    public ViewPagerCompatCards(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Repeated on every move so the request stays in force through the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);

                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
