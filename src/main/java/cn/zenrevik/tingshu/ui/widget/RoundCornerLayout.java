/*
 * Clips the drawn children of a FrameLayout to rounded corners, with a separate radius for each
 * corner. The work happens in dispatchDraw. Children are painted into an offscreen layer, then
 * four corner wedges are filled with an erasing paint so everything outside each quarter circle
 * turns transparent, and the layer is composited back. Radii come from XML attributes or
 * setRadius, and setRoundEnable(false) skips the layer step entirely.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.zenrevik.tingshu.lite.R;

/**
 * 圆角布局
 */
public class RoundCornerLayout extends FrameLayout {
    /**
     * 左上圆角半径
     */
    private float topLeftRadius = 20;
    /**
     * 右上圆角半径
     */
    private float topRightRadius = 20;
    /**
     * 左下圆角半径
     */
    private float bottomLeftRadius = 20;
    /**
     * 右下圆角半径
     */
    private float bottomRightRadius = 20;

    /**
     * 是否使能圆角
     */
    private boolean enable = true;

    /**
     * Paint for the corner wedges. Its DST_OUT mode removes layer pixels wherever the opaque fill
     * lands, so only its alpha matters, not its hue.
     */
    private Paint roundPaint;

    /**
     * Paint passed to saveLayer; with no xfermode the layer is blended back onto the canvas
     * normally.
     */
    private Paint imagePaint;

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
            // 2: 统一半径，3/4/0/1: 左上、右上、左下、右下半径
            float radius = typedArray.getDimension(2, 0);
            // Each corner falls back to the shared radius, so a per-corner attribute wins only
            // when it is set. If neither is set, that corner gets 0 and stays square.
            topLeftRadius = typedArray.getDimension(3, radius);
            topRightRadius = typedArray.getDimension(4, radius);
            bottomLeftRadius = typedArray.getDimension(0, radius);
            bottomRightRadius = typedArray.getDimension(1, radius);
            // The styled-attribute array must be recycled once all values are read.
            typedArray.recycle();
        }


        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // Mode.DST_OUT: 擦除路径覆盖的区域，从而切出圆角
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
        // 设置图像混合模式为空
        imagePaint.setXfermode(null);
    }


    /**
     * Builds the region outside the top-left quarter circle. The path runs from (0,r) up to the
     * corner (0,0), across to (r,0), then arcs 90 degrees counter-clockwise on the circle centered
     * at (r,r) back to (0,r). With r = 20 the filled wedge is the 20x20 square minus the quarter
     * disc. A radius of 0 or below draws nothing.
     */
    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * Mirror of the top-left wedge at corner (w,0). The arc lies on the circle centered at (w-r,
     * r) and starts at its right-most point (0 degrees), sweeping -90 to its top point (w-r, 0).
     * The width is read at draw time, so the wedge follows size changes.
     */
    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int w = getWidth();
            Path path = new Path();
            path.moveTo(w - topRightRadius, 0);
            path.lineTo(w, 0);
            path.lineTo(w, topRightRadius);
            path.arcTo(new RectF(w - topRightRadius * 2, 0, w, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * Wedge at corner (0,h). The arc starts at 90 degrees, the bottom point (r,h) of the circle
     * centered at (r, h-r), and sweeps +90 to its left point (0, h-r).
     */
    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int h = getHeight();
            Path path = new Path();
            path.moveTo(0, h - bottomLeftRadius);
            path.lineTo(0, h);
            path.lineTo(bottomLeftRadius, h);
            path.arcTo(new RectF(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h), 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * Wedge at corner (w,h). The path stops at (w, h-r), which is the arc's 0-degree start; the
     * arc then sweeps +90 to the bottom point (w-r, h).
     */
    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int w = getWidth();
            int h = getHeight();
            Path path = new Path();
            path.moveTo(w - bottomRightRadius, h);
            path.lineTo(w, h);
            path.lineTo(w, h - bottomRightRadius);
            path.arcTo(new RectF(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!enable) {
            super.dispatchDraw(canvas);
            return;
        }

        // 混合图像模式
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);

        // Children land in the layer saved just above, so the DST_OUT wedges erase only their
        // pixels. Drawn straight onto the canvas, the wedges would also erase whatever lies
        // beneath this view.
        super.dispatchDraw(canvas);

        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);

        // Restoring composites the layer onto the canvas, so this must come after all four corner
        // draws.
        canvas.restore();
    }

    /**
     * Sets one radius for all four corners and only redraws, since the radii affect drawing but
     * not measurement.
     */
    public void setRadius(float radius) {
        topLeftRadius = radius;
        topRightRadius = radius;
        bottomLeftRadius = radius;
        bottomRightRadius = radius;
        invalidate();
    }

    /**
     * When false, dispatchDraw draws children directly, without the layer or the corner erasing.
     */
    public void setRoundEnable(boolean enable) {
        this.enable = enable;
        invalidate();
    }


}
