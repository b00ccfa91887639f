/*
 * Draws a color swatch as a rounded rectangle filling the view. The corner radius defaults to half
 * the height, giving a pill or a circle, unless setRadius fixes it. A single Paint is switched
 * between fill and stroke during each draw.
 */
package cn.zenrevik.ui.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrevik.base.uilib.DensityUtil;

public class OvalColorView extends View {

    /**
     * Color.TRANSPARENT means nothing is drawn at all.
     */
    private int bgColor;
    private Paint paint;
    private RectF bounds;
    private boolean radiusSet;
    private int radius;
    /**
     * Used only when the fill is opaque white. A new value shows at the next redraw, because
     * setFrameColor does not invalidate.
     */
    private int frameColor = Color.parseColor("#DDDDDD");//默认灰边

    public OvalColorView(Context context) {
        super(context);
        initPaint();
    }

    public OvalColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public OvalColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(frameColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width affects only the frame; setFrameWidth changes this same paint.
        paint.setStrokeWidth(DensityUtil.dp(.5f));
        bounds = new RectF();
        bgColor = Color.TRANSPARENT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bgColor != Color.TRANSPARENT) {//填充背景色
            paint.setColor(bgColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }

        // "#FFFFFF" parses to opaque white, so only that exact value gets the frame. The color and
        // style are reset here because the fill step changed them.
        if (bgColor == Color.parseColor("#FFFFFF")) {//纯白色描边
            paint.setColor(frameColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!radiusSet) {
            // For example, a 40×24 view gets radius 12, which makes the ends semicircles; a 24×24
            // view becomes a circle.
            this.radius = h / 2;
        }
        bounds.set(0, 0, w, h);
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
    }

    public void setFrameWidth(float width) {
        if (paint != null) {
            paint.setStrokeWidth(width);
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Marks the radius as explicit, so later size changes keep it.
        radiusSet = true;
        invalidate();
    }
}
