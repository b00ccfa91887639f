/*
 * Delegating Drawable that forwards drawing, sizing, state, alpha and filter calls to a wrapped
 * drawable and registers itself as that drawable's callback. Invalidate, schedule and unschedule
 * requests from the wrapped drawable run the onWrappedUpdate hook and are then re-issued as the
 * wrapper's own, so the wrapper's host sees them. Bounds set on the wrapper are copied down to the
 * wrapped drawable.
 */
package kk.auth.loader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class DrawableWrapper extends Drawable implements Drawable.Callback
{
  /**
   * Replace it through setWrappedDrawable so the callback is registered; assigning the public
   * field directly skips that step.
   */
  public Drawable wrappedDrawable;

  public DrawableWrapper(@NonNull Drawable drawable) {
    this.setWrappedDrawable(drawable);
  }

  /**
   * Empty hook that subclasses can override; it runs before each invalidate, schedule or
   * unschedule request relayed from the wrapped drawable.
   */
  public void onWrappedUpdate() {}

  public void clearColorFilter() {
    this.wrappedDrawable.clearColorFilter();
  }

  public void draw(@NonNull Canvas canvas) {
    this.wrappedDrawable.draw(canvas);
  }

  @RequiresApi(api = 19)
  public int getAlpha() {
    return this.wrappedDrawable.getAlpha();
  }

  public int getChangingConfigurations() {
    return this.wrappedDrawable.getChangingConfigurations();
  }

  @Nullable
  public ColorFilter getColorFilter() {
    return this.wrappedDrawable.getColorFilter();
  }

  @NonNull
  public Drawable getCurrent() {
    return this.wrappedDrawable.getCurrent();
  }

  public int getIntrinsicHeight() {
    return this.wrappedDrawable.getIntrinsicHeight();
  }

  public int getIntrinsicWidth() {
    return this.wrappedDrawable.getIntrinsicWidth();
  }

  public int getMinimumHeight() {
    return this.wrappedDrawable.getMinimumHeight();
  }

  public int getMinimumWidth() {
    return this.wrappedDrawable.getMinimumWidth();
  }

  public int getOpacity() {
    return this.wrappedDrawable.getOpacity();
  }

  public boolean getPadding(@NonNull Rect rect) {
    return this.wrappedDrawable.getPadding(rect);
  }

  @NonNull
  public Drawable getWrappedDrawable() {
    return this.wrappedDrawable;
  }

  /**
   * The argument is ignored and the wrapper invalidates itself, so whatever hosts the wrapper
   * redraws it.
   */
  public void invalidateDrawable(@NonNull Drawable drawable) {
    this.onWrappedUpdate();
    this.invalidateSelf();
  }

  public void jumpToCurrentState() {
    // Settles the wrapped drawable's state animations and the wrapper's own, then redraws.
    this.wrappedDrawable.jumpToCurrentState();
    super.jumpToCurrentState();
    this.invalidateSelf();
  }

  public boolean isStateful() {
    // Reports stateful if either side is, so the host keeps passing state changes that setState
    // forwards.
    return this.wrappedDrawable.isStateful() || super.isStateful();
  }

  public void onBoundsChange(Rect bounds) {
    // onBoundsChange runs when the wrapper's bounds change; copying the rectangle makes the
    // wrapped drawable draw in exactly the same area.
    this.wrappedDrawable.setBounds(bounds);
    super.onBoundsChange(bounds);
    this.invalidateSelf();
  }

  public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long when) {
    this.onWrappedUpdate();
    // The runnable is scheduled under the wrapper, so the wrapper's host runs it at the time
    // given.
    this.scheduleSelf(runnable, when);
  }

  public void setAlpha(int paramInt) {
    this.wrappedDrawable.setAlpha(paramInt);
    this.invalidateSelf();
  }

  public void setChangingConfigurations(int paramInt) {
    this.wrappedDrawable.setChangingConfigurations(paramInt);
  }

  public void setColorFilter(@Nullable ColorFilter paramColorFilter) {
    this.wrappedDrawable.setColorFilter(paramColorFilter);
  }

  @Deprecated
  public void setDither(boolean paramBoolean) {
    this.wrappedDrawable.setDither(paramBoolean);
  }

  public void setFilterBitmap(boolean paramBoolean) {
    this.wrappedDrawable.setFilterBitmap(paramBoolean);
  }

  public boolean setState(@NonNull int[] paramArrayOfInt) {
    // The wrapped drawable's state is set first, and super.setState is still evaluated; the result
    // is true if either one changed.
    boolean bl = this.wrappedDrawable.setState(paramArrayOfInt);
    return super.setState(paramArrayOfInt) || bl;
  }

  public boolean setVisible(boolean paramBoolean1, boolean paramBoolean2) {
    // Sets the wrapped visibility first, and super.setVisible always runs. Returns true if either
    // of them changed.
    boolean bl = this.wrappedDrawable.setVisible(paramBoolean1, paramBoolean2);
    return super.setVisible(paramBoolean1, paramBoolean2) || bl;
  }

  public void unscheduleDrawable(@NonNull Drawable paramDrawable, @NonNull Runnable paramRunnable) {
    this.onWrappedUpdate();
    this.unscheduleSelf(paramRunnable);
  }

  public void setWrappedDrawable(@NonNull Drawable drawable)
  {
    this.wrappedDrawable = drawable;
    // Registering this wrapper as the callback is what routes the drawable's invalidate and
    // schedule calls through the methods above.
    drawable.setCallback(this);
  }
}
