package render.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

        style.withStyle(Paint.Style.FILL).applyTo(paint);
        assertEquals(Color.RED, paint.getColor());
        assertEquals(0f, paint.getStrokeWidth(), 0f);

        style.withStyle(Paint.Style.STROKE).parseCap("round").applyTo(paint);
        assertEquals(Color.BLUE, paint.getColor());
        assertEquals(3f, paint.getStrokeWidth(), 0f);
        assertEquals(Paint.Cap.ROUND, paint.getStrokeCap());
        assertNull(style.getFillGradient());
    }
}
