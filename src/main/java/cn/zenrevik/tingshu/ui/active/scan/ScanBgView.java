/*
 * Draws its content as holes: a Paint with the PorterDuff CLEAR mode erases, in onDraw, the area
 * of each child that implements IHollowOut, as a circle or a rectangle. ensureHollows collects
 * those children on the first draw that finds any. drawHollows then asks each for its bounds in
 * this layout's coordinates and for its mode.
 */
package cn.zenrevik.tingshu.ui.active.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ScanBgView extends RelativeLayout {

    private List<IHollowOut> hollows = new ArrayList<>(4);
    private Paint paint;
    /**
     * Scratch rectangle reused for every hollow on every draw, so no rectangle is allocated while
     * drawing.
     */
    private RectF hollowBounds = new RectF();

    public ScanBgView(Context context) {
        this(context, null);
    }

    public ScanBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ensureHollows();
        drawHollows(canvas);
    }

    private void drawHollows(Canvas canvas) {
        if (hollows != null) {
            for (IHollowOut item : hollows) {
                item.fillBounds(hollowBounds);
                // Circles are centred on the middle of the bounds and use the item's own radius; a
                // mode other than the two constants draws nothing.
                if (item.getMode() == IHollowOut.MODE_CIRCLE) {
                    canvas.drawCircle((hollowBounds.left + hollowBounds.right) / 2f, (hollowBounds.top + hollowBounds.bottom) / 2f,
                            item.getRadius(), paint);
                } else if (item.getMode() == IHollowOut.MODE_RECT) {
                    canvas.drawRect(hollowBounds, paint);
                }
            }
        }

    }

    private void ensureHollows() {
        if (hollows == null) {
            hollows = new ArrayList<>(4);
        }
        // The list is filled only while empty: once any hollow child is found, children added
        // later are ignored, while a layout with none rescans on every draw.
        if (hollows.size() == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof IHollowOut) {
                    hollows.add((IHollowOut) child);
                }
            }
        }
    }
}
