/*
 * ImageSpan that places its drawable at a computed vertical position. draw saves the canvas,
 * shifts it by x plus paddingLeft horizontally and by the result of computeBaseline vertically,
 * draws the drawable, then restores. computeBaseline returns the baseline field when it is nonzero
 * and otherwise centers the drawable on the text line. Both methods first check a runtime switch
 * bit and let a proxy take over the call when it reports the call as handled.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VerticalImageSpan extends ImageSpan {
    /**
     * Absolute y for the drawable's top edge; 0 means no fixed value, so a centered offset is
     * computed instead.
     */
    public int baseline;
    /**
     * Extra horizontal shift applied after x when drawing.
     */
    public int paddingLeft;

    public VerticalImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override // android.text.style.ImageSpan, android.text.style.DynamicDrawableSpan
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the switch bit is set and the proxy reports the call as handled, the default
        // drawing is skipped entirely.
        if (switches1 != null && (switches1[446] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{canvas,
                text, start, end, x, top, y, bottom, paint}, this, 3576).isSupported) {
            return;
        }
        Drawable b = getDrawable();
        // Pairs with restore below so the translations do not leak into later drawing on the
        // shared canvas.
        canvas.save();
        int trasnY = computeBaseline(y, paint, b);
        canvas.translate(x, trasnY);
        canvas.translate(this.paddingLeft, 0.0f);
        b.draw(canvas);
        canvas.restore();
    }

    public int computeBaseline(int y, @NonNull Paint paint, Drawable b) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[447] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{y, paint, b}, this, 3582);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Without a fixed baseline, center the drawable on the text line
        if (this.baseline == 0) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Text spans y+ascent to y+descent. Example: y=50, ascent=-30, descent=10 and a bounds
            // bottom of 20 give (10+50+50-30)/2 - 20/2 = 40 - 10 = 30, so the drawable sits from
            // 30 to 50 with its middle at the line's middle, 40.
            return ((((fm.descent + y) + y) + fm.ascent) / 2) - (b.getBounds().bottom / 2);
        }
        return this.baseline;
    }
}
