/*
 * Each setter stores its value and calls invalidate, and onDraw works out the stroke width and the
 * arc's bounds from the current size on every frame, so a resize needs no extra callback.
 */
package cn.zenrevik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 1) in its colour; with the
 * slot on, the unfilled part of the ring shows faintly.
 */
public class SmoothCircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int color = Color.WHITE;
    private boolean needProgressSlot;

    public SmoothCircleProgressBar(Context context) {
        this(context, null);
    }

    public SmoothCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setNeedProessSlot(boolean need) {
        this.needProgressSlot = need;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A twelfth of the shorter side, at least 2 px: a 120 px view gets 10, and a 12 px view
        // gets 2 rather than 1.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        if (needProgressSlot) {
            paint.setColor(color);
            paint.setAlpha(60);
            canvas.drawArc(oval, 0, 360, false, paint);
        }
        // Setting the colour again restores its own alpha after the faint slot; without it the
        // progress arc would also be drawn at alpha 60.
        paint.setColor(color);
        // Starts at -90 degrees, the top, and sweeps 360 times progress clockwise: 0.25 sweeps 90
        // degrees, ending at the right-hand side.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
