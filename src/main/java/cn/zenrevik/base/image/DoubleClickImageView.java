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

import com.facebook.drawee.c.c_2;
import com.facebook.drawee.d.q;
import com.facebook.drawee.view.SimpleDraweeView;

import f.f.h.i.g_2;

public class DoubleClickImageView extends SimpleDraweeView {
    private boolean isTapCandidate;
    private DoubleClickListener doubleClickListener = null;
    private static final long DOUBLE_CLICK_TIMEOUT_MS = 300;
    private float downX;
    private float downY;
    private int touchSlop = 16;

    private boolean isIdle = true;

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
        initHolder();
    }

    private com.facebook.drawee.e.a hierarchy;
    private com.facebook.drawee.view.b_2 draweeHolder;

    private void initHolder() {
        if (this.draweeHolder == null) {
            this.hierarchy = new com.facebook.drawee.e.b_2(getResources())
                    .z(q.c_2.g)
                    .F(R.drawable.default_square, q.c_2.a)
                    .M(R.drawable.default_square, q.c_2.a)
                    .a();
            this.draweeHolder = com.facebook.drawee.view.b_2.f(hierarchy, getContext());
            this.draweeHolder.k().setCallback(this);
        }
    }

    private final com.facebook.drawee.c.d_2 controllerListener = new c_2<g_2>() {
        @Override
        public void d(String id, @Nullable g_2 imageInfo, @Nullable Animatable animatable) {
            updateAspectRatio(imageInfo);
        }
    };

    private void updateAspectRatio(@Nullable g_2 imageInfo) {
        if (imageInfo != null) {
            float aspectRatio = (float) imageInfo.getWidth() / imageInfo.getHeight();
            setAspectRatio(aspectRatio);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        draweeHolder.n();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        draweeHolder.o();
        draweeHolder.k().setCallback(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = draweeHolder.j().d();
        drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        drawable.draw(canvas);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        draweeHolder.n();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        draweeHolder.o();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == draweeHolder.k() || super.verifyDrawable(who);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTapCandidate = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    if (downX == -1 && downY == -1) {
                        downX = x;
                        downY = y;
                    }
                    float deltaX = x - downX;
                    float deltaY = y - downY;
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
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                downX = -1;
                downY = -1;
                if (isTapCandidate) {
                    if (isIdle) {
                        isIdle = false;
                        // 等待第二次点击，超时则视为单击
                        Thread clickThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (!isIdle) {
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
                        isIdle = true;
                        if (doubleClickListener != null) {
                            doubleClickListener.onDoubleClick(this);
                        }
                        isTapCandidate = false;
                    }


                }
                break;
        }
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
        int maxLen = DisplayUtils.screenWidth;
        f.f.h.m.c_2 request = f.f.h.m.d_2.q(Uri.parse(url))
                .A(new com.facebook.imagepipeline.common.d_2(maxLen, maxLen))
                .a();
        com.facebook.drawee.c.a controller = com.facebook.drawee.backends.pipeline.b_2.h()
                .d(draweeHolder.h())
                .N(request)
                .I(controllerListener)
                .build();
        draweeHolder.r(controller);
    }
}
