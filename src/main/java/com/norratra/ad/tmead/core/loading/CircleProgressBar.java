/*
 * Draws a circular progress indicator: a grey ring as the track and a white arc that starts at the
 * top and sweeps clockwise in proportion to progress over maxProgress. setProgress clamps the
 * value, stores it in a volatile field and, when the view is visible, posts a redraw through the
 * executor; onDraw reads that field on the next pass. show, hide and isShowing map directly onto
 * the view's visibility.
 */
package com.norratra.ad.tmead.core.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.norratra.ad.executor.ExecutorUtils;
import com.norratra.ad.log.Logger2;
import com.norratra.ad.util.DisplayUtils2;
import com.norratra.ad.loading.LoadingIndicator;

public class CircleProgressBar extends View implements LoadingIndicator {
    public final int maxProgress;
    /**
     * Computed at field initialization, which runs before the constructor body, so initPaints can
     * already read the pixel value of 4 dp.
     */
    public int strokeWidth = DisplayUtils2.dipToPx(getContext().getApplicationContext(), 4.0f);
    public Paint trackPaint;
    public Paint progressPaint;
    public RectF arcRect;

    /**
     * Volatile so a value written by setProgress is seen by onDraw even when the two run on
     * different threads.
     */
    public volatile int progress;

    public CircleProgressBar(Context context) {
        this(context, 100);
    }

    public CircleProgressBar(Context context, int maxProgress) {
        super(context);
        this.maxProgress = maxProgress;
        try {
            // A failure to switch to a software layer is only logged; construction still goes on
            // to initPaints.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Throwable th) {
            Logger2.error("CircleProgressBar", th.getMessage());
        }
        initPaints();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public final void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor("#C3C4C5"));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(strokeWidth);

        arcRect = new RectF();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The centre uses width and height, but the radius uses only the width: with width 100 px
        // and stroke 10 px, the track has radius 40 px around (50, 50).
        canvas.drawCircle(width / 2, height / 2, width / 2 - strokeWidth, trackPaint);
        if (progress > 0) {
            arcRect.top = arcRect.left = strokeWidth;
            arcRect.bottom = arcRect.right = width - strokeWidth;
            // Start angle -90 is twelve o'clock, and the float cast avoids integer division. For
            // example, 25 of 100 sweeps 0.25 * 360 = 90 degrees, a quarter turn clockwise.
            canvas.drawArc(arcRect, -90, (float) progress / maxProgress * 360, false, progressPaint);
        }
    }

    @Override
    public void setProgress(int progress) {
        Logger2.debug("CircleProgressBar", "setProgress:" + progress);
        // An unchanged value is logged but skips clamping and the redraw.
        if (this.progress == progress) {
            return;
        }
        // The stored progress is always kept in 0..maxProgress.
        if (progress <= 0) {
            this.progress = 0;
        } else if (progress >= maxProgress) {
            this.progress = maxProgress;
        } else {
            this.progress = progress;
        }
        // A hidden bar only stores the value and draws it on its next draw pass.
        if (getVisibility() == View.VISIBLE) {
            ExecutorUtils.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    postInvalidate();
                }
            });
        }
    }
}
