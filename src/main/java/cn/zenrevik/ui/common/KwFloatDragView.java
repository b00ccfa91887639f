/*
 * Wraps a view in a FrameLayout that it adds to the activity's content view at a default left and
 * top margin, then moves that frame by changing its margins as a touch drags the wrapped view. The
 * Builder gathers the activity, the view and the default place, and build puts the frame on screen
 * at once. DragListener keeps each gesture's start point and margins, tells a drag from a tap by
 * the system touch slop, and keeps the frame inside its parent.
 */
package cn.zenrevik.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view floating over an activity's content: put at its default place, the user drags it
 * anywhere inside the content; a touch that does not move is the view's click.
 */
public class KwFloatDragView {
    private final FrameLayout dragView;

    /**
     * The Builder's activity and view must be set before build, since both are used here; the view
     * gets this frame as its parent, so it must not already have one.
     */
    private KwFloatDragView(Builder builder) {
        dragView = new FrameLayout(builder.activity);
        dragView.addView(builder.view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = builder.defaultLeft;
        params.topMargin = builder.defaultTop;
        // The content view is a FrameLayout, so the leftMargin and topMargin of
        // FrameLayout.LayoutParams place the frame and later move it.
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.addView(dragView, params);
        DragListener dragListener = new DragListener(builder.view,
                ViewConfiguration.get(builder.activity).getScaledTouchSlop());
        // Touches arrive on the inner view but go on with the frame as v, so the listener moves
        // the frame's margins, not the view's.
        builder.view.setOnTouchListener((child, event) -> dragListener.onTouch(dragView, event));
    }

    public View getDragView() {
        return dragView;
    }

    private static final class DragListener implements View.OnTouchListener {
        private final View clickView;
        private final int touchSlop;
        private float downX;
        private float downY;
        private int startLeft;
        private int startTop;
        private boolean dragging;

        DragListener(View clickView, int touchSlop) {
            this.clickView = clickView;
            this.touchSlop = touchSlop;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are on the screen, so they stay steady while the frame moves
                    // under the finger.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startLeft = params.leftMargin;
                    startTop = params.topMargin;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Until the finger is touchSlop pixels from where it went down, the move is
                    // ignored: with a slop of 8, dx 3 and dy 4 (distance 5) is still a tap. Once
                    // dragging starts, it stays on until the next down.
                    if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                        return true;
                    }
                    dragging = true;
                    View parent = (View) v.getParent();
                    // Each margin is its start value plus the whole move since down, clamped to
                    // the parent: a start of 100 with dx -150 gives -50, which becomes 0.
                    params.leftMargin = clamp(startLeft + (int) dx, parent.getWidth() - v.getWidth());
                    params.topMargin = clamp(startTop + (int) dy, parent.getHeight() - v.getHeight());
                    v.setLayoutParams(params);
                    return true;
                case MotionEvent.ACTION_UP:
                    // Only a gesture that never passed the slop counts as a click on the wrapped
                    // view; ACTION_CANCEL falls to default and clicks nothing.
                    if (!dragging) {
                        clickView.performClick();
                    }
                    return true;
                default:
                    return true;
            }
        }

        /**
         * Keeps value in 0..max; when the frame is larger than its parent, max is negative and is
         * taken as 0, which pins the frame to the left or top.
         */
        private static int clamp(int value, int max) {
            return Math.max(0, Math.min(value, Math.max(0, max)));
        }
    }

    public static class Builder {
        private Activity activity;
        private View view;
        private int defaultLeft;
        private int defaultTop;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setDefaultLeft(int defaultLeft) {
            this.defaultLeft = defaultLeft;
            return this;
        }

        public Builder setDefaultTop(int defaultTop) {
            this.defaultTop = defaultTop;
            return this;
        }

        public KwFloatDragView build() {
            return new KwFloatDragView(this);
        }
    }
}
