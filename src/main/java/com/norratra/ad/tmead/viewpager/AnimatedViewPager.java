package com.norratra.ad.tmead.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.norratra.ad.common.log.Logger;

import java.lang.reflect.Field;

/**
 * 自动滑动viewPager
 */
public class AnimatedViewPager extends ViewPager {

    /**
     * original scroller of the view pager, restored after auto slide
     */
    public Scroller scroller;

    public AutoScroller autoScroller;

    /**
     * sroller property id
     */
    public Field scrollerField;

    /**
     * interpolator property id
     */
    public Field interpolatorField;

    /**
     * time interval of slide. 0 means disable.
     */
    public long duration = 0L;

    /**
     * Message 1 is the auto-advance tick. It reschedules itself on the main looper as long as
     * duration stays positive.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            scrollToNext();
            if (duration > 0) {
                sendEmptyMessageDelayed(1, duration);
            }
        }
    };

    public void scrollToNext() {
        int currentItem = getCurrentItem();
        int targetItem = currentItem + 1;
        // Moving past the last page, or having no adapter, wraps the target to page 0.
        boolean lastPage = getAdapter() == null || targetItem > (getAdapter().getCount() - 1);
        if (lastPage) {
            targetItem = 0;
        }
        setCurrentItem(targetItem, true);

    }

    public AnimatedViewPager(Context context) {
        super(context);
        initialize();
    }

    public AnimatedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Initialize.
     */
    public void initialize() {
        super.addOnPageChangeListener(pageChangeListener);
        try {
            // Reads ViewPager's private mScroller by reflection so it can be restored after an
            // auto slide. On failure scroller stays null, which turns off all scroller swapping.
            scroller = (Scroller)getScrollerField().get(AnimatedViewPager.this);
        } catch (Throwable t) {

        }
    }

    private Field getScrollerField() throws NoSuchFieldException {
        if (scrollerField == null) {
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
        }
        return scrollerField;
    }

    private Scroller getScrollerForAuto() {
        if (autoScroller == null) {
            autoScroller = new AutoScroller(getContext(), getInterpolator());
            // Auto slides animate for 1000 ms, replacing AutoScroller's 5000 ms default.
            autoScroller.duration = 1000;
        }
        return autoScroller;
    }

    /**
     * Get the duration between auto-change two items.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Set the duration between auto-change two items.
     */
    public void setDuration(long duration) {
        this.duration = duration;

        // Drop any pending tick so only one chain runs. A zero or negative duration leaves
        // auto-advance stopped.
        handler.removeMessages(1);
        if (this.duration > 0) {
            handler.sendEmptyMessageDelayed(1, this.duration);
        } else {
            Logger.debug("AnimatedViewPager","stop animation");
        }
    }

    /**
     * Set the scroller of view pager.
     */
    public void setScroller(Scroller scroller) {
        try {
            getScrollerField().set(AnimatedViewPager.this, scroller);
        } catch (Throwable t) {

        }
    }

    public Interpolator getInterpolator() {
        try {
            if (interpolatorField == null) {
                interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
            }
            return (Interpolator)interpolatorField.get(null);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override public void setCurrentItem(int item, boolean smoothScroll) {
        // Every smooth move swaps in the fixed-duration AutoScroller. The original scroller comes
        // back once the pager reaches the idle state.
        if (smoothScroll && scroller != null) {
            setScroller(getScrollerForAuto());
        }
        super.setCurrentItem(item, smoothScroll);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeMessages(1);
        if (duration > 0) {
            handler.sendEmptyMessageDelayed(1, duration);
        }
    }

    @Override protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        /**
         * State field. The state is one of: 1. (0) SCROLL_STATE_IDLE <br/>
         * 2. (1) SCROLL_STATE_DRAGGING <br/>
         * 3. (2) SCROLL_STATE_SETTLING
         **/
        @Override
        public void onPageScrollStateChanged(int state) {
            // Any state change cancels the pending tick, and it is rescheduled only on idle, so
            // dragging pauses auto-advance.
            handler.removeMessages(1);
            if (getAdapter() == null) return;
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (scroller != null) {
                    setScroller(scroller);
                }
                if (duration > 0) {
                    handler.sendEmptyMessageDelayed(1, duration);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    };

    /**
     * Scroller with user-defined duration.
     */
    public static class AutoScroller extends Scroller {

        /**
         * Duration. Default is 5000ms.
         */
        public int duration = 5000;

        public AutoScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        /**
         * The duration argument is ignored, so every scroll takes this.duration.
         */
        @Override public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
