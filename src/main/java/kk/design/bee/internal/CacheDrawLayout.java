/*
 * Keeps a bitmap cache that subclasses paint through drawContent and that dispatchDraw blits under
 * the children. Each window pre-draw pass posts renderCache 16 ms later on the shared app handler,
 * replacing any post still pending. renderCache repaints the bitmap and calls postInvalidate; the
 * drawPending flag makes the pre-draw pass that follows skip one scheduling step. The bitmap is
 * created on attach, replaced when the view outgrows it, and recycled on detach.
 */
package kk.design.bee.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bee.AppContext;

import java.util.concurrent.atomic.AtomicBoolean;

import lantedor.DrawLog;

public abstract class CacheDrawLayout extends FrameLayout {

    public volatile Bitmap cacheBitmap;
    public final Canvas cacheCanvas = new Canvas();

    // Set once the cache was redrawn, so the following pre-draw pass does not schedule another render.
    public final AtomicBoolean drawPending = new AtomicBoolean(false);

    public CacheDrawLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Always returns true, so the frame is never cancelled. When drawPending was set, it is
     * cleared and nothing is posted. Without that check, each cache render's invalidate would
     * schedule another render, and rendering would never stop. Removing callbacks before posting
     * merges several passes in one 16 ms window into a single render.
     */
    private boolean scheduleDraw() {
        if (drawPending.getAndSet(false)) {
            return true;
        }
        Handler handler = AppContext.getContextProvider().getHandler();
        handler.removeCallbacks(renderRunnable);
        handler.postDelayed(renderRunnable, 16);
        return true;
    }

    public CacheDrawLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zero or negative sizes are ignored, so attaching before layout (width 0) leaves no cache
     * until onSizeChanged runs. If creation throws (for example out of memory), the error is
     * logged and the field and canvas are set to null, so drawing then shows only children.
     */
    public final void allocateCache(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            DrawLog.logMainDebug("Create cache bitmap failed", e);
        }
        cacheBitmap = bitmap;
        cacheCanvas.setBitmap(cacheBitmap);
    }

    public final void releaseCache() {
        // The canvas is detached before the bitmap is recycled, so it never points at a recycled
        // bitmap.
        cacheCanvas.setBitmap(null);
        Bitmap previous = cacheBitmap;
        cacheBitmap = null;
        if (previous != null) {
            previous.recycle();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The volatile field is read once into a local, so the null and recycled checks and the
        // draw all use the same bitmap.
        Bitmap bitmap = cacheBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            // The cache is drawn at the origin before the children, so children appear on top of
            // it.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        super.dispatchDraw(canvas);
    }

    public abstract void drawContent(Canvas canvas);

    public final Runnable renderRunnable = this::renderCache;

    public final void renderCache() {
        Bitmap bitmap = cacheBitmap;
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }
        // The bitmap is cleared to transparent first, so nothing from the previous render remains.
        bitmap.eraseColor(Color.TRANSPARENT);
        drawContent(cacheCanvas);
        drawPending.set(true);
        postInvalidate();
    }

    public final ViewTreeObserver.OnPreDrawListener preDrawListener = this::scheduleDraw;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        allocateCache(getWidth(), getHeight());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        releaseCache();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap bitmap = cacheBitmap;
        // A cache at least as large in both dimensions is kept. For example, a 100x200 bitmap
        // still serves an 80x200 view. Growing either side recycles it and allocates one at the
        // new size.
        if (bitmap != null && bitmap.getWidth() >= w && bitmap.getHeight() >= h) {
            return;
        }
        releaseCache();
        allocateCache(w, h);
    }
}
