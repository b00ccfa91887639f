package lib.app.base.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import lib.app.base.image.config.ImageConfig;
import shared.lib.media.image.callback.ImageLoadCallback;

/**
 * Shows network images in the pages' image views through Fresco: a drawee view gets the config's
 * placeholder, failure image, scale type and rounding, then loads the address (at the config's
 * target size when it has one); or fetches the decoded picture of an address for a callback.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageView view, String url) {
        load(view, url, null);
    }

    public void load(ImageView view, String url, ImageConfig config) {
        if (!(view instanceof SimpleDraweeView)) {
            return;
        }
        SimpleDraweeView drawee = (SimpleDraweeView) view;
        if (config != null && drawee.hasHierarchy()) {
            GenericDraweeHierarchy hierarchy = drawee.getHierarchy();
            if (config.getPlaceholderRes() != 0) {
                if (config.getPlaceholderScaleType() != null) {
                    hierarchy.setPlaceholderImage(config.getPlaceholderRes(), config.getPlaceholderScaleType());
                } else {
                    hierarchy.setPlaceholderImage(config.getPlaceholderRes());
                }
            }
            if (config.getFailureRes() != 0) {
                if (config.getFailureScaleType() != null) {
                    hierarchy.setFailureImage(config.getFailureRes(), config.getFailureScaleType());
                } else {
                    hierarchy.setFailureImage(config.getFailureRes());
                }
            }
            if (config.getScaleType() != null) {
                hierarchy.setActualImageScaleType(config.getScaleType());
            }
            if (config.roundingParams != null) {
                hierarchy.setRoundingParams(config.roundingParams);
            } else {
                hierarchy.setRoundingParams(config.getRoundRadius() > 0
                        ? RoundingParams.fromCornersRadius(config.getRoundRadius()) : null);
            }
        }
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri != null && config != null && config.getTargetWidth() > 0 && config.getTargetHeight() > 0) {
            // Decoded at the target size rather than the picture's own.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(config.getTargetWidth(), config.getTargetHeight()))
                    .build();
            drawee.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(drawee.getController())
                    .setImageRequest(request)
                    .build());
        } else {
            drawee.setImageURI(uri);
        }
    }

    /** Shows the address in the view as the 3-argument form does, and tells callback the decoded picture. */
    public void load(ImageView view, String url, ImageConfig config, ImageLoadCallback callback) {
        load(view, url, config);
        if (callback != null) {
            load(url, callback);
        }
    }

    /**
     * Fetches and decodes the picture at url and tells callback on the main thread: a copy of the
     * picture (the pipeline's own is released after the call), else the failure.
     */
    public void load(String url, final ImageLoadCallback callback) {
        if (url == null) {
            callback.onFailure(new IllegalArgumentException("no address"));
            return;
        }
        fetch(ImageRequest.fromUri(url), url, callback);
    }

    /** As {@link #load(String, ImageLoadCallback)}, the picture decoded at about width by height at most (0: the screen's). */
    public void loadBitmap(String url, int width, int height, ImageLoadCallback callback) {
        if (url == null || width <= 0 || height <= 0) {
            load(url, callback);
            return;
        }
        fetch(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height)).build(), url, callback);
    }

    private void fetch(ImageRequest request, final String url, final ImageLoadCallback callback) {
        DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline()
                .fetchDecodedImage(request, null);
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    callback.onFailure(new IllegalStateException("not a picture: " + url));
                } else {
                    callback.onSuccess(bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onFailure(dataSource.getFailureCause());
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onProgress(dataSource.getProgress());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
