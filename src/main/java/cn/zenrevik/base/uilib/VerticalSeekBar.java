/*
 * A seek bar laid out and drawn as a horizontal SkinSeekBar turned a quarter turn, with its
 * maximum at the top. The measure and size callbacks swap width and height for the superclass,
 * drawing rotates the canvas, and touch handling maps the finger's vertical position to progress
 * itself. It keeps its own listener and notifies it only from touch handling and
 * setProgressAndThumb, skipping reports when progress equals the last one reported.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 垂直拖动条，通用
 */

public class VerticalSeekBar extends SkinSeekBar {
    private OnSeekBarChangeListener progressListener = null;
    private int lastProgress = 0;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized int getMaximum() {
        return getMax();
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 and then shifting by the view height puts the superclass's left-to-right
        // track bottom-to-top inside the view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (progressListener != null) {
                progressListener.onStartTrackingTouch(this);
            }
            setPressed(true);
            setSelected(true);
            break;

        case MotionEvent.ACTION_MOVE:
            // The superclass still sees the move, but the progress computed below replaces any it
            // set.
            super.onTouchEvent(event);
            // The top of the view maps to max and the bottom to 0; e.g. max 100, height 400, y 100
            // gives 100 - 25 = 75, and a finger above or below the view is clamped to max or 0.
            int val = getMax()
                    - (int) (getMax() * event.getY() / getHeight());
            if (val < 0)
                val = 0;
            if (val > getMax())
                val = getMax();
            setProgress(val);
            if (val != lastProgress) {
                lastProgress = val;
                if (progressListener != null)
                    progressListener.onProgressChanged(this, val, true);
            }
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            setPressed(true);
            setSelected(true);
            break;

        case MotionEvent.ACTION_UP:
            if (progressListener != null) {
                progressListener.onStopTrackingTouch(this);
            }

            setPressed(false);
            setSelected(false);

            break;
        case MotionEvent.ACTION_CANCEL:
            super.onTouchEvent(event);
            setPressed(false);
            setSelected(false);
            break;
        }
        return true;
    }

    public synchronized void setMaximum(int max) {
        setMax(max);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Not passed to the superclass, so only touch moves (fromUser true) and
        // setProgressAndThumb (fromUser false) report to this listener.
        progressListener = l;
    }

    public synchronized void setProgressAndThumb(int value) {
        setProgress(value);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (value != lastProgress) {
            lastProgress = value;
            if (progressListener != null) {
                progressListener.onProgressChanged(this, value, false);
            }
        }
    }
}
