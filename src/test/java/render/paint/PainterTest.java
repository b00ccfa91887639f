/*
 * Checks Painter.PaintStyle, a chainable style that holds fill and stroke settings and copies the
 * ones matching its current Paint.Style onto a Paint. Colours are given as strings: a hex colour,
 * decimal ARGB text, or a linear-gradient description whose parsed gradient becomes the paint's
 * shader.
 */
package render.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PainterTest {

    @Test
    public void fillAndStrokeColoursReachThePaintByStyle() {
        Paint paint = new Paint();
        Painter.PaintStyle style = new Painter.PaintStyle()
                .applyFill("#FF0000")
                .applyStroke(String.valueOf(0xFF0000FFL))
                .withStrokeWidth(3f);

        // With FILL only the fill colour applies; the stroke width of 3 is not copied, so the
        // paint keeps width 0.
        style.withStyle(Paint.Style.FILL).applyTo(paint);
        assertEquals(Color.RED, paint.getColor());
        assertEquals(0f, paint.getStrokeWidth(), 0f);

        // Switching the same style to STROKE applies the stroke colour, the width and the round
        // cap. No gradient was given, so the fill gradient stays null.
        style.withStyle(Paint.Style.STROKE).parseCap("round").applyTo(paint);
        assertEquals(Color.BLUE, paint.getColor());
        assertEquals(3f, paint.getStrokeWidth(), 0f);
        assertEquals(Paint.Cap.ROUND, paint.getStrokeCap());
        assertNull(style.getFillGradient());
    }

    @Test
    public void aLinearGradientFillBecomesTheShader() {
        Paint paint = new Paint();
        Painter.PaintStyle style = new Painter.PaintStyle()
                .applyFill("linear-gradient,{x0:0,y0:1,x1:0,y1:0,colorStops:\"#9fffe0 0,#1343b3 1\"}");

        style.withStyle(Paint.Style.FILL).applyTo(paint);
        assertNotNull(style.getFillGradient());
        // The paint's shader must be the very object the style holds.
        assertSame(style.getFillGradient(), paint.getShader());
    }
}
