/*
 * Hosts an OpenGL ES 2.0 panorama view driven by a PanoramaConfig, with optional touch dragging
 * and gyroscope input, plus a placeholder image that stays on top until the panorama reports it
 * has loaded. setupPanorama builds the GL view once, wires the renderer, touch, gyroscope and
 * click listeners, then starts rendering through resumeSensors. release pauses the GL thread,
 * unregisters the gyroscope, deletes the texture and drops both child views, so a later
 * setupPanorama builds everything again. The renderer gets this layout as its PanoramaCallback,
 * and its onLoaded call sets loaded, forwards to playerCallback and hides the placeholder.
 */
package com.norratra.ad.tmead.nativead.template.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norratra.ad.executor.ExecutorUtils;
import com.norratra.ad.log.Logger2;
import com.norratra.ad.nativecache.template.panorama.core.PanoramaCallback;
import com.norratra.ad.nativecache.template.panorama.core.PanoramaClickListener;
import com.norratra.ad.nativecache.template.panorama.core.PanoramaConfig;
import com.norratra.ad.nativecache.template.panorama.core.PanoramaImageTask;
import com.norratra.ad.nativecache.template.panorama.core.image.ImageLoader;
import com.norratra.ad.nativecache.template.panorama.core.render.GyroscopeSensorController;
import com.norratra.ad.nativecache.template.panorama.core.render.PanoramaRenderer;
import com.norratra.ad.nativecache.template.panorama.core.render.PanoramaTouchListener;
import com.norratra.ad.tmead.nativead.template.panorama.impl.PanoramaView;

import java.util.Timer;
import java.util.TimerTask;

public class PanoramaLayout extends FrameLayout implements PanoramaCallback {

    public PanoramaConfig panoramaConfig;

    /**
     * 图片加载回调
     */
    public class PanoramaImageCallback implements ValueCallback {
        public int sampleSize;

        public PanoramaImageCallback(int sampleSize) {
            this.sampleSize = sampleSize;
        }

        /**
         * The value is cast without a check, so ImageLoader must deliver a Drawable or null. A
         * null value is ignored, and a non-null one is wrapped with this callback in a
         * PanoramaImageTask and posted through post2.
         */
        @Override
        public void onReceiveValue(Object value) {
            final Drawable drawable = (Drawable) value;
            if (drawable != null) {
                Logger2.error(
                        "PanoramaLayout",
                        "load image success, width = "
                                + drawable.getIntrinsicWidth()
                                + " height = "
                                + drawable.getIntrinsicHeight());
                ExecutorUtils.INSTANCE.post2(new PanoramaImageTask(PanoramaImageCallback.this, drawable));
            }
        }
    }

    public PanoramaCallback playerCallback;
    public PanoramaClickListener clickListener;
    /**
     * clickListener is read at click time, so a listener set later through setOnPanoramaListener
     * still receives clicks on the layout. With no listener set, the click is dropped.
     */
    public View.OnClickListener viewClickListener =
            new OnClickListener() {
                public void onClick(View view) {
                    PanoramaClickListener clickListener = PanoramaLayout.this.clickListener;
                    if (clickListener != null) {
                        clickListener.onPanoramaClick();
                    }
                }
            };
    public Context context;
    public PanoramaView panoramaView;
    public ImageView placeholderView;
    /**
     * Set to true only inside the runnable posted by onLoaded.
     */
    public boolean loaded;
    public Timer sensorTimer;
    public TimerTask sensorTimerTask;

    public PanoramaLayout(Context context) {
        super(context);
        init(context);
    }

    public PanoramaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onLoaded() {
        // The state change and callbacks run in a runnable handed to the executor's post2, not on
        // the thread that called onLoaded.
        ExecutorUtils.INSTANCE.post2(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                // 执行回调
                PanoramaCallback playerCallback = PanoramaLayout.this.playerCallback;
                if (playerCallback != null) {
                    playerCallback.onLoaded();
                }

                // playerCallback is notified even before setupPanorama has stored a config; only
                // hiding the placeholder depends on a config being present.
                if (panoramaConfig == null) {
                    return;
                }

                // 隐藏封面图
                if (placeholderView != null) {
                    // 8 is View.GONE, so the placeholder no longer takes space and the GL view
                    // shows through.
                    placeholderView.setVisibility(8);
                }

            }
        });
    }

    public void setPanoramaPlaying(boolean show) {
    }

    public final void init(Context context) {
        this.context = context;
        // Makes the whole layout clickable, with clicks routed through viewClickListener.
        setOnClickListener(viewClickListener);
    }

    public final void setupPanorama(PanoramaConfig config) {
        // A null config is ignored. Once a view exists, later calls keep the first view and
        // config, and only re-raise the placeholder and resume rendering.
        if (config == null) {
            return;
        }

        // 创建panoramaView
        if (panoramaView == null) {
            panoramaView = new PanoramaView(this.context);
            panoramaView.setLayoutParams(
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            panoramaView.panoramaConfig = config;
            panoramaConfig = config;
            // Requests an OpenGL ES 2.0 context before the renderer is attached; release relies on
            // GLES20 calls against this context.
            panoramaView.setEGLContextClientVersion(2);
            // The renderer gets this layout as its callback, which is how its onLoaded reaches
            // this class.
            panoramaView.setRenderer(panoramaView.renderer = new PanoramaRenderer(config, this));
            panoramaView.setRenderMode(config.renderMode);
            // A touch listener is added only when touchEnabled is set. The gyroscope controller
            // below is always created, and its registration is gated later in resumeSensors.
            if (config.touchEnabled) {
                panoramaView.setOnTouchListener(new PanoramaTouchListener(panoramaView, panoramaView.context,
                        panoramaView.touchCallback, config));
            }
            panoramaView.gyroscopeController = new GyroscopeSensorController(panoramaView.context,
                    panoramaView.sensorCallback);
            // The click listener is copied at creation time, so a later setOnPanoramaListener
            // updates this layout's field but not the panorama view's.
            if (this.clickListener != null) {
                panoramaView.setOnPanoramaClickListener(this.clickListener);

            }
            addView(panoramaView);
        }
        if (placeholderView != null) {
            // Keeps the placeholder drawn above the newly added GL view until onLoaded hides it.
            placeholderView.bringToFront();
        }
        resumeSensors();
    }

    public final void loadImage(String imgUrl) {
        // A null or empty URL is ignored. A drawable that loadDrawable returns at once is shown in
        // the placeholder straight away.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        PanoramaImageCallback panoramaImageCallback = new PanoramaImageCallback(2);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution, and ARGB_8888 uses 4 bytes per pixel; the
        // callback's separate sampleSize of 2 does not affect these options.
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        final Drawable drawable = ImageLoader.getInstance().loadDrawable(imgUrl, panoramaImageCallback, options);
        if (drawable != null) {
            placeholderView.setImageDrawable(drawable);
        }
    }

    public void release() {
        // Teardown order: pause the GL thread, stop gyroscope events, then delete the renderer's
        // texture and wait on glFinish. It runs only if the view has a renderer, but the view is
        // removed in either case.
        if (panoramaView != null) {
            if (panoramaView.renderer != null) {
                panoramaView.glThread.onPause();
                GyroscopeSensorController controller = panoramaView.gyroscopeController;
                if (controller != null) {
                    controller.sensorManager.unregisterListener(controller, controller.gyroscope);
                }
                PanoramaRenderer renderer = panoramaView.renderer;
                if (renderer != null) {
                    GLES20.glDeleteTextures(1, new int[]{renderer.textureId}, 0);
                    GLES20.glFinish();
                }
            }
            removeView(panoramaView);
        }
        if (placeholderView != null) {
            removeView(placeholderView);
            placeholderView = null;
        }

        // Clearing both fields lets resumeSensors return early and lets setupPanorama build a
        // fresh view.
        panoramaView = null;
        panoramaConfig = null;
    }

    public void resumeSensors() {
        // Returns quietly before setupPanorama and after release, because then there is no view or
        // renderer to resume.
        if (panoramaView == null || panoramaView.renderer == null) {
            return;
        }
        PanoramaConfig config = panoramaView.panoramaConfig;
        if (config != null) {
            config.playing = true;
            panoramaView.glThread.onResume();
            GyroscopeSensorController controller = panoramaView.gyroscopeController;
            // Gyroscope events are registered only when the config enables them. Rate 1 is
            // SensorManager.SENSOR_DELAY_GAME, and the registration result is only logged.
            if (controller != null && panoramaView.panoramaConfig.gyroscopeEnabled) {
                Logger2.info("GyroscopeSensorController",
                        "registerGyroscopeListener result:"
                                + controller.sensorManager.registerListener(controller, controller.gyroscope, 1)
                                + ", mGyroscope:" + controller.gyroscope);
            }
        }
    }

    public PanoramaConfig getPanoramaConfig() {
        return panoramaConfig;
    }

    public void setOnPanoramaListener(PanoramaClickListener listener) {
        this.clickListener = listener;
    }
}
