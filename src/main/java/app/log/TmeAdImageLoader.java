/*
 * Loads ad images with Glide and pauses or resumes animated GIF and WebP drawables shown in an
 * ImageView. load rejects a null context, a null config or an empty URL, and passes the rest to
 * loadImage. loadImage either hands the config's callback a Bitmap built by drawableToBitmap, or
 * loads the image into the config's target, with rounded corners when a radius is set. Most
 * methods first test one bit of the shared SwordSwitches.switches1 array. When that bit is set and
 * SwordProxy reports the call supported, the method returns at once and its own body does not run.
 */
package app.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.ad.core.ITmeAdImageLoadProxy;

import org.jetbrains.annotations.NotNull;

/**
 * 广告图片加载器
 *
 */
public class TmeAdImageLoader implements ITmeAdImageLoadProxy {

    @Override
    public void clearMemoryCache(@NotNull String url) {
    }

    @Override
    public void load(@Nullable Context context, @Nullable Config config) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[692] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, config}, this, 5539).isSupported) {
            return;
        }

        if (context == null) {
            return;
        }

        if (config == null) {
            return;
        }

        // TextUtils.isEmpty treats a null URL and an empty one alike, so both end here.
        if (TextUtils.isEmpty(config.getUrl())) {
            return;
        }

        // loadImage can still stop early when the config has neither a target nor an asBitmap
        // callback.
        loadImage(context, config);

    }

    /**
     * Stops the view's current drawable only while it is animating; a null view, a null drawable
     * or a static drawable is left unchanged.
     */
    @Override
    public void pauseGifOrWebp(ImageView imageView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[696] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(imageView, this, 5573).isSupported) {
            return;
        }

        if (imageView == null) {
            return;
        }

        try {

            Drawable drawable = imageView.getDrawable();
            // gif图
            if (drawable instanceof GifDrawable) {
                // GifDrawable is tested before the general Animatable branch because Glide's
                // GifDrawable also implements Animatable; other animated drawables, such as
                // animated WebP, reach the second branch.
                GifDrawable gifDrawable = (GifDrawable) drawable;
                if (gifDrawable.isRunning()) {
                    gifDrawable.stop();
                }
            } else if (drawable instanceof Animatable) {
                // webp
                Animatable anim = (Animatable) drawable;
                if (anim.isRunning()) {
                    anim.stop();
                }
            }
        } catch (Throwable e) {
            // Any Throwable from reading or stopping the drawable is logged under the
            // TMEAdImageImpl tag and is not rethrown.
            LogUtil.c("TMEAdImageImpl", "pauseGifOrWebp error", e);
        }
    }

    /**
     * Counterpart of pauseGifOrWebp, but it calls start without first checking isRunning.
     */
    @Override
    public void startGifOrWebp(ImageView imageView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[698] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(imageView, this, 5586).isSupported) {
            return;
        }
        if (imageView == null) {
            return;
        }
        try {

            Drawable drawable = imageView.getDrawable();
            // gif图
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                gifDrawable.start();
            } else if (drawable instanceof Animatable) {
                // webp
                Animatable anim = (Animatable) drawable;
                anim.start();
            }
        } catch (Throwable e) {
            LogUtil.c("TMEAdImageImpl", "startGifOrWebp error", e);
        }
    }

    /**
     * Picks one of three paths: a bitmap handed to a callback, a rounded-corner load, or a plain
     * load. A null target stops the rounded-corner and plain loads; the callback path never uses
     * the target.
     */
    public final void loadImage(Context context, Config config) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[693] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, config}, this, 5546).isSupported) {
            return;
        }
        if (config.getTarget() == null && !(config.getAsBitmap() && config.getCallback() != null)) {
            return;
        }

        // This path honours the config's cache flags: skipDiskCache maps to
        // DiskCacheStrategy.NONE, and otherwise AUTOMATIC is used. The rounded and plain loads
        // below do not read these flags and keep Glide's defaults.
        if (config.getAsBitmap() && config.getCallback() != null) {
            // asBitmap 加载
            Glide.with(context).load(config.getUrl())
                    .skipMemoryCache(config.getSkipMemoryCache())
                    .diskCacheStrategy(config.getSkipDiskCache()? DiskCacheStrategy.NONE:DiskCacheStrategy.AUTOMATIC)
                    .into(new CustomTarget<Drawable>() {
                        // No cleanup is needed because this target keeps no reference to the
                        // drawable once onResourceReady has passed the converted bitmap on.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            byte[] switches = SwordSwitches.switches1;
                            if (switches != null && (switches[685] >> 6 & 1) > 0
                                    && SwordProxy.proxyMoreArgs(new Object[]{resource, transition}, this, 5487).isSupported) {
                                return;
                            }

                            // asBitmap and the callback are read again when the image arrives, so
                            // nothing is delivered if either was changed on the config in the
                            // meantime.
                            if (config.getAsBitmap() && config.getCallback() != null) {

                                config.getCallback().onReceiveValue(drawableToBitmap(resource));
                            }
                        }
                    });

            return;
        }
        // Any nonzero radius takes the rounded path; for example, 12 becomes RoundedCorners(12),
        // applied as a bitmap transform. Only 0 reaches the plain load with its listener.
        if (config.getRoundedCorner() != 0) {
            // 带圆角加载
            Glide.with(context)
                    .load(config.getUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(config.getRoundedCorner())))
                    .into(config.getTarget());
        } else {
            // 默认普通方式加载(无圆角)
            Glide.with(context)
                    .load(config.getUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // Returning false lets Glide continue its usual failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            byte[] switches = SwordSwitches.switches1;
                            if (switches != null && (switches[687] >> 4 & 1) > 0) {
                                // Unlike the void methods, here the proxy's result also supplies
                                // the boolean returned to Glide.
                                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{resource, model, target, dataSource, isFirstResource}, this, 5501);
                                if (result.isSupported) {
                                    return (Boolean) result.result;
                                }
                            }

                            if (resource instanceof GifDrawable) {
                                GifDrawable gif = (GifDrawable) resource;
                                // 0 is Glide's intrinsic loop count, so the GIF repeats as many
                                // times as its own data specifies.
                                gif.setLoopCount(0);
                            }
                            // Returning false lets Glide set the resource on the target as usual.
                            return false;
                        }
                    })
                    .into(config.getTarget());
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap directly, so the caller shares it with the drawable;
     * any other drawable is drawn onto a new ARGB_8888 bitmap.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[694] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(drawable, this, 5559);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        System.currentTimeMillis();
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
        }
        // A drawable without a positive intrinsic size, such as a color drawable reporting -1,
        // gets a 1x1 bitmap, so createBitmap never receives a zero or negative dimension.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas for the drawing to fill the bitmap; the drawable's
        // bounds stay changed after this call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
