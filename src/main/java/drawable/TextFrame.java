package drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * One frame of a text animation: a drawable that draws a line of text at a size given in sp. Its
 * bounds take the text's own width and height from the given top-left corner.
 */
public class TextFrame extends Drawable {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextFrame(Context context, String text, int textSizeSp) {
        this(context.getResources(), text, textSizeSp);
    }

    public TextFrame(Resources resources, String text, int textSizeSp) {
        this.text = text == null ? "" : text;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                resources.getDisplayMetrics()));
    }

    /** Places the text with its top-left corner at (left, top). */
    public void setBounds(int left, int top) {
        setBounds(left, top, left + getIntrinsicWidth(), top + getIntrinsicHeight());
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(text, getBounds().left, getBounds().top - paint.getFontMetrics().ascent, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
