/*
 * ImageView that replaces the default drawing with corners of radius 2. A bitmap is clipped to a
 * rounded rectangle the size of the view, a plain color fills that rectangle, and any other
 * drawable type draws nothing.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleCornerView extends ImageView {
    private Paint mPaint;
    private RectF mRectF;

    public CircleCornerView(Context context) {
        this(context, null);
    }

    public CircleCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // Flag 1 is ANTI_ALIAS_FLAG.
        this.mPaint = new Paint(1);
        this.mRectF = new RectF();
    }

    protected void onDraw(Canvas canvas) {
        // Set on every draw so the shape follows the current size; createCircleImage reads it too,
        // so it must be set first.
        this.mRectF.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            canvas.drawBitmap(createCircleImage(((BitmapDrawable) drawable).getBitmap(), getWidth()), 0.0f, 0.0f, this.mPaint);
        } else if (drawable instanceof ColorDrawable) {
            this.mPaint.setColor(((ColorDrawable) drawable).getColor());
            canvas.drawRoundRect(this.mRectF, 2.0f, 2.0f, this.mPaint);
        }
    }

    /**
     * Builds a new width-by-width bitmap on each draw and draws the source unscaled from its top
     * left; for a 100x60 view the target is 100x100 and only the source pixels inside the 100x60
     * rounded rectangle remain.
     */
    private Bitmap createCircleImage(Bitmap source, int min) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawRoundRect(this.mRectF, 2.0f, 2.0f, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn and leaves the
        // rest transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0.0f, 0.0f, paint);
        return target;
    }
}
