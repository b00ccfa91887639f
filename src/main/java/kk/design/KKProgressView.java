/*
 * Draws a bar inside the padding: a faint track, then a red round rect whose right edge follows
 * progress. setProgress clamps its value and redraws only on a change. start drives setProgress
 * from a repeating animator kept in loop, and onDetachedFromWindow cancels it.
 */
package kk.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The design library's progress bar: a rounded track filled from the start up to the progress, a
 * fraction from 0 to 1.
 */
public class KKProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Held in 0..1 by setProgress; onDraw relies on this so the fill never runs past the track.
     */
    private float progress;

    public KKProgressView(Context context) {
        this(context, null);
    }

    public KKProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ARGB with alpha 0x1A of 0xFF gives a track of about 10% black; the fill colour is
        // opaque.
        trackPaint.setColor(0x1A000000);
        progressPaint.setColor(0xFFFF4B4B);
    }

    /** Values outside 0..1 are clamped. */
    public void setProgress(float progress) {
        float value = Math.max(0f, Math.min(1f, progress));
        // Clamped values are compared, so after setProgress(1.4) a call with 2.0 also clamps to 1
        // and does nothing.
        if (value != this.progress) {
            this.progress = value;
            invalidate();
        }
    }

    public float getProgress() {
        return progress;
    }

    private android.animation.ValueAnimator loop;

    /**
     * For a wait of unknown length: runs the bar from empty to full again and again until the
     * view leaves the window.
     */
    public void start() {
        // A second start while the loop runs is ignored, so only one animator drives the bar.
        if (loop != null) {
            return;
        }
        loop = android.animation.ValueAnimator.ofFloat(0f, 1f);
        loop.setDuration(1000L);
        loop.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        // Each frame sets the animated value, so the bar fills over one second and then starts
        // again from empty.
        loop.addUpdateListener(animation -> setProgress((Float) animation.getAnimatedValue()));
        loop.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loop != null) {
            loop.cancel();
            // Cleared so that a later start, after the view is attached again, builds a new loop.
            loop = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Padding that leaves no room would give an empty or inverted rect, so nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        // Half the height as radius gives fully round ends; a bar 8 px high gets 4 px caps.
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (progress > 0f) {
            // Only the right edge moves: with left 0, right 200 and progress 0.25, the fill ends
            // at 50.
            rect.right = left + (right - left) * progress;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
