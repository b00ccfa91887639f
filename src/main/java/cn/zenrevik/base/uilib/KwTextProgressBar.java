/*
 * ProgressBar that draws "progress/max" text, centered over the bar, with its color and size read
 * from the KwTextProgressBar styleable.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import cn.zenrevik.tingshu.lite.R;

public class KwTextProgressBar extends ProgressBar {
    private Paint paint;
    private Rect textBounds;

    public KwTextProgressBar(Context context) {
        this(context, null);
    }

    public KwTextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwTextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context,
            AttributeSet attrs, int defStyle) {
        
        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.KwTextProgressBar, defStyle, 0);
        // Index 1 is the text color, defaulting to opaque white; index 0 is the size, defaulting
        // to 15 px.
        setTextColor(array.getColor(1, 0xFFFFFFFF));
        setTextSize(array.getDimensionPixelSize(0, 15));
        array.recycle();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
    }

    private void setTextColor(int color) {
        // Redraws only when the value really changes.
        if(paint.getColor() != color) {
            paint.setColor(color);
            invalidate();
        }
    }

    private void setTextSize(int textSize) {
        if(paint.getTextSize() != textSize) {
            paint.setTextSize(textSize);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getProgress() + "/" + getMax();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Text bounds are measured from the baseline, so subtracting the bounds' center puts the
        // text's middle at the view's middle. For example, width 200 and bounds 0..40 give x = 100
        // - 20 = 80; height 40 and bounds -12..0 give y = 20 + 6 = 26 as the baseline.
        int x = getWidth() / 2 - textBounds.centerX();
        int y = getHeight() / 2 - textBounds.centerY();
        canvas.drawText(text, x, y, paint);
    }
}
