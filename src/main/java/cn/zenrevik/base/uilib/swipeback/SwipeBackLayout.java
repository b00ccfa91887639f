/*
 * Tracks a touch that starts within edgeSize of the left edge, or of the bottom for EDGE_BOTTOM.
 * It takes the gesture once the touch moves past the touch slop in the closing direction, and then
 * moves the first child by the drag distance. The share of the width or height dragged is reported
 * to the listener on each move. On up or cancel the child snaps back, and on an up past the
 * threshold onSwipeBack runs. Fields set on the down are shared by both touch methods for the rest
 * of the gesture.
 */
package cn.zenrevik.base.uilib.swipeback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a page and lets the user close it by dragging it from its left edge to the right (or
 * from the bottom upwards, with {@link #setEdgeTrackingEnabled} EDGE_BOTTOM): the page follows
 * the finger, and a drag past the threshold (a share of the width) closes it on release.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_BOTTOM = 4;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;

    /** Told of the drag; each call has a default that does nothing. */
    public interface SwipeListener {
        default void onScrollStateChange(int state, float scrollPercent) {
        }

        default void onEdgeTouch() {
        }

        default void onScrollOverThreshold() {
        }

        default void onStateChanged(int state) {
        }
    }

    private SwipeListener swipeListener;
    private Runnable onSwipeBack;
    private int edge = EDGE_LEFT;
    /**
     * Defaults to 20 dp; with a density of 3, a touch must start within 60 px of the edge.
     */
    private int edgeSize;
    /**
     * A share of the width, or of the height for EDGE_BOTTOM: 0.3 of a 1080 px width means a drag
     * of 324 px.
     */
    private float threshold = 0.3f;
    private final int touchSlop;
    private boolean tracking;
    private boolean dragging;
    private boolean overThreshold;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    /** What closes the page once it was dragged past the threshold. */
    public void setOnSwipeBack(Runnable onSwipeBack) {
        this.onSwipeBack = onSwipeBack;
    }

    /** Closes the page that the layout holds, as a swipe past the threshold does. */
    public void swipeBack() {
        if (onSwipeBack != null) {
            onSwipeBack.run();
        }
    }

    public void setEdgeTrackingEnabled(int edge) {
        this.edge = edge;
    }

    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    public void setScrollThresHold(float threshold) {
        this.threshold = threshold;
    }

    private float distance(MotionEvent event) {
        // Positive in the closing direction: rightward for the left edge, upward for the bottom.
        return edge == EDGE_BOTTOM ? downY - event.getY() : event.getX() - downX;
    }

    private int extent() {
        return edge == EDGE_BOTTOM ? getHeight() : getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A disabled layout never tracks. With EDGE_BOTTOM the down must fall within
                // edgeSize of the bottom; otherwise it must fall within edgeSize of the left.
                tracking = isEnabled() && (edge == EDGE_BOTTOM ? downY >= getHeight() - edgeSize : downX <= edgeSize);
                dragging = false;
                overThreshold = false;
                if (tracking && swipeListener != null) {
                    swipeListener.onEdgeTouch();
                }
                // The down always passes on to the children, so taps near the edge still reach
                // them.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Moves against the closing direction never take the gesture.
                return tracking && distance(event) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without tracking, a child or a size, touches behave as in a plain FrameLayout.
        if (!tracking || getChildCount() == 0 || extent() == 0) {
            return super.onTouchEvent(event);
        }
        View content = getChildAt(0);
        // A drag back past the start point clamps to 0, so the page never moves the other way.
        float moved = Math.max(0, distance(event));
        float percent = moved / extent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    if (swipeListener != null) {
                        swipeListener.onStateChanged(STATE_DRAGGING);
                    }
                }
                if (edge == EDGE_BOTTOM) {
                    content.setTranslationY(-moved);
                } else {
                    content.setTranslationX(moved);
                }
                if (swipeListener != null) {
                    swipeListener.onScrollStateChange(STATE_DRAGGING, percent);
                    // The over-threshold call fires once per upward crossing; dropping back below
                    // the threshold arms it again.
                    if (!overThreshold && percent >= threshold) {
                        swipeListener.onScrollOverThreshold();
                    }
                }
                overThreshold = percent >= threshold;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                // The page snaps back even when it is about to close, leaving the closing to
                // onSwipeBack.
                content.setTranslationX(0);
                content.setTranslationY(0);
                if (swipeListener != null) {
                    swipeListener.onStateChanged(STATE_IDLE);
                }
                // The up's own position decides: a page dragged past the threshold but brought
                // back below it before release stays open. A cancel never closes it.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && percent >= threshold && onSwipeBack != null) {
                    onSwipeBack.run();
                }
                return true;
            default:
                return true;
        }
    }
}
