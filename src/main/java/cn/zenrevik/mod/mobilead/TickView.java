/*
 * Draws a ring that sweeps clockwise from the top while a ValueAnimator runs from 0 to 360
 * degrees, and reports start, end and cancel to an optional TickListener. The view is its own
 * update and lifecycle listener: each frame invalidates, and onDraw reads the animated value to
 * size the arc. Whenever no animation is running, the full circle is drawn. Styled attributes set
 * the stroke width, colour and duration at construction.
 */
package cn.zenrevik.mod.mobilead;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.zenrevik.tingshu.lite.R;

public class TickView extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    public interface TickListener {
        void onTickCancelled(TickView view);

        void onTickEnded(TickView view);

        void onTickStarted(TickView view);
    }

    private ValueAnimator animator;

    private Paint borderPaint;
    private RectF arcRect;
    private int borderWidth;
    private int borderColor;
    private long duration;

    private TickListener tickListener;

    public TickView(Context context) {
        this(context, null);
    }

    public TickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint must exist before the attributes are read, because the setters write to it.
        initPaint();
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TickView, defStyleAttr, defStyleRes);
        // Attributes are read by index into the styleable, and -1 marks one as absent so the field
        // keeps its default, which is 0 for both width and duration.
        int n = a.getDimensionPixelOffset(2, -1);
        if (n >= 0) {
            setBorderWidth(n);
        }
        // Passing the current colour as the default leaves it unchanged when the attribute is
        // absent, and borderColor starts at 0.
        setBorderColor(a.getColor(1, this.borderColor));
        n = a.getInt(0, -1);
        if (n >= 0) {
            setDuration(n);
        }
        a.recycle();
    }

    private void initPaint() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // rounded stroke ends
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        arcRect = new RectF();
    }

    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            // Listeners are removed first, so this cancel sends neither onTickCancelled nor
            // onTickEnded, while the update listener stays attached.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    public void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 360);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this);
            animator.addListener(this);
            animator.setDuration(duration);
        } else {
            // A reused animator is stripped and registered again so this view is attached only
            // once, and it picks up any duration set since the last run.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.addUpdateListener(this);
            animator.addListener(this);
            animator.setDuration(duration);
        }
        animator.start();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (tickListener != null) {
            tickListener.onTickCancelled(this);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (tickListener != null) {
            tickListener.onTickEnded(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (tickListener != null) {
            tickListener.onTickStarted(this);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int start = -90;
        int sweep = 360;
        // Only a running animator supplies the sweep, so before the first start and after an end
        // or cancel the ring is complete.
        if (animator != null && animator.isRunning()) {
            sweep = (int) animator.getAnimatedValue();
        }
        // The rect is inset by half the stroke width so the stroke stays inside the padded bounds.
        // A 100 by 100 view with no padding and a 10 px border gives a rect from 5 to 95 on each
        // axis.
        arcRect.left = (getPaddingLeft() + borderWidth / 2f);
        arcRect.top = (getPaddingTop() + borderWidth / 2f);
        arcRect.right = (getWidth() - getPaddingRight() - borderWidth / 2f);
        arcRect.bottom = (getHeight() - getPaddingBottom() - borderWidth / 2f);
        canvas.drawArc(arcRect, start, sweep, false, borderPaint);

    }

    public void setBorderColor(int borderColor) {
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;
            borderPaint.setColor(borderColor);
            invalidate();
        }
    }

    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth != borderWidth) {
            this.borderWidth = borderWidth;
            borderPaint.setStrokeWidth(borderWidth);
            invalidate();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
        if (animator != null && animator.isRunning()) {
            // Unlike cancelAnimation, this keeps the listeners, so a running tick reports both
            // cancel and end. The new duration takes effect on the next startAnimation.
            animator.cancel();
        }
    }

    public void setOnTickListener(TickListener listener) {
        this.tickListener = listener;
    }

}
