/*
 * Loads images into ImageViews through Glide, picking the RequestManager from whatever host the
 * caller passes (Context, Fragment or View). loadImage gets a manager and hands it to applyImage,
 * which builds and starts the request. A KKImageView with fill mode 1 or 2 gets a masked bitmap
 * request; every other case gets a plain load. Results reach the view's LoadCallback through
 * ImageLoadListener, and any failure while building the manager or request comes back as false
 * rather than an exception.
 */
package kk.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.AndroidResourceSignature;

import e20.CenterCropMaskTransformation;
import e20.DecodeFormats;
import e20.FitCenterMaskTransformation;

import t10.DrawableUtils;

import ui.design.ContextActivityFinder;
import ui.design.DesignLog;

@SuppressWarnings("unused")
public class ImageLoader {

    /**
     * Returns false when no manager can be obtained for obj or when building the request throws;
     * the exception is only logged. True means the request was started, not that the image
     * arrived.
     */
    public static boolean loadImage(@Nullable Object obj, final @NonNull ImageView imageView, @NonNull final Object model) {
        final RequestManager manager = getRequestManager(obj);
        if (manager == null) return false;

        try {
            return applyImage(manager, imageView, model);
        } catch (RuntimeException e) {
            DesignLog.info("KKDataProvider", "LoadImage Error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns null in these cases: a null host, an unsupported type, a Context that
     * ContextActivityFinder reports invalid, a Fragment with no activity or an invalid one, or
     * whenever Glide.with throws. The Fragment branch checks getActivity first because the
     * validity check is given that activity.
     */
    @Nullable
    public static RequestManager getRequestManager(@Nullable Object obj) {
        if (obj == null) return null;

        if (obj instanceof Context) {
            final Context context = (Context) obj;
            if (ContextActivityFinder.isContextInvalid(context))
                return null;
            try {
                return Glide.with(context);
            } catch (RuntimeException e) {
                return null;
            }
        } else if (obj instanceof Fragment) {
            final Fragment fragment = (Fragment) obj;
            if (fragment.getActivity() == null)
                return null;
            if (ContextActivityFinder.isActivityInvalid(fragment.getActivity()))
                return null;
            try {
                return Glide.with(fragment);
            } catch (RuntimeException e) {
                return null;
            }
        } else if (obj instanceof View) {
            final View view = (View) obj;
            try {
                return Glide.with(view);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Example: a KKImageView in fill mode 2 decodes a Bitmap, center-crops it, then applies the
     * blur mask. Fill mode 0 or 3 leaves requestBuilder null, which falls through to
     * manager.load(model), Glide's default Drawable request.
     */
    public static boolean applyImage(final @NonNull RequestManager manager, final @NonNull ImageView imageView, final @NonNull Object model) {
        DesignLog.debug("KKDataProvider", "LoadImage: " + model);

        RequestBuilder<?> requestBuilder = null;

        final KKImageView kkImageView = imageView instanceof KKImageView ? (KKImageView) imageView : null;
        if (kkImageView != null) {
            // The KKImageView itself is the callback, so it learns whether this model loaded.
            final ImageLoadListener<Bitmap> listener = new ImageLoadListener<>(model, kkImageView);
            final int fillMode = kkImageView.getFillMode();
            // 1: fit center, 2: center crop
            if (fillMode == 1) {
                requestBuilder = manager.asBitmap()
                    .format(DecodeFormats.DEFAULT_FORMAT)
                    .fitCenter()
                    .transform(new FitCenterMaskTransformation(kkImageView.getBlurMaskDrawable()))
                    .load(model)
                    .addListener(listener);
            } else if (fillMode == 2) {
                requestBuilder = manager.asBitmap()
                    .format(DecodeFormats.DEFAULT_FORMAT)
                    .centerCrop()
                    .transform(new CenterCropMaskTransformation(kkImageView.getBlurMaskDrawable()))
                    .load(model)
                    .addListener(listener);
            }
        }

        if (requestBuilder == null) {
            // For a plain ImageView, kkImageView is null, so this listener has no callback and
            // only lets Glide proceed.
            final ImageLoadListener<Drawable> listener = new ImageLoadListener<>(model, kkImageView);
            requestBuilder = manager.load(model).addListener(listener);
        }

        if (kkImageView != null) {
            final Drawable placeholder;//占位图
            placeholder = kkImageView.getPlaceholder();
            // The same drawable shows while loading and on error; without a valid placeholder,
            // neither is set.
            if (DrawableUtils.isValid(placeholder)) {
                requestBuilder = requestBuilder
                    .placeholder(placeholder)
                    .error(placeholder);
            }

            final Drawable drawable = imageView.getDrawable();
            if (drawable != placeholder) {
                DrawableUtils.isValid(drawable);
            }
        }
        // An Integer model is loaded as a resource id, and the signature from the view's context
        // becomes part of its cache key. Cached results are therefore tied to that context's
        // resources, not to the id alone.
        if (model instanceof Integer) {
            requestBuilder = requestBuilder
                .apply(RequestOptions.signatureOf(AndroidResourceSignature.obtain(imageView.getContext())));
        }
        // into binds the request to this view, so a later request or clearImage on the same view
        // replaces it.
        requestBuilder.into(imageView);
        return true;
    }

    /**
     * @return null if 不合法
     */
    @SuppressWarnings("CheckResult")
    @Nullable
    public static RequestBuilder<Drawable> createDrawableRequest(@Nullable Context context, @Nullable String url) {
        if (context == null) return null;
        if (TextUtils.isEmpty(url)) return null;
        if (ContextActivityFinder.isContextInvalid(context))
            return null;
        return Glide.with(context).asDrawable().load(url);
    }

    /**
     * Bridges Glide's RequestListener to LoadCallback, reporting the model it was built with. Both
     * methods return false, so Glide still delivers the resource or error drawable to the target.
     */
    public static class ImageLoadListener<R> implements RequestListener<R> {

        @NonNull
        public final Object target;
        @Nullable
        public final LoadCallback callback;

        public ImageLoadListener(@NonNull Object target,
                                 @Nullable LoadCallback callback) {
            this.target = target;
            this.callback = callback;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object o, @NonNull Target<R> target, boolean b) {
            final LoadCallback callback = this.callback;
            if (callback != null) callback.onResult(this.target, false);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, Object o, Target<R> target, DataSource dataSource, boolean b) {
            final LoadCallback callback = this.callback;
            if (callback != null) {
                callback.onResult(this.target, true);
            }
            return false;
        }
    }

    @MainThread
    public static void clearImage(@NonNull ImageView imageView) {
        try {
            Glide.with(imageView).clear(imageView);
        } catch (Exception e) {
            // ignore
        }
    }

    public interface LoadCallback {
        void onResult(Object model, boolean isSuccess);
    }
}
