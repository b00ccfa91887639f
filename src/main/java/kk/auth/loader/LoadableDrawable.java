/*
 * Shows a placeholder or given default drawable while an image loads from a URL, then swaps in the
 * loaded image. The constructor starts the load through DrawableUtils.loadInto with a
 * DrawableTarget that holds this object only weakly, so a pending load does not keep it alive.
 * Each result or clear goes through setLoadedDrawable, which rewraps, copies bounds, reapplies any
 * tint and notifies the callback.
 */
package kk.auth.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

import uiutil.DimenUtil;
import uiutil.DrawableUtils;

@RestrictTo({androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP})
public class LoadableDrawable extends DrawableWrapper
{
  // One instance is shared by every LoadableDrawable, so tint is never applied to it; otherwise
  // one badge's tint would change all of them.
  public static final Drawable placeholder = new ImageRotationUtil();
  @Nullable
  public final DrawableCallback callback;
  // Shown before a load finishes and after a clear; hasLoadedDrawable compares against it by
  // identity.
  public Drawable defaultDrawable;
  // The last colour given to setTint; once set, it is reapplied to each newly loaded drawable.
  public int tint = -1;
  private boolean tintSet = false;

  public LoadableDrawable(@NonNull Context context, @NonNull String urlString, int dpSizeInt, @Nullable DrawableCallback drawableCallback)
  {
    this(context, urlString, null, dpSizeInt, drawableCallback);
  }

  public final void notifyCallback()
  {
    if (this.callback != null) {
      this.callback.onDrawableChanged();
    }

  }

  public void setLoadedDrawable(@Nullable Drawable backgroundDrawable)
  {
    if (backgroundDrawable == null) {
      this.setWrappedDrawable(this.defaultDrawable);
    } else {
      this.setWrappedDrawable(backgroundDrawable);
    }

    // Copies the new drawable's bounds onto the wrapper; onBoundsChange then pushes them back
    // down, so both match.
    this.setBounds(this.getWrappedDrawable().getBounds());
    // tintSet keeps the -1 default from being applied before any setTint call; the shared
    // placeholder is skipped.
    if (this.tintSet && this.getWrappedDrawable() != placeholder) {
      this.getWrappedDrawable().setTint(this.tint);
    }

    this.notifyCallback();
  }

  public void setTint(int color)
  {
    super.setTint(color);
    this.tint = color;
    this.tintSet = true;
    if (this.getWrappedDrawable() != placeholder) {
      this.getWrappedDrawable().setTint(color);
    }
  }

  public LoadableDrawable(@NonNull Context context, @NonNull String urlString, @Nullable Drawable defaultDrawable, int dpSizeInt, @Nullable DrawableCallback drawableCallback)
  {
    // With no default given, the superclass wraps the placeholder, and defaultDrawable below is
    // the same object, so hasLoadedDrawable starts out false.
    super(defaultDrawable == null ? placeholder : defaultDrawable);
    this.defaultDrawable = placeholder;
    this.defaultDrawable = defaultDrawable == null ? this.defaultDrawable : defaultDrawable;
    this.callback = drawableCallback;
    // Integer.MIN_VALUE means no size and is passed through unconverted; any other value is
    // treated as dp and converted to pixels.
    int sizePx = Integer.MIN_VALUE ;
    if (dpSizeInt != Integer.MIN_VALUE)
    {
      sizePx = (int)DimenUtil.dpToPx(context, dpSizeInt);
    }
    DrawableUtils.loadInto(context, new DrawableTarget(this, sizePx), urlString);
  }

  public boolean hasLoadedDrawable()
  {
    // Becomes false again after a clear, because a clear rewraps the default drawable.
    return this.getWrappedDrawable() != this.defaultDrawable;
  }

  public interface DrawableCallback
  {
    void onDrawableChanged();
  }

  public static class DrawableTarget extends CustomTarget<Drawable> implements DrawableUtils.ImageLoadCallback<Drawable>
  {
    public final WeakReference<LoadableDrawable> drawableRef;

    public DrawableTarget(LoadableDrawable loadableDrawable, int sizePx)
    {
      // Width is Integer.MIN_VALUE, Glide's SIZE_ORIGINAL, so only the height is constrained when
      // sizePx is a real size.
      super(Integer.MIN_VALUE, sizePx);
      this.drawableRef = new WeakReference<>(loadableDrawable);
    }

    @Override
    @NonNull
    public RequestBuilder<Drawable> applyOptions(@NonNull RequestBuilder<Drawable> requestBuilder)
    {
      // Scales the image to fit within the requested size while keeping its aspect ratio.
      return requestBuilder.fitCenter();
    }

    public void onLoadCleared(@Nullable Drawable errorDrawable)
    {
      // The LoadableDrawable may already have been collected; in that case the event is dropped.
      LoadableDrawable drawable = this.drawableRef.get();
      if (drawable != null) {
        drawable.setLoadedDrawable(null);
      }

    }

    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)
    {
      LoadableDrawable drawable = this.drawableRef.get();
      if (drawable != null) {
        drawable.setLoadedDrawable(resource);
      }

    }
  }
}
