/*
 * Draws subclass content on a transparent surface placed above the window. Each pre-draw pass of
 * the window posts drawFrame 16 ms later on the shared app handler, replacing any pending post.
 * drawFrame locks the surface canvas, clears it, lets drawContent paint, then posts the frame. The
 * drawing flag skips scheduling while a frame is in progress.
 */
package kk.design.bee.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import bee.AppContext;

public abstract class SymbolsDrawView extends SurfaceView {

    public SymbolsDrawView(@NonNull Context context) {
        super(context);
        // Failures during setup are ignored, so the view keeps whichever defaults were not
        // changed.
        try {
            setFocusable(false);
            setFocusableInTouchMode(false);
            setKeepScreenOn(false);
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSPARENT);
        } catch (Throwable e) {
            // ignore
        }

    }

    public volatile boolean drawing = false;

    public abstract void drawContent(Canvas canvas);

    public final Runnable redrawRunnable = this::drawFrame;

    /**
     * Always returns true, so the window frame goes ahead whether or not a surface redraw was
     * scheduled.
     */
    private boolean onPreDraw() {
        if (drawing) {
            return true;
        }
        Handler handler = AppContext.getContextProvider().getHandler();
        handler.removeCallbacks(redrawRunnable);
        handler.postDelayed(redrawRunnable, 16);
        return true;
    }

    public final void drawFrame() {
        SurfaceHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        drawing = true;
        Canvas canvas = null;
        try {
            // If the surface is not ready, the lock can fail or give no canvas. The exception is
            // caught, and with canvas still null nothing is unlocked.
            canvas = holder.lockCanvas();
            // CLEAR mode sets every pixel to fully transparent. Drawing a transparent color in the
            // default blend mode would leave the previous frame visible.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawContent(canvas);
        } catch (Throwable e) {
        } finally {
            // A locked canvas has to be given back with unlockCanvasAndPost, or the surface stays
            // locked and later locks fail.
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Throwable e) {

                }
            }
        }
        // The flag is cleared after the finally block, so it resets even when drawing threw.
        drawing = false;
    }

    public final ViewTreeObserver.OnPreDrawListener preDrawListener = this::onPreDraw;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }
}
