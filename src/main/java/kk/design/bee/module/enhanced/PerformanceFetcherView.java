/*
 * A frame layout that times its own measure, layout, child drawing and touch dispatch, and hands
 * each duration in milliseconds to the timings object. Each override wraps the super call, so the
 * time includes all descendants. Invalidations reported by descendants send the current thread's
 * stack trace to a static listener. timings is never set in the constructor, so it must be
 * assigned before the first measure, draw or touch reaches this view.
 */
package kk.design.bee.module.enhanced;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import perf.PerformanceTimings;

/**
 * ViewGroup overriding {@link #onMeasure(int, int)} and {@link #onLayout(boolean, int, int, int, int)}
 * to perform timing operations.
 *
 */
@SuppressLint("ViewConstructor")
public class PerformanceFetcherView extends FrameLayout {

    /**
     * The listener is static, so it receives traces from every instance; setting it to null stops
     * the reporting.
     */
    public static volatile StackTraceListener stackTraceListener = null;

    public interface StackTraceListener {
        void onStackTrace(StackTraceElement[] stackTrace);
    }

    @NonNull
    public PerformanceTimings timings;

    protected PerformanceFetcherView(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // elapsedRealtime has millisecond resolution, so a pass that takes less than one
        // millisecond is recorded as 0.
        long startTime = SystemClock.elapsedRealtime();
        super.onLayout(changed, l, t, r, b);
        long dur = SystemClock.elapsedRealtime() - startTime;
        timings.recordLayout(dur);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long startTime = SystemClock.elapsedRealtime();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        long dur = SystemClock.elapsedRealtime() - startTime;
        timings.recordMeasure(dur);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        long startTime = SystemClock.elapsedRealtime();
        super.dispatchDraw(canvas);
        long dur = SystemClock.elapsedRealtime() - startTime;
        timings.recordDraw(dur);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        long startTime = SystemClock.elapsedRealtime();
        // The consumed result is returned unchanged; timing does not change how touches are
        // handled.
        boolean consumed = super.dispatchTouchEvent(ev);
        long dur = SystemClock.elapsedRealtime() - startTime;
        timings.recordTouch(dur);
        return consumed;
    }

    @Override
    public void onDescendantInvalidated(@NonNull View child, @NonNull View target) {
        if (stackTraceListener != null) {
            // The trace is taken on the invalidating thread before the super call, so it shows the
            // call path that asked for the redraw.
            stackTraceListener.onStackTrace(Thread.currentThread().getStackTrace());
        }
        super.onDescendantInvalidated(child, target);
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // This is the second invalidation hook, so one redraw request may produce traces through
        // either path or through both.
        if (stackTraceListener != null) {
            stackTraceListener.onStackTrace(Thread.currentThread().getStackTrace());
        }
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setting a software layer on attach makes drawing rasterize on the CPU, so the
        // dispatchDraw timing covers that work.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
