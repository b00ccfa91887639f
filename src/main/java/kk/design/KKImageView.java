/*
 * Image view that loads a URL or drawable-resource source through DrawableUtils, sizes itself from
 * theme styles, and can round its corners when drawing. loadImage, updateLoadingUrl and the
 * onResult callback share loadingUrl, loadedUrl, loadedTimestamp and lastHost; together they skip
 * repeat loads of the same source and let reloadSource and size-change reloads replay the last
 * source. Theme styles set layoutWidth and layoutHeight, which setLayoutParams multiplies by the
 * inherited scaleRatio. Square mode and scaleMode then adjust the measured size in onMeasure.
 * DrawableListeners are told of each drawable set through setImageDrawable.
 */
package kk.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Observable;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import app.resources2.DrawableIds;
import resources.ProxyState;
import app.resources2.StyleableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import kk.design.internal.image.KKPluginImageView;

import imaging.DefaultBridgeContext;
import imaging.DrawableUtils;

import ui.design.DesignLog;

public class KKImageView extends KKPluginImageView implements ImageLoader.LoadCallback {

    /**
     * Style resources chosen by setTheme: a themeIndex of 0 to 4 picks the entry at that position,
     * and any other index clears the theme.
     */
    public static final int[] THEME_STYLES = {
            ProxyState.KK_ImageView_Mini,
            ProxyState.KK_ImageView_Small,
            ProxyState.KK_ImageView_Middle,
            ProxyState.KK_ImageView_Big,
            ProxyState.KK_ImageView_Large
    };

    // Defaults
    @FillMode
    public int fillMode = 0;

    // Blur mask resource
    @Nullable
    public Drawable blurMaskDrawable;

    // Layout Size
    public int layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Stored size from the theme style; it stays WRAP_CONTENT unless setThemeRes or setLayoutSize
     * sets it, and setLayoutParams only applies it when neither side is WRAP_CONTENT.
     */
    public int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Set at the start of initFromAttributes; it is false while the super constructor runs, so any
     * setLayoutParams call made then passes the params through unscaled.
     */
    public boolean initialized = false;

    @Theme
    public int themeIndex = -1;

    /**
     * 1 makes the view as tall as its measured width, 2 makes it as wide as its measured height,
     * and 0 leaves the measured size alone.
     */
    @SquareMode
    public int squareMode = 0;
    public boolean autoReloadSource = false;
    public boolean forceUseGlideSource = false;
    public boolean disableFormatOptimization = false;

    @Nullable
    public ShaderProvider extendedAdapter;

    /**
     * Time in milliseconds of the last successful load of loadedUrl, or 0 when nothing is loaded;
     * it drives the 15 second retry window.
     */
    public long loadedTimestamp = 0L;
    @Nullable
    public Object loadingUrl;
    @Nullable
    public Object loadedUrl;

    /**
     * Weakly held so a stored host does not keep that object from being garbage collected;
     * setImageSourceInternal falls back to the view's Context once it is cleared.
     */
    @Nullable
    public WeakReference<Object> lastHost = null;

    /**
     * Source-only marker annotation listing no allowed values, so it documents intent but the
     * compiler does not restrict the marked ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FillMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Theme {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SquareMode {
    }

    public KKImageView(Context context) {
        super(context);

        initFromAttributes(context, null, 0);
    }

    public KKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(context, attrs, 0);
    }

    public KKImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFromAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Marks the view initialized, then applies XML attributes. The theme index is read before
     * recycle() because the TypedArray cannot be used afterwards. setTheme runs last, so a theme
     * style can override XML values; with no theme attribute the index is -1, which resets the
     * layout size to WRAP_CONTENT.
     */
    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        initialized = true;

        final TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableRes.KKImageView, defStyleAttr, 0);

        applyAttributes(a);

        final int theme = a.getInt(StyleableRes.KKImageView_kkImageTheme, -1);

        // Only installs the default placeholder when no placeholder has been set yet.
        if (getPlaceholder() == null) {
            setPlaceholder(DrawableIds.kk_o_placeholder_default);
        }

        a.recycle();

        setTheme(theme);
    }

    private void applyAttributes(TypedArray a) {
        // Iterates only the attributes actually present in the array, so absent attributes keep
        // their current values; the same loop serves XML inflation and theme styles.
        for (int index = 0, cnt = a.getIndexCount(); index < cnt; index++) {
            final int attr = a.getIndex(index);
            if (attr == StyleableRes.KKImageView_kkImageAutoReloadSource) {
                setAutoReloadSource(a.getBoolean(
                        StyleableRes.KKImageView_kkImageAutoReloadSource, false));
            }else if (attr == StyleableRes.KKImageView_kkImageForceUseGlideSource) {
                setForceUseGlideSource(a.getBoolean(
                        StyleableRes.KKImageView_kkImageForceUseGlideSource, false));
            }else if (attr == StyleableRes.KKImageView_kkImageDisableFormatOptimization) {
                setDisableFormatOptimization(a.getBoolean(
                        StyleableRes.KKImageView_kkImageDisableFormatOptimization, false));
            }else if (attr == StyleableRes.KKImageView_kkImageFillMode) {
                setFillMode(a.getInt(
                        StyleableRes.KKImageView_kkImageFillMode, fillMode));
            }else if (attr == StyleableRes.KKImageView_kkImageBlurMaskDrawable) {
                setBlurMaskDrawable(a.getDrawable(
                        StyleableRes.KKImageView_kkImageBlurMaskDrawable));
            }else if (attr == StyleableRes.KKImageView_kkImageSquareMode) {
                setSquareMode(a.getInt(
                        StyleableRes.KKImageView_kkImageSquareMode, 0));
            }else if(attr == StyleableRes.KKImageView_kkImageScaleMode){
                // Reads by attr, which equals KKImageView_kkImageScaleMode in this branch.
                setScaleMode(a.getInt(
                        attr, 0));
            }
        }
    }

    @Override
    public void applyThemeAttributes(int resId) {
        super.applyThemeAttributes(resId);

        final Context context = getContext();
        // Reads the KKImageView attributes from the style resource itself, after the superclass
        // has applied its own attributes from that style.
        final TypedArray a = context.obtainStyledAttributes(resId, StyleableRes.KKImageView);

        applyAttributes(a);

        a.recycle();
    }

    public void setForceUseGlideSource(boolean forceUseGlideSource) {
        this.forceUseGlideSource = forceUseGlideSource;
    }

    public boolean isForceUseGlideSource() {
        return forceUseGlideSource;
    }

    public boolean isDisableFormatOptimization() {
        return disableFormatOptimization;
    }

    public void setDisableFormatOptimization(boolean disableFormatOptimization) {
        this.disableFormatOptimization = disableFormatOptimization;
    }

    @Nullable
    public Drawable getBlurMaskDrawable() {
        return blurMaskDrawable;
    }

    @FillMode
    public int getFillMode() {
        return fillMode;
    }

    @SquareMode
    public int getSquareMode() {
        return squareMode;
    }

    public void setBlurMaskDrawable(@Nullable Drawable drawable) {
        this.blurMaskDrawable = drawable;
    }

    public void setExtendedAdapter(@Nullable ShaderProvider adapter) {
        this.extendedAdapter = adapter;
    }

    /**
     * Returns early on an unchanged mode. Any nonzero mode discards the stored theme size and
     * forces WRAP_CONTENT on both sides, so onMeasure can derive one side from the other.
     */
    public void setSquareMode(@SquareMode int squareMode) {
        if (this.squareMode == squareMode) {
            return;
        }

        this.squareMode = squareMode;

        if (squareMode != 0) {
            layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            final ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Reapplies the params so the view picks up the WRAP_CONTENT sizes.
                setLayoutParams(lp);
            }
        }
    }

    /**
     * Turning the flag on immediately checks the current size, so an image already loaded at a
     * different aspect ratio is reloaded without waiting for a size change.
     */
    public void setAutoReloadSource(boolean value) {
        if (autoReloadSource != value) {
            autoReloadSource = value;
            if (value) {
                tryReloadWithSizeChanged(getWidth(), getHeight());
            }
        }
    }

    /**
     * A new fill mode reloads the current source; the same mode does nothing.
     */
    public void setFillMode(@FillMode int mode) {
        if (fillMode != mode) {
            fillMode = mode;
            reloadSource();
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check is needed because the super constructor may call this before the final
        // drawableObservable field is initialized. Listeners run after the drawable is set.
        if (drawableObservable != null) {
            drawableObservable.dispatchDrawableChanged(drawable);
        }
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // This drawable did not come through loadImage, so null is passed to updateLoadingUrl.
        updateLoadingUrl(null);
    }

    public void setImageSource(@DrawableRes int drawableRes) {
        setImageSourceInternal(drawableRes);
    }

    public void setImageSource(String url) {
        setImageSourceInternal(url);
    }

    /**
     * Reuses the host from the last loadImage while it is still reachable, otherwise the view's
     * own Context.
     */
    private void setImageSourceInternal(Object url) {
        final Object context;
        if (lastHost == null || (context = lastHost.get()) == null) {
            loadImage(getContext(), url);
        } else {
            loadImage(context, url);
        }
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        updateLoadingUrl(null);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Example: a theme size of 100x100 with scaleRatio 1.5 gives params of 150x150. If either
        // stored side is WRAP_CONTENT, the caller's params pass through unchanged.
        if (null != params && initialized) {
            if(layoutWidth != ViewGroup.LayoutParams.WRAP_CONTENT &&
                    layoutHeight != ViewGroup.LayoutParams.WRAP_CONTENT){
                params.height = (int) (layoutHeight * scaleRatio);
                params.width = (int) (layoutWidth * scaleRatio);
            }
        }
        super.setLayoutParams(params);
    }

    /**
     * Recomputes scaleRatio from the new mode, then reapplies the current params so
     * setLayoutParams rescales the stored size.
     */
    public void setScaleMode(int scaleMode){
        if(this.scaleMode == scaleMode) return;
        this.scaleMode = scaleMode;
        scaleRatio = DefaultBridgeContext.resolveScale(getContext(), this.scaleMode);
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            setLayoutParams(lp);
        }
    }

    /**
     * Passing existing params back through setLayoutParams is what writes the new size, scaled by
     * scaleRatio.
     */
    public void setLayoutSize(int width, int height) {
        if (layoutWidth != width || layoutHeight != height) {
            this.layoutWidth = width;
            this.layoutHeight = height;

            final ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                setLayoutParams(lp);
            }
        }
    }

    /**
     * An out-of-range index always resets to WRAP_CONTENT, even if no theme was set. A valid index
     * equal to the current one is skipped, so the style is applied only when the index changes.
     */
    public void setTheme(@Theme int themeIndex) {
        if (themeIndex < 0 || themeIndex >= THEME_STYLES.length) {
            this.themeIndex = -1;
            layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            final ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(lp);
            }
            return;
        }

        if (this.themeIndex == themeIndex) {
            return;
        }

        this.themeIndex = themeIndex;
        setThemeRes(THEME_STYLES[themeIndex]);
    }

    /**
     * Theme attributes are applied first, so a squareMode set by the style itself also skips
     * reading the size. In square mode the size stays WRAP_CONTENT.
     */
    public void setThemeRes(@StyleRes int styleResId) {
        applyThemeAttributes(styleResId);
        if (squareMode != 0) {
            return;
        }

        final TypedArray a = getContext().obtainStyledAttributes(
                styleResId, StyleableRes.KKImageViewLayoutAttr);

        layoutWidth = a.getLayoutDimension(
                StyleableRes.KKImageViewLayoutAttr_android_layout_width,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutHeight = a.getLayoutDimension(
                StyleableRes.KKImageViewLayoutAttr_android_layout_height,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        a.recycle();

        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            setLayoutParams(lp);
        }
    }

    /**
     * Returns whether a load should start. An empty source clears all tracking and returns true. A
     * source equal to loadedUrl is refused while its load is at most 15000 ms old. Example: loaded
     * 10 s ago gives false; loaded 20 s ago gives true and the source becomes loadingUrl again.
     */
    public final boolean updateLoadingUrl(@Nullable Object source) {
        if (DrawableUtils.isEmptySource(source)) {
            this.loadingUrl = null;
            this.loadedUrl = null;
            this.loadedTimestamp = 0L;
            return true;
        }

        // 避免重复加载, 但加载时间间超过 15s 就重试
        if (objectsEqual(loadedUrl, source) && System.currentTimeMillis() - loadedTimestamp <= 15_000L) {
            return false;
        }

        this.loadingUrl = source;

        // Details at onResult()
        return true;
    }

    /**
     * Prefers the in-flight loadingUrl over the last loaded one, and does nothing when neither
     * exists.
     */
    public final void reloadSource() {
        final Object loadingUrl = this.loadingUrl;
        final Object loadedUrl = this.loadedUrl;
        Object source = loadingUrl != null ? loadingUrl : loadedUrl;
        if (null == source) {
            return;
        }

        DesignLog.info("KKImageView","ReloadSource: url=" + source);
        // The empty-string load goes through loadImage before the real source, and the real source
        // then passes through updateLoadingUrl again.
        setImageSourceInternal("");
        setImageSourceInternal(source);
    }

    /**
     * The source is resolved against this view before the repeat check, so the check compares
     * resolved sources. The host is stored only when a load actually starts.
     */
    public final void loadImage(Object host, Object source) {
        final Object requestSource = DrawableUtils.resolveSource(this,source);
        if (updateLoadingUrl(requestSource)) {
            this.lastHost = new WeakReference<>(host);
            DrawableUtils.loadInto(this,requestSource, host);
        }
    }

    /**
     * Callback from the loader. A load counts only when it succeeded and matches the current
     * loadingUrl. A failure or a late result for an older source clears loadedUrl, so the next
     * request for it is not refused as a repeat.
     */
    @Override
    public void onResult(Object source, boolean loaded) {
        if (loaded && objectsEqual(loadingUrl, source)) {
            loadedUrl = source;
            loadedTimestamp = System.currentTimeMillis();
        }else{
            loadedUrl = null;
            loadedTimestamp = 0L;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Only reads the referent for display; a cleared reference prints null.
        Object lastHost = null;
        if (this.lastHost != null) {
            lastHost = this.lastHost.get();
        }
        return super.toString() + "[" +
                "LastLoadingUrl=" + loadingUrl +
                ", LastLoadedUrl=" + loadedUrl +
                ", LastLoadedTimestamp=" + loadedTimestamp +
                ", LastHost=" + lastHost +
                ']';
    }

    /**
     * Reloads only when auto-reload is on, the view has a positive size, the last load finished
     * for the current source, and the drawable's intrinsic aspect ratio differs from the view's.
     * The ratios are compared by cross-multiplying. Example: view 200x100 with image 400x200 gives
     * 40000 == 40000, so no reload; a 200x200 view gives 40000 vs 80000, so it reloads.
     */
    public final void tryReloadWithSizeChanged(int w, int h) {
        if (!autoReloadSource) return;
        if (w <= 0 || h <= 0) return;
        final Object lastLoadingUrl = this.loadingUrl;
        final Object lastLoadedUrl = this.loadedUrl;
        if (lastLoadedUrl == null || !objectsEqual(lastLoadingUrl, lastLoadedUrl)) return;
        final Drawable drawable = getDrawable();
        if (drawable == null) return;
        final int dw = drawable.getIntrinsicWidth();
        final int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) return;
        if (w * dh == h * dw) return;
        DesignLog.info("KKImageView","TryReloadWithSizeChanged: view=" + w + "x" + h + ", img=" + dw + "x" + dh + ", url=" + lastLoadedUrl);
        setImageSourceInternal("");
        setImageSourceInternal(lastLoadedUrl);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tryReloadWithSizeChanged(w, h);
    }

    public boolean optimizeRepetitiveMeasure = false;

    /**
     * When the optimization is on, a layout request is dropped if there are no params, or if the
     * params give a positive fixed size that already equals the measured size. Example: params
     * 120x120 measured at 120x120 are skipped.
     */
    @Override
    public void requestLayout() {
        if (optimizeRepetitiveMeasure) {
            final ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (lp == null) {
                DesignLog.info("KKImageView", "OptimizeRepetitiveMeasure with null LayoutParams");
                return;
            }
            if (lp.width > 0 && lp.height > 0 && lp.width == getMeasuredWidth() && lp.height == getMeasuredHeight()) {
                DesignLog.info("KKImageView", "OptimizeRepetitiveMeasure with no changed");
                return;
            }
        }
        super.requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scaling applies only when the inherited scaleMode is above 1. With EXACTLY specs and no
        // fixed theme size, the spec sizes are scaled. With AT_MOST on both sides, the measured
        // size is scaled instead, e.g. 100x50 at ratio 1.5 becomes 150x75.
        if(scaleMode > 1){
            final int ws = View.MeasureSpec.getSize(widthMeasureSpec);
            final int wm = View.MeasureSpec.getMode(widthMeasureSpec);
            final int hs = View.MeasureSpec.getSize(heightMeasureSpec);
            final int hm = View.MeasureSpec.getMode(heightMeasureSpec);
            if (wm == View.MeasureSpec.EXACTLY && layoutWidth < 0 && hm == View.MeasureSpec.EXACTLY && layoutHeight < 0) {
                final int width  = ws == -1 ? -1 : (int) (ws * scaleRatio) ;
                final int height = ws == -1 ? hs : (int) (hs * scaleRatio) ;
                setMeasuredDimension(width, height);
            }else if (wm == View.MeasureSpec.AT_MOST && hm == View.MeasureSpec.AT_MOST) {
                final int width = (int) (getMeasuredWidth() * scaleRatio);
                final int height = (int) (getMeasuredHeight() * scaleRatio);
                setMeasuredDimension(width, height);
            }
        }
        // Squaring runs after scaling, so it uses the already scaled measured size.
        if (squareMode == 1) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }else if (squareMode == 2) {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }

    @Nullable
    @Override
    public final Shader getExtendedShader() {
        if (extendedAdapter != null) {
            return extendedAdapter.getShader();
        }
        return super.getExtendedShader();
    }

    public void addDrawableListener(@NonNull DrawableListener listener) {
        drawableObservable.registerObserver(listener);
    }

    public void removeDrawableListener(@NonNull DrawableListener listener) {
        drawableObservable.unregisterObserver(listener);
    }

    /**
     * Null-safe equality: two nulls are equal, and otherwise the result comes from o1's equals.
     */
    public static boolean objectsEqual(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    public static class DrawableObservable extends Observable<DrawableListener> {

        public void dispatchDrawableChanged(@Nullable Drawable drawable) {
            // Locks the platform Observable's observer list so that registering or unregistering
            // from another thread cannot change it during dispatch.
            synchronized(mObservers) {
                for (DrawableListener listener : mObservers) {
                    listener.onDrawableChanged(drawable);
                }
            }
        }
    }

    public final DrawableObservable drawableObservable = new DrawableObservable();

    public interface ShaderProvider {
        @Nullable Shader getShader();
    }

    public interface DrawableListener {
        void onDrawableChanged(@Nullable Drawable drawable);
    }

    /**
     * Path and rect are fields reused by each onDraw call instead of being created per frame.
     */
    private int radiusSize;
    private int radiusFlag;
    private final Path radiusPath = new Path();
    private final RectF radiusRect = new RectF();

    /** Corner radius in px of the corners that {@link #setRadiusFlag} rounds. */
    public void setRadiusSize(int radiusSize) {
        this.radiusSize = radiusSize;
        invalidate();
    }

    /**
     * The rounded corners, one hex digit each (1 = rounded): 0x1 top left, 0x10 top right,
     * 0x100 bottom right, 0x1000 bottom left; 0x1111 rounds all four.
     */
    public void setRadiusFlag(int radiusFlag) {
        this.radiusFlag = radiusFlag;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radiusSize <= 0 || radiusFlag == 0) {
            super.onDraw(canvas);
            return;
        }
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            if ((radiusFlag >> (corner * 4) & 0xF) != 0) {
                radii[corner * 2] = radiusSize;
                radii[corner * 2 + 1] = radiusSize;
            }
        }
        radiusRect.set(0, 0, getWidth(), getHeight());
        radiusPath.reset();
        radiusPath.addRoundRect(radiusRect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(radiusPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
