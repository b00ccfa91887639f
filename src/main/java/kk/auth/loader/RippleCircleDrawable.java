/*
 * Animated drawable that draws a steady filled circle sized from its bounds plus startPadding and,
 * while running, an inner ripple that grows toward endPadding while fading, in a repeating cycle.
 * start schedules run through the host callback. Each run turns elapsed time into progress and
 * calls updateAnimation, which moves the ripple, reports to the listener and reschedules itself
 * every 16 ms until stop. onBoundsChange sets the centre and radii, so nothing is drawn until
 * bounds are set.
 */
package kk.auth.loader;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo({androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP})
public class RippleCircleDrawable extends Drawable implements Animatable, Runnable
{
  // Milliseconds per phase; one expand-then-fade cycle takes twice this, 1400 ms.
  private static final float ANIMATION_DURATION = 700.0F;
  public final float endPadding;
  public final Paint innerPaint;
  public final AnimationListener listener;
  public final Paint outerPaint;
  public final float startPadding;
  public float centerX;
  public float centerY;
  // Radius of the steady circle; it stays 0 until bounds are set, and draw skips a circle whose
  // radius is not positive.
  public float circleRadius;
  public boolean running;
  public float currentRadius;
  // 0..1 is the expanding phase, 1..2 the fading phase.
  public float progress;
  public float startRadius;
  public float endRadius;
  // uptimeMillis at the start of the current cycle; run measures progress from it.
  public long startTime;

  public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
  public static final TimeInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

  public RippleCircleDrawable(float startPadding, float endPadding, AnimationListener listener)
  {
    this.listener = listener;
    this.startPadding = startPadding;
    this.endPadding = endPadding;
    this.outerPaint = new Paint(5);
    this.outerPaint.setStyle(Paint.Style.FILL);
    this.innerPaint = new Paint(5);
    this.innerPaint.setStyle(Paint.Style.FILL);
  }

  public final void resetProgress()
  {
    this.progress = 0.0F;
    this.startTime = SystemClock.uptimeMillis();
  }

  // newRadius holds the interpolated fraction, not a radius. At progress 0.5,
  // DecelerateInterpolator gives 1-(1-0.5)^2 = 0.75, so the inner alpha becomes 63 and the ripple
  // is 75% of the way from startRadius to endRadius.
  public final void updateAnimation()
  {
    float newRadius;
    if (this.progress <= 1.0F) {
      newRadius = decelerateInterpolator.getInterpolation(this.progress);
      this.innerPaint.setAlpha((int)((1.0F - newRadius) * 255.0F));
      this.currentRadius = this.startRadius + (this.endRadius - this.startRadius) * newRadius;
      if (this.listener != null) {
        this.listener.onExpandProgress(newRadius);
      }
    } else {
      // In the fade phase no ripple is drawn; only the listener sees progress, eased by
      // AccelerateDecelerateInterpolator over progress minus 1.
      this.currentRadius = 0.0F;
      if (this.listener != null) {
        newRadius = accelerateDecelerateInterpolator.getInterpolation(this.progress - 1.0F);
        this.listener.onFadeProgress(newRadius);
      }
    }

    // Once both phases have elapsed the cycle restarts; the current frame still draws with the
    // values set above.
    if (this.progress >= 2.0F) {
      this.resetProgress();
    }

    // A new frame is scheduled only while running, so calls from stop and onBoundsChange produce
    // one still frame.
    if (this.running) {
      this.scheduleSelf(this, 16L);
    }

    this.invalidateSelf();
  }

  public void draw(@NonNull Canvas canvas)
  {
    // The ripple is drawn first, so the steady circle covers its middle.
    int saveCount = canvas.save();
    if (this.currentRadius > 0.0F) {
      canvas.drawCircle(this.centerX, this.centerY, this.currentRadius, this.innerPaint);
    }

    if (this.circleRadius > 0.0F) {
      canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.outerPaint);
    }

    canvas.restoreToCount(saveCount);
  }

  public int getOpacity()
  {
    // -3 is PixelFormat.TRANSLUCENT.
    return -3;
  }

  public boolean isRunning()
  {
    return this.running;
  }

  public void onBoundsChange(Rect bounds)
  {
    super.onBoundsChange(bounds);
    this.centerX = (float)bounds.centerX();
    this.centerY = (float)bounds.centerY();
    // Half the shorter side. For 100x60 bounds this is 30, so with startPadding -4 and endPadding
    // 10 the steady circle has radius 26 and the ripple grows from 26 to 40.
    float minSide = (float)Math.min(bounds.width(), bounds.height()) / 2.0F;
    this.endRadius = minSide + this.endPadding;
    this.circleRadius = minSide + this.startPadding;
    this.startRadius = this.circleRadius;
    // Progress is zeroed and applied at once, so the new radii show without waiting for a frame.
    this.progress = 0.0F;
    this.updateAnimation();
  }

  public void run()
  {
    long elapsed = SystemClock.uptimeMillis() - this.startTime;
    // For example, 1050 ms after startTime the progress is 1.5, which falls in the fade phase.
    this.progress = (float)elapsed / ANIMATION_DURATION;
    this.updateAnimation();
  }

  public void setAlpha(int alpha)
  {
    // Only the steady circle takes this alpha; the ripple's alpha is set by the animation.
    this.outerPaint.setAlpha(alpha);
    this.invalidateSelf();
  }

  public void setColor(int color)
  {
    this.outerPaint.setColor(color);
    this.innerPaint.setColor(color);
  }

  public void setColorFilter(@Nullable ColorFilter colorFilter)
  {
    this.outerPaint.setColorFilter(colorFilter);
    this.innerPaint.setColorFilter(colorFilter);
    this.invalidateSelf();
  }

  public void start()
  {
    // Repeated start calls are ignored, so the cycle does not restart and the listener is not
    // notified twice.
    if (this.running) {
      return;
    }
    this.running = true;
    this.resetProgress();
    this.scheduleSelf(this, 0L);
    if (this.listener != null) {
      this.listener.onRunningChanged(this.running);
    }
  }

  public void stop()
  {
    // stop has no such guard, so each call notifies the listener with false.
    this.running = false;
    this.unscheduleSelf(this);
    if (this.listener != null) {
      this.listener.onRunningChanged(this.running);
    }

    // At progress 0 the ripple sits at startRadius with full alpha, the same radius as the steady
    // circle, and is drawn beneath it.
    this.progress = 0.0F;
    this.updateAnimation();
  }

  public interface AnimationListener
  {
    void onExpandProgress(@FloatRange(from = 0.0D, to = 1.0D) float progress);

    void onFadeProgress(@FloatRange(from = 0.0D, to = 1.0D) float progress);

    void onRunningChanged(boolean isRunning);
  }
}
