/*
 * Clips a view to rounded corners. With USE_OUTLINE true, as it is here, the constructor installs
 * an outline provider that refreshes the cached bounds and supplies a rounded rectangle, and the
 * view clips to that outline, so draw only forwards to the ContentDrawer. The other branch clips
 * the canvas to clipPath in software. setRadius enables clipping for any positive radius and
 * invalidates both the outline and the drawing so the new shape is applied.
 */
package outline;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class RoundedOutline {

    public static final boolean USE_OUTLINE = true;

    public final View view;
    public final Rect boundsRect = new Rect();
    public final Path clipPath = new Path();
    /**
     * Eight values, an x and a y radius for each corner clockwise from top-left, in the layout
     * Path.addRoundRect expects.
     */
    public final float[] radii = new float[8];

    public float radius = 0f;
    /**
     * View size at the last path build; updatePath skips work while the view size still matches
     * these values.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;
    public boolean clipEnabled = false;

    public RoundedOutline(@NonNull View view) {
        this.view = view;
        if (USE_OUTLINE) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    if (clipEnabled) {
                        updatePath();
                        // The outline uses the single radius field, not the per-corner radii
                        // array.
                        outline.setRoundRect(boundsRect, radius);
                    } else {
                        outline.setRect(0, 0, v.getWidth(), v.getHeight());
                    }
                }
            });
            view.setClipToOutline(true);
        } else {
            view.setWillNotDraw(false);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void draw(Canvas canvas, ContentDrawer contentDrawer) {
        // Outline clipping already shapes the view, and without a radius there is nothing to clip,
        // so the content is drawn unclipped.
        if (USE_OUTLINE || !clipEnabled) {
            contentDrawer.drawContent(canvas);
            return;
        }
        updatePath();
        // Saving and restoring the canvas keeps the clip from affecting drawing that follows the
        // content.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        contentDrawer.drawContent(canvas);
        canvas.restoreToCount(save);
    }

    public final void updatePath() {
        int w = view.getWidth();
        int h = view.getHeight();
        // For example, a first call at 200x100 rebuilds the path, and a later call still at
        // 200x100 returns early.
        if (w != lastWidth || h != lastHeight) {
            lastWidth = w;
            lastHeight = h;
        } else {
            return;
        }
        boundsRect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(new RectF(boundsRect), radii, Path.Direction.CW);
        clipPath.close();
    }

    public void setRadius(float radius) {
        Arrays.fill(radii, radius);
        this.radius = radius;
        // A zero or negative radius turns clipping off; the outline then falls back to the full
        // view rectangle.
        this.clipEnabled = radius > 0;
        view.invalidateOutline();
        view.invalidate();
    }

    @Deprecated
    public void setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topLeft;
        radii[2] = topRight;
        radii[3] = topRight;
        radii[4] = bottomRight;
        radii[5] = bottomRight;
        radii[6] = bottomLeft;
        radii[7] = bottomLeft;
    }

    public interface ContentDrawer {

        void drawContent(Canvas canvas);
    }
}
