/*
 * FrameLayout that clips its children to a rectangle whose four corners each have their own
 * radius. dispatchDraw draws the children into an offscreen layer and builds a path around the
 * rounded rectangle. It fills outside that path in DST_OUT mode, which erases the corner areas
 * before the layer is merged back. Each radius starts at 42 px, and setCorners changes all four
 * radii and redraws.
 */
package cn.zenrevik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircularGroup extends FrameLayout {

    private PorterDuffXfermode clearMode;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer isolates the children, so DST_OUT erases only their pixels and not the content
        // of the parent.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // DST_OUT removes the destination wherever the opaque paint draws, leaving those pixels
        // transparent.
        paint.setXfermode(clearMode);
        // Rebuilt on every draw so that it follows the current size and radii.
        path = new Path();
        // Starts just after the top-left arc and runs clockwise. Each arc sits in a square of side
        // 2r. For example, with width 300 and r 42, the top-right square spans x 216 to 300 and y
        // 0 to 84 and sweeps from -90 to 0 degrees.
        path.moveTo(topLeftRadius, 0);
        path.lineTo(getWidth() - topRightRadius, 0);
        path.arcTo(
                new RectF(
                        getWidth() - topRightRadius * 2,
                        0,
                        getWidth(),
                        topRightRadius * 2
                ),
                -90,
                90
        );
        path.lineTo(getWidth(), getHeight() - bottomRightRadius);
        path.arcTo(
                new RectF(
                        getWidth() - bottomRightRadius * 2,
                        getHeight() - bottomRightRadius * 2,
                        getWidth(),
                        getHeight()
                ),
                0,
                90
        );
        path.lineTo(bottomLeftRadius, getHeight());
        path.arcTo(
                new RectF(
                        0,
                        getHeight() - bottomLeftRadius * 2,
                        bottomLeftRadius * 2,
                        getHeight()
                ),
                90,
                90
        );
        path.lineTo(0, topLeftRadius);
        // An inverse fill covers everything outside the outline, so drawPath hits only the corners
        // and any area beyond the rounded rectangle; the fill type applies to the whole path when
        // it is drawn.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        // The final arc begins at (0, topLeftRadius), where the last line ended, and reaches the
        // top edge; close then joins it to the starting point.
        path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -180, 90);
        path.close();

        canvas.drawPath(path, paint);
        // Reset so the paint, which the next frame passes to saveLayer, carries no transfer mode
        // there.
        paint.setXfermode(null);

        canvas.restoreToCount(count);
    }

    /**
     * Used as a pixel radius for every corner until setCorners is called.
     */
    private static final int DEFAULT_CORNER = 42;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private Paint paint;
    Path path;

    public CircularGroup(@NonNull Context context) {
        super(context);
        this.topLeftRadius = DEFAULT_CORNER;
        this.topRightRadius = DEFAULT_CORNER;
        this.bottomLeftRadius = DEFAULT_CORNER;
        this.bottomRightRadius = DEFAULT_CORNER;
        initPaint(context, null, 0);
    }

    private void initPaint(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleRes) {
        paint = new Paint();
        // Opaque white, so with DST_OUT the erased areas become fully transparent.
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    public CircularGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.topLeftRadius = DEFAULT_CORNER;
        this.topRightRadius = DEFAULT_CORNER;
        this.bottomLeftRadius = DEFAULT_CORNER;
        this.bottomRightRadius = DEFAULT_CORNER;
        initPaint(context, attrs, 0);
    }

    public CircularGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.topLeftRadius = DEFAULT_CORNER;
        this.topRightRadius = DEFAULT_CORNER;
        this.bottomLeftRadius = DEFAULT_CORNER;
        this.bottomRightRadius = DEFAULT_CORNER;
        initPaint(context, attrs, 0);
    }

    /**
     * Values are used as given, in pixels; no check limits a radius to half the width or height.
     */
    public void setCorners(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        invalidate();
    }
}
