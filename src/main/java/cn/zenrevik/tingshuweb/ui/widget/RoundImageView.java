/*
 * Rounds an ImageView's corners by rendering the view into an offscreen bitmap and then erasing
 * the area outside a quarter-ellipse at each corner. draw lets the normal ImageView drawing fill a
 * temporary ARGB bitmap, and the four corner methods punch holes with a DST_OUT paint. The result
 * is then copied onto the real canvas. The radii start at 0, so no corner is removed until
 * setRound is called. setRound caps the radius at half the view's smaller side.
 */
package cn.zenrevik.tingshuweb.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 四个角有圆角的 ImageView
 */

public class RoundImageView extends ImageView {

    /**
     * Horizontal and vertical extents of each corner's arc; setRound always sets both to the same
     * value.
     */
    private int roundRadiusX = 0;
    private int roundRadiusY = 0;

    private Paint bitmapPaint;
    private Paint cornerPaint;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    // 画四个角
    private void drawBottomLeftCorner(Canvas canvas) {
        // Traces the sliver between the corner and the arc. Example with height 100 and radius 10:
        // the path runs (0,90) to (0,100) to (10,100), then along the oval (0,80)-(20,100) from
        // its bottom point back toward (0,90).
        Path path = new Path();
        path.moveTo(0, getHeight() - roundRadiusY);
        path.lineTo(0, getHeight());
        path.lineTo(roundRadiusX, getHeight());
        path.arcTo(new RectF(0, getHeight() - roundRadiusY * 2,
                roundRadiusX * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, roundRadiusY);
        path.lineTo(0, 0);
        path.lineTo(roundRadiusX, 0);
        path.arcTo(new RectF(0, 0, roundRadiusX * 2, roundRadiusY * 2),
                -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - roundRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - roundRadiusY);
        path.arcTo(new RectF(getWidth() - roundRadiusX * 2,
                getHeight() - roundRadiusY * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), roundRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - roundRadiusX, 0);
        path.arcTo(new RectF(getWidth() - roundRadiusX * 2, 0, getWidth(),
                0 + roundRadiusY * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void initPaints(Context context) {
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears destination pixels wherever this paint covers, so only its opaque alpha
        // matters and the white colour is never seen; anti-aliasing softens the arc edge.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap throws for a zero width or height, so an unmeasured view draws
        // normally without rounding.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(bitmap);
        // The corners must be erased after the image is drawn, since DST_OUT only removes pixels
        // already present in the bitmap.
        super.draw(canvasTemp);
        drawTopLeftCorner(canvasTemp);
        drawBottomLeftCorner(canvasTemp);
        drawTopRightCorner(canvasTemp);
        drawBottomRightCorner(canvasTemp);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The pixels have already been copied onto canvas, so the bitmap created for this frame is
        // released immediately.
        bitmap.recycle();
    }

    public void setRound(int radius) {
        // Example: width 200, height 80, radius 50; 50 exceeds 40, so radius becomes 80/2 = 40.
        // Before layout, the width and height are 0, so any positive radius is cut to 0.
        if ((radius > getWidth() / 2) || (radius > getHeight() / 2)) {
            if (getWidth() > getHeight()) {
                radius = getHeight() / 2;
            } else {
                radius = getWidth() / 2;
            }
        }
        roundRadiusX = radius;
        roundRadiusY = radius;
        invalidate();
    }
}
