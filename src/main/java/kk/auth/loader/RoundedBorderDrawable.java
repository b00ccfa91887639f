/*
 * GradientDrawable with per-corner rounding, state-driven fill and stroke colours, and a
 * translucent overlay while pressed. updateColors resolves the fill, stroke and ripple
 * ColorStateLists against the current state, but only once all three are set, and passes the
 * results to setColor and setStroke. updatePath turns cornerFlags, cornerRadius and radiusScale
 * into corner radii and a matching clipPath, which draw uses for the overlay and clipCanvas offers
 * to callers.
 */
package kk.auth.loader;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import uiutil.ColorUtil;
import uiutil.DimenUtil;

@RestrictTo({androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP})
public class RoundedBorderDrawable extends GradientDrawable
{
  // Matches the drawn outline and is rebuilt by updatePath; it stays empty until bounds or corners
  // are set.
  @NonNull
  public final Path clipPath = new Path();

  @NonNull
  public final Paint overlayPaint = new Paint(5);
  public ColorStateList rippleColors;
  public ColorStateList fillColors;
  public ColorStateList strokeColors;
  public int strokeWidth;
  public int fillAlpha = 255;
  public int fillColor = 0;
  public int strokeColor = 0;
  public int overlayColor = 0;
  // -1 means half the bounds height, giving fully round ends; other values are pixel radii before
  // radiusScale is applied.
  public int cornerRadius = -1;
  // Bit flags selecting which corners are rounded; the default rounds all four.
  public int cornerFlags = 4369;
  // Multiplies both the corner radius and the stroke width.
  public float radiusScale = 1.0F;

  public RoundedBorderDrawable()
  {
    this(0);
  }

  public RoundedBorderDrawable(int paramInt)
  {
    this.strokeWidth = paramInt;
    // Shape 0 is GradientDrawable.RECTANGLE, so rounding comes only from the corner radii.
    setShape(0);
  }

  // Flag 1 is top-left, 16 top-right, 256 bottom-right and 4096 bottom-left. With flags 17, for
  // example, corners 1 and 16 get the radius and the others get 0.
  public final float cornerRadiusFor(int paramInt, float paramFloat)
  {
    if ((paramInt & this.cornerFlags) != 0)
      return paramFloat;
    return 0.0F;
  }

  public final boolean updateColors(int[] stateSet)
  {
    ColorStateList fill = this.fillColors;
    ColorStateList stroke = this.strokeColors;
    ColorStateList ripple = this.rippleColors;
    // Until all three lists are set nothing is resolved or changed; each setter retries, so the
    // order of the set calls does not matter.
    if ((fill == null) || (stroke == null) || (ripple == null))
      return false;
    int newFillColor = ColorUtil.getColorForState(fill, stateSet);
    int newStrokeColor = ColorUtil.getColorForState(stroke, stateSet);
    int newRippleColor = ColorUtil.getColorForState(ripple, stateSet);
    int currColor;
    boolean changed = false;
    if (newFillColor != this.fillColor || newStrokeColor != this.strokeColor) {
      this.fillColor = newFillColor;
      this.strokeColor = newStrokeColor;
      this.updateFillColor();
      this.updateStroke();
      changed = true;
    }

    // While the state includes pressed, the overlay comes from the ripple colour through
    // ColorUtil.withAlpha with 25; otherwise it is 0, and draw skips it.
    if (DimenUtil.hasPressedState(stateSet)) {
      currColor = ColorUtil.withAlpha(newRippleColor, 25);
    } else {
      currColor = 0;
    }

    if (currColor != this.overlayColor) {
      this.overlayColor = currColor;
      changed = true;
    }

    // onStateChange uses this to decide whether a redraw is needed.
    return changed;
  }

  public final void updateFillColor()
  {
    setColor(ColorUtil.withAlpha(this.fillColor, this.fillAlpha));
  }

  public final void updatePath()
  {
    Rect bounds = this.getBounds();
    float[] cornerRadii = null;
    // With cornerFlags 0 or a radius that is not positive, cornerRadii stays null, giving square
    // corners and a plain rectangular clip.
    if (this.cornerFlags != 0) {
      float targetCornerRadius;
      if (this.cornerRadius == -1) {
        // For example, a height of 40 with scale 1 gives radius 20, which makes fully round ends.
        targetCornerRadius = (float)bounds.height() * this.radiusScale * 0.5F;
      } else {
        targetCornerRadius = (float)this.cornerRadius * this.radiusScale;
      }

      if (targetCornerRadius > 0.0F) {
        float tlRadius = this.cornerRadiusFor(1, targetCornerRadius);
        float trRadius = this.cornerRadiusFor(16, targetCornerRadius);
        float brRadius = this.cornerRadiusFor(256, targetCornerRadius);
        float blRadius = this.cornerRadiusFor(4096, targetCornerRadius);
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left.
        cornerRadii = new float[8];
        cornerRadii[0] = tlRadius;
        cornerRadii[1] = tlRadius;
        cornerRadii[2] = trRadius;
        cornerRadii[3] = trRadius;
        cornerRadii[4] = brRadius;
        cornerRadii[5] = brRadius;
        cornerRadii[6] = blRadius;
        cornerRadii[7] = blRadius;
      }
    }

    setCornerRadii(cornerRadii);
    // The clip path is rebuilt with the same radii, so the overlay follows the drawn shape.
    this.clipPath.reset();
    if (cornerRadii == null) {
      this.clipPath.addRoundRect(new RectF(bounds), 0.0F, 0.0F, Path.Direction.CW);
    } else {
      this.clipPath.addRoundRect(new RectF(bounds), cornerRadii, Path.Direction.CW);
    }

  }

  public final void updateStroke()
  {
    // A stroke is drawn only when both width and colour are non-zero, and it shares fillAlpha with
    // the fill. A width of 3 with radiusScale 1.5 gives 4 px after truncation.
    if (this.strokeWidth > 0 && this.strokeColor != 0) {
      int color = ColorUtil.withAlpha(this.strokeColor, this.fillAlpha);
      this.setStroke((int)((float)this.strokeWidth * this.radiusScale), color);
    } else {
      this.setStroke(0, 0);
    }

    this.setSize(this.getIntrinsicWidth(), this.getIntrinsicHeight());
  }

  public void clipCanvas(Canvas canvas)
  {
    canvas.clipPath(this.clipPath);
  }

  public void draw(@NonNull Canvas canvas)
  {
    super.draw(canvas);
    // The overlay is painted over the shape along clipPath and only when it is not fully
    // transparent.
    if (this.overlayColor != 0) {
      this.overlayPaint.setColor(this.overlayColor);
      canvas.drawPath(this.clipPath, this.overlayPaint);
    }

  }

  public boolean isStateful()
  {
    // Always stateful, so the host passes state changes, which drive the colours and the pressed
    // overlay.
    return true;
  }

  public boolean onStateChange(int[] state)
  {
    boolean isStateChanged = super.onStateChange(state);
    // Both calls run; a redraw is requested if either reports a change.
    boolean updateStates = this.updateColors(state);
    return updateStates || isStateChanged;
  }

  public void setCornerFlags(int flags)
  {
    this.cornerFlags = flags;
    this.updatePath();
  }

  public void setCornerRadius(int radius)
  {
    this.cornerRadius = radius;
    this.updatePath();
  }

  public void setFillAlpha(@IntRange(from = 0L, to = 255L) int alpha)
  {
    // Values outside 0..255 and unchanged values are ignored; the alpha applies to both fill and
    // stroke.
    if (alpha >= 0 && alpha <= 255 && this.fillAlpha != alpha) {
      this.fillAlpha = alpha;
      this.updateFillColor();
      this.updateStroke();
      this.invalidateSelf();
    }
  }

  public void setFillColors(@NonNull ColorStateList list)
  {
    this.fillColors = list;
    // Resolves against the current state, so the new list takes effect immediately once the other
    // two lists exist.
    this.updateColors(this.getState());
    this.invalidateSelf();
  }

  public void onBoundsChange(Rect bounds)
  {
    super.onBoundsChange(bounds);
    // The radius can depend on the height when cornerRadius is -1, so new bounds rebuild the path.
    this.updatePath();
  }

  public void jumpToCurrentState()
  {
    super.jumpToCurrentState();
    this.updateColors(this.getState());
  }

  public void setRippleColors(@NonNull ColorStateList list)
  {
    this.rippleColors = list;
    this.updateColors(this.getState());
    this.invalidateSelf();
  }

  public void setStrokeColors(@NonNull ColorStateList list)
  {
    this.strokeColors = list;
    this.updateColors(this.getState());
    this.invalidateSelf();
  }

  public void setStrokeWidth(int width)
  {
    this.strokeWidth = width;
    this.updateStroke();
  }
}
