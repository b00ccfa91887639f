/*
 * A view whose onDraw calls drawFps and ignores any Exception from it. The constructor prepares an
 * anti-aliased stroke paint, a path and graph sizes, all converted with dpToPx.
 */
package kk.design.bee.module.enhanced;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FPSView extends View {

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        try {
            drawFps(canvas);
        } catch (Exception e) {
            // ignore
        }
    }

    public final void drawFps(@NonNull Canvas canvas) {

    }

    public final float density;
    public final Path path = new Path();
    public final Paint paint;
    public final int graphWidth;
    public final int graphHeight;

    public FPSView(@NonNull Context context) {
        this(context, null);
    }

    public FPSView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // The scale is twice the display density, so dpToPx doubles the usual result. At density
        // 2.0 the factor is 4.0, giving graphWidth 16×4 = 64 px and graphHeight 36×4 = 144 px.
        density = getRootView().getResources().getDisplayMetrics().density * 2F;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setTextSize(dpToPx(4));
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(1F);
        graphWidth = dpToPx(16F);
        graphHeight = dpToPx(36F);
    }

    public final int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 64.5 becomes
        // 64 and 64.6 becomes 65.
        return (int) (dp * density + 0.5);
    }

}
