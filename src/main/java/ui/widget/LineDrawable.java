/*
 * Drawable that paints one round-capped horizontal line, lineHeight thick, along the bottom of its
 * bounds and as wide as the bounds.
 */
package ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LineDrawable extends Drawable {

    public final Paint paint = new Paint();
    public final int lineHeight;
    public final int lineWidth;
    public float lineX = 0;
    public float lineY = 0;

    public LineDrawable(int lineHeight, int lineWidth, int lineColor) {
        this.lineHeight = lineHeight;
        this.lineWidth = lineWidth;
        // set line color
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // drawLine takes its thickness from the stroke width; the fill style does not change how a
        // line is drawn.
        paint.setStrokeWidth(lineHeight);
        // round line ends
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // line runs along the bottom edge of the bounds
        lineX = bounds.left;
        // Centers the stroke half its height above the bottom: a bottom of 40 and a height of 4
        // give y 38, so the line covers 36 to 40.
        lineY = bounds.bottom - lineHeight / 2f;
    }

    /**
     * Round caps add half the thickness beyond each end, so the line reaches past the left and
     * right edges by lineHeight / 2.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        // draw line
        canvas.drawLine(lineX, lineY, lineX + getBounds().width(), lineY, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * @return 获取原始宽度
     */
    @Override
    public int getIntrinsicWidth() {
        // This is only a preferred size; draw uses the bounds width, so wider bounds give a longer
        // line.
        return lineWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return lineHeight;
    }
}
