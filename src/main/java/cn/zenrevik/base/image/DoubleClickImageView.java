/*
 * Shows an image through its own Fresco DraweeHolder and tells single taps from double taps. A
 * touch that stays within the slop becomes a tap on release. A first tap starts a thread that
 * waits 300 ms and, if no second tap arrived, posts a message so the handler calls onSingleClick;
 * a second tap inside that window calls onDoubleClick at once. setImageUri loads a resized image,
 * and when the final image arrives the listener sets the view's aspect ratio from its size. The
 * holder is attached and detached in step with the view's window lifecycle.
 */
package cn.zenrevik.base.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.tingshu.lite.R;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DoubleClickImageView extends SimpleDraweeView {
    /**
     * True from ACTION_DOWN until the finger moves past the slop or a click has been delivered.
     */
    private boolean isTapCandidate;
    private DoubleClickListener doubleClickListener = null;
    private static final long DOUBLE_CLICK_TIMEOUT_MS = 300;
    /**
     * downX and downY both -1 means no reference point; UP and CANCEL set this, and the next MOVE
     * adopts its own position as the reference.
     */
    private float downX;
    private float downY;
    /**
     * Raw pixel distance, checked separately on each axis.
     */
    private int touchSlop = 16;

    // Read by the click threads as well as the UI thread.
    private volatile boolean isIdle = true;
    // Counts the taps that start a wait, so only the newest wait's thread may fire a single click.
    private volatile int waitCount;

    /**
     * Built in a field initializer, so it uses the looper of the thread that constructs the view;
     * the single click is delivered there rather than on the waiting thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            View view = (View) msg.obj;
            if (doubleClickListener != null) {
                doubleClickListener.onSingleClick(view);
            }
        }
    };

    public interface DoubleClickListener {

        void onSingleClick(View view);

        boolean onDoubleClick(View view);
    }

    public DoubleClickImageView(Context context) {
        this(context, null);
    }

    public DoubleClickImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClickImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends here, so the holder exists before any attach, draw or touch
        // callback uses it.
        initHolder();
    }

    private GenericDraweeHierarchy hierarchy;
    private DraweeHolder<GenericDraweeHierarchy> draweeHolder;

    /**
     * The null check means only the first call builds the hierarchy: the image is center-cropped,
     * and the placeholder and failure image are stretched to fit. The callback routes the
     * drawable's invalidations to this view.
     */
    private void initHolder() {
        if (this.draweeHolder == null) {
            this.hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setPlaceholderImage(R.drawable.default_square, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.default_square, ScalingUtils.ScaleType.FIT_XY)
                    .build();
            this.draweeHolder = DraweeHolder.create(hierarchy, getContext());
            this.draweeHolder.getTopLevelDrawable().setCallback(this);
        }
    }

    private final ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            updateAspectRatio(imageInfo);
        }
    };

    /**
     * Example: an 800 x 600 image gives 800 / 600 ≈ 1.33, so the view is laid out 4:3.
     */
    private void updateAspectRatio(@Nullable ImageInfo imageInfo) {
        if (imageInfo != null) {
            float aspectRatio = (float) imageInfo.getWidth() / imageInfo.getHeight();
            setAspectRatio(aspectRatio);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach clears the callback, so it is set again before the holder reattaches.
        draweeHolder.getTopLevelDrawable().setCallback(this);
        draweeHolder.onAttach();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        draweeHolder.onDetach();
        draweeHolder.getTopLevelDrawable().setCallback(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the holder's drawable is drawn, sized to the measured bounds on every draw, and
        // super.onDraw is not called.
        Drawable drawable = draweeHolder.getHierarchy().getTopLevelDrawable();
        drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        drawable.draw(canvas);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Temporary detach and reattach are mirrored onto the holder just like a real detach.
        draweeHolder.onAttach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        draweeHolder.onDetach();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the holder's drawable lets its invalidations redraw this view.
        return who == draweeHolder.getTopLevelDrawable() || super.verifyDrawable(who);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTapCandidate = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is tracked only for a single pointer; multi-touch moves leave the tap
                // state unchanged.
                if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    if (downX == -1 && downY == -1) {
                        downX = x;
                        downY = y;
                    }
                    float deltaX = x - downX;
                    float deltaY = y - downY;
                    // Once the slop is exceeded, the tap is cancelled until the next ACTION_DOWN,
                    // and the reference moves to the current point.
                    if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                        isTapCandidate = false;
                        downX = x;
                        downY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                downY = -1;
                // Cancel skips tap handling and returns the superclass result.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                downX = -1;
                downY = -1;
                if (isTapCandidate) {
                    // isIdle true means no first tap is waiting for a partner.
                    if (isIdle) {
                        isIdle = false;
                        // 等待第二次点击，超时则视为单击
                        final int wait = ++waitCount;
                        Thread clickThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // A second tap sets isIdle to true, and a newer wait bumps
                                // waitCount; either one stops this thread from firing a single
                                // click.
                                if (!isIdle && wait == waitCount) {
                                    isIdle = true;
                                    Message msg = handler.obtainMessage();
                                    msg.obj = DoubleClickImageView.this;
                                    handler.sendMessage(msg);
                                    isTapCandidate = false;
                                }
                            }
                        };
                        clickThread.start();
                    } else {
                        // A second tap arrived inside the window, so the pending wait is voided
                        // and the double click is delivered on the touch thread.
                        isIdle = true;
                        if (doubleClickListener != null) {
                            doubleClickListener.onDoubleClick(this);
                        }
                        isTapCandidate = false;
                    }


                }
                break;
        }
        // Consuming every event claims the whole gesture, so later MOVE and UP events reach this
        // view.
        return true;
    }

    /**
     * 设置双击时间监听器
     */
    public void setDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    /**
     * 设置图像的Url
     */
    public void setImageUri(String url) {
        // The decode size is capped at a square of the screen width, and the image is scaled down
        // to fit it.
        int maxLen = DisplayUtils.screenWidth;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(maxLen, maxLen))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeHolder.getController())
                .setImageRequest(request)
                .setControllerListener(controllerListener)
                .build();
        draweeHolder.setController(controller);
    }
}
