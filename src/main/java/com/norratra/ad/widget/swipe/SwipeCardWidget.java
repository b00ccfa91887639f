/*
 * Builds a swipe-or-tap interaction at the bottom of its parent from a SlideConfig. The pieces are
 * an info view with an icon or animation, transparent click and slide areas sized from the config,
 * and a SlideGestureViewHelper that draws the finger trail. The constructor creates these in a
 * fixed order and leaves the widget disabled, and start() shows the hint and enables it.
 * onInterceptTouchEvent tracks down, move and up events against the slide area's on-screen
 * rectangle and asks handleSlideEnd whether the movement counts as a slide. The gesture helper
 * reports its outcomes through dispatchGestureResult, and a delivered result disables the widget,
 * which blocks further results until it is enabled again.
 */
package com.norratra.ad.widget.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.norratra.ad.swipe.slide.SlideConfig;
import com.norratra.ad.swipe.slide.SlideDelegate;
import com.norratra.ad.swipe.slide.SlideListener;
import com.norratra.ad.swipe.slide.SlideLogger;
import com.norratra.ad.swipe.slide.helper.SlideGestureViewHelper;
import com.norratra.ad.swipe.slide.helper.SlideHelper;
import com.norratra.ad.swipe.slide.helper.SlideLog;
import com.norratra.ad.swipe.slide.helper.SlideUtils;
import com.norratra.ad.widget.swipe.impl.SlideGestureView;
import com.norratra.ad.widget.swipe.impl.SlideInfoView;

public class SwipeCardWidget extends FrameLayout implements SlideGestureViewHelper.TouchListener {

    public SlideConfig config;          // Slide组件配置
    public SlideListener listener;      // Slide状态回调

    public SlideGestureViewHelper gestureHelper;
    public SlideInfoView slideInfoView;

    /**
     * These stay null when the config has no area of that kind; with no slide area, handleSlideEnd
     * always returns false.
     */
    public View slideAreaView;
    public View clickAreaView;
    /**
     * The three points hold raw screen coordinates. They are the last ACTION_DOWN, the last
     * ACTION_UP and the last ACTION_MOVE inside the slide area; each is allocated once and then
     * reused.
     */
    public Point startPoint;
    public Point endPoint;
    public Point lastValidPoint;
    public boolean slideEnabled = true;    // 防止响应滑动点击区域以及之外的滑动
    /**
     * Set to true only in handleSlideEnd on success, and this class does not clear it. Once it is
     * true, later MOVE and UP events no longer evaluate a slide.
     */
    public boolean slideProcessed;         // 标识滑动是否已经处理出结果，如目标区域范围内抬起或离开

    /**
     * These hold the deltas from the latest calculateSlide call and stay 0 until one has run.
     * dispatchGestureResult forwards whatever is stored.
     */
    public double slideDeltaX = 0;
    public double slideDeltaY = 0;

    public SwipeCardWidget(Context context, SlideConfig config) {
        super(context);

        if (context == null) {
            throw new IllegalStateException("context is null");
        }

        if (config == null) {
            throw new IllegalStateException("config is null");
        }

        this.config = config;
        this.listener = config.createListener();

        // Lets children draw outside their own bounds instead of being clipped to them.
        setClipChildren(false);
        // 1.设置全局单例
        initServices();
        // 2.添加滑动箭头交互信息
        initInfoView();
        // 3.添加点击响应区域
        initClickArea();
        // 4.添加滑动响应区域
        initSlideArea();
        // 5.初始化绘制手势视图辅助类
        initGestureHelper();
        // 6.绑定配置项目
        bindSlideConfig();
        // 7.初始化滑动组件状态，默认置为false
        this.setEnabled(false);
    }

    /**
     * The logger and delegate go into static companion fields shared by all slide code, so the
     * most recently constructed widget's config wins.
     */
    public final void initServices() {
        // slide logger
        SlideLogger slideLogger = config.logger;
        SlideLog.Companion.logger = slideLogger;

        // slide delegate
        SlideDelegate delegate = config.delegate;
        SlideHelper.Companion.delegate = delegate;
    }


    /**
     * Full width, pinned to the bottom and added first, so the click and slide areas added later
     * sit above it in z-order.
     */
    public final void initInfoView() {
        slideInfoView = new SlideInfoView(getContext(), config);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(slideInfoView, params);
    }

    public final void initClickArea() {
        SlideConfig.SlideArea area = config.getClickArea();
        if (area == null) {
            SlideLog.Companion.i("SwipeCardWidget", "initClickArea fail, area boundary is null.");
            return;
        }

        // Margins are dp values converted separately for each axis. The height comes from
        // computeHeight, using the screen width minus both margins, not this view's width. For
        // example, a 1080 px screen with 60 px margins passes 960 px together with heightRatio.
        int left = SlideUtils.horizontalDpToPx(getContext(), area.left);
        int right = SlideUtils.horizontalDpToPx(getContext(), area.right);
        int bottom = SlideUtils.verticalDpToPx(getContext(), area.bottom);
        int height = SlideUtils.computeHeight(SlideUtils.getScreenWidth(getContext()) - left - right, area.heightRatio);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.leftMargin = left;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        clickAreaView = new View(getContext());
        clickAreaView.setBackgroundColor(Color.TRANSPARENT);
        addView(clickAreaView, params);
    }

    public final void initSlideArea() {
        // Uses the same geometry as the click area but returns silently when the config has none.
        // Its on-screen rect becomes the hot area used by onInterceptTouchEvent.
        SlideConfig.SlideArea area = config.getSlideArea();
        if (area == null) {
            return;
        }

        int left = SlideUtils.horizontalDpToPx(getContext(), area.left);
        int right = SlideUtils.horizontalDpToPx(getContext(), area.right);
        int bottom = SlideUtils.verticalDpToPx(getContext(), area.bottom);
        int height = SlideUtils.computeHeight(SlideUtils.getScreenWidth(getContext()) - left - right, area.heightRatio);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.leftMargin = left;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        slideAreaView = new View(getContext());
        slideAreaView.setBackgroundColor(Color.TRANSPARENT);
        addView(slideAreaView, params);
    }

    public final void initGestureHelper() {
        gestureHelper = new SlideGestureViewHelper(getContext(), this);

        // 手势颜色，非法时使用白色
        if (!SlideUtils.isValidColor(config.gestureColor)) {
            config.gestureColor = "#FFFFFF";
        }
        String gestureColor = config.gestureColor;
        SlideLog.Companion log = SlideLog.Companion;
        log.d("SlideGestureViewHelper", "setGestureColor: " + gestureColor);
        gestureHelper.gestureColor = gestureColor;
        // Settings are stored on the helper in every case, but they are pushed to a gesture view
        // only when the helper already has one.
        if (gestureHelper.gestureView != null) {
            gestureHelper.gestureView.setGestureColor(gestureHelper.parseGestureColor());
            gestureHelper.gestureView.setUncertainGestureColor(gestureHelper.parseGestureColor());
        }

        // 手势线宽，非法时默认10dp
        if (config.strokeWidthDp <= 0.0) {
            config.strokeWidthDp = 10.0;
        }
        int strokeWidthDp = (int) config.strokeWidthDp;
        log.d("SlideGestureViewHelper", "setGestureStrokeWidthDp: " + strokeWidthDp);
        gestureHelper.gestureStrokeWidthDp = strokeWidthDp;
        if (gestureHelper.gestureView != null) {
            gestureHelper.gestureView.setGestureStrokeWidth(SlideUtils.dpToPx(strokeWidthDp));
        }

        SlideConfig.SlideArea slideArea = config.getSlideArea();
        if (slideArea != null) {
            // Recomputes the slide area with the same formula as initSlideArea, so the helper's
            // hot area lines up with slideAreaView.
            int left = SlideUtils.horizontalDpToPx(getContext(), slideArea.left);
            int right = SlideUtils.horizontalDpToPx(getContext(), slideArea.right);
            int bottom = SlideUtils.verticalDpToPx(getContext(), slideArea.bottom);
            int height = SlideUtils.computeHeight(SlideUtils.getScreenWidth(getContext()) - left - right, slideArea.heightRatio);
            log.d("SlideGestureViewHelper",
                    "setGestureHotArea leftMargin: " + left + ", rightMargin: " + right + ", bottomMargin: " + bottom
                            + ", height: " + height);
            gestureHelper.hotAreaLeftMargin = left;
            gestureHelper.hotAreaRightMargin = right;
            gestureHelper.hotAreaBottomMargin = bottom;
            gestureHelper.hotAreaHeight = height;
            if (gestureHelper.gestureView != null) {
                gestureHelper.updateHotArea(gestureHelper.gestureView);
            }
        }

        SlideConfig.SlideArea clickArea = config.getClickArea();
        if (clickArea != null) {
            int left = SlideUtils.horizontalDpToPx(getContext(), clickArea.left);
            int right = SlideUtils.horizontalDpToPx(getContext(), clickArea.right);
            int bottom = SlideUtils.verticalDpToPx(getContext(), clickArea.bottom);
            int height = SlideUtils.computeHeight(SlideUtils.getScreenWidth(getContext()) - left - right, clickArea.heightRatio);
            log.d("SlideGestureViewHelper",
                    "setGestureClickHotArea: leftMargin: " + left + ", rightMargin: " + right + ", bottomMargin: " + bottom
                            + ", height: " + height);
            gestureHelper.clickHotAreaLeftMargin = left;
            gestureHelper.clickHotAreaRightMargin = right;
            gestureHelper.clickHotAreaBottomMargin = bottom;
            gestureHelper.clickHotAreaHeight = height;
        }

        boolean gestureVisible = config.gestureVisible;
        log.d("SlideGestureViewHelper", "setGestureVisible: " + gestureVisible);
        gestureHelper.gestureVisible = gestureVisible;
        if (gestureHelper.gestureView != null) {
            gestureHelper.gestureView.setGestureVisible(gestureVisible);
        }

        // The valid height is only logged, and a value of zero or less only produces a warning;
        // nothing here stores it on the helper.
        int validHeightDp = (int) config.getValidHeight();
        log.d("SlideGestureViewHelper", "setGestureSlideValidHeightDp: " + validHeightDp);
        if (validHeightDp <= 0) {
            log.w("SlideGestureViewHelper", "setGestureSlideValidHeight with an invalid height: " + validHeightDp);
        }
        // Routes onSlideReset, onTouch and dispatchGestureResult from the helper back to this
        // widget, which forwards them to listener.
        gestureHelper.callback = this;
    }

    public final void bindSlideConfig() {
        gestureHelper.slideInteractive = config.slideInteractive;
    }

    /**
     * 唤起滑动组件
     */
    public void start() {
        SlideLog.Companion.i("SwipeCardWidget", "start");
        if (slideInfoView != null) {
            // The icon is shown only when an icon path is configured. The animation falls back to
            // the built-in default when no animation path is set.
            if (slideInfoView.iconView != null && !TextUtils.isEmpty(slideInfoView.config.iconPath)) {
                SlideHelper.show(slideInfoView.iconView);
            }
            if (slideInfoView.animationView != null) {
                if (TextUtils.isEmpty(slideInfoView.config.animationPath)) {
                    slideInfoView.showDefaultAnimation();
                } else {
                    SlideHelper.show(slideInfoView.animationView);
                }
            }
        }
        // Enabling both lets handleSlideEnd pass its isEnabled check and, through the override,
        // enables the gesture view.
        this.setEnabled(true);
    }

    @Override
    public void onSlideReset() {
        if (listener != null) {
            listener.onSlideReset();
        }
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        if (listener != null) {
            listener.onTouch(view, event);
        }
    }

    @Override
    public void dispatchGestureResult(int result, View view, boolean isGesture, float x, float y) {
        SlideLog.Companion.d("SwipeCardWidget", "dispatchDrawGestureResultEvent " + isGesture);

        if (listener != null) {
            // 结果为2时按滑动处理，其余按点击处理
            if (result == 2) {
                listener.onSlideEnd(isGesture, slideDeltaX, slideDeltaY, view, x, y);
            } else if (isGesture) {
                listener.onClick();
            }
        }

        // Only gesture results disable the widget and hide the hint, so a non-gesture result of 2
        // notifies the listener but leaves the widget enabled.
        if (isGesture) {
            // 响应完事件则置为无效，禁止重复响应
            this.setEnabled(false);
            if (slideInfoView != null) {
                slideInfoView.hide();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SlideLog.Companion.d("SlideGestureViewHelper", "onAttachedToWindow");
        // Registers the helper for both gesture and touch events while attached.
        // onDetachedFromWindow removes the same entries, so attach and detach cycles do not pile
        // up registrations.
        SlideGestureView gestureView = gestureHelper.gestureView;
        if (gestureView != null) {
            gestureView.gestureListeners.add(gestureHelper);
            gestureView.touchListeners.add(gestureHelper);
            if (gestureView.touchListeners.size() > 0) {
                gestureView.hasTouchListeners = true;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        SlideLog.Companion log = SlideLog.Companion;
        log.d("SwipeCardWidget", "onDetachedFromWindow, recycle listeners");
        log.d("SlideGestureViewHelper", "onDetachedFromWindow");
        SlideGestureView gestureView = gestureHelper.gestureView;
        if (gestureView != null) {
            gestureView.gestureListeners.remove(gestureHelper);
            gestureView.touchListeners.remove(gestureHelper);
            if (gestureView.touchListeners.size() <= 0) {
                gestureView.hasTouchListeners = false;
            }
        }
        // Listeners are removed before super, while the gesture view is still reachable through
        // the helper.
        super.onDetachedFromWindow();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // rect stays null when there is no slide area; it is rebuilt on every event so it follows
        // the area's current position.
        Rect rect = null;
        SlideLog.Companion.d("SwipeCardWidget", "onInterceptTouchEvent");
        boolean touchEvent = false;
        if (event != null) {
            if (slideAreaView != null) {
                rect = new Rect();
                // The global visible rect is compared against the event's raw coordinates, which
                // keeps both in screen space.
                slideAreaView.getGlobalVisibleRect(rect);
                SlideLog.Companion.d("SwipeCardWidget", "slide globalVisibleRect = " + rect.toString());
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The start point is recorded even when the touch lands outside the slide area.
                if (startPoint == null) {
                    startPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                } else {
                    startPoint.x = (int) event.getRawX();
                    startPoint.y = (int) event.getRawY();
                }
                // A down outside the area clears slideEnabled, so every handleSlideEnd call for
                // this gesture returns false.
                if (SlideUtils.isOutsideHotArea(event, rect)) {
                    SlideLog.Companion.d("SwipeCardWidget", "slide not hit hot area");
                    slideEnabled = false;
                    return super.onInterceptTouchEvent(event);
                }

                slideEnabled = true;

                SlideLog.Companion.d("SwipeCardWidget", "slide start = " + startPoint.toString());
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A finger that leaves the area before a result ends the slide at the last point
                // seen inside the area. If that evaluation fails, each further outside move
                // retries it with the same point.
                if (SlideUtils.isOutsideHotArea(event, rect) && !slideProcessed) {
                    SlideLog.Companion.d("SwipeCardWidget", "slide isOutHotArea lastValidXY = " + lastValidPoint);
                    touchEvent = handleSlideEnd(lastValidPoint);
                } else {
                    // Moves inside the area only refresh lastValidPoint and never trigger an
                    // evaluation.
                    if (lastValidPoint == null) {
                        lastValidPoint = new Point();
                    }
                    lastValidPoint.x = (int) event.getRawX();
                    lastValidPoint.y = (int) event.getRawY();
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (endPoint == null) {
                    endPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                } else {
                    endPoint.x = (int) event.getRawX();
                    endPoint.y = (int) event.getRawY();
                }
                // Lifting inside the area evaluates the slide at the lift point; a lift outside
                // the area is left to the MOVE handling above.
                if (!SlideUtils.isOutsideHotArea(event, rect) && !slideProcessed) {
                    SlideLog.Companion.d("SwipeCardWidget", "slide ACTION_UP endXY = " + endPoint.toString() + " slideProcessed :" + slideProcessed);
                    touchEvent = handleSlideEnd(endPoint);
                }
            }
        }

        // Returning true after a successful slide makes the parent take over the gesture: children
        // receive ACTION_CANCEL, and later events go to this view.
        if (touchEvent) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        SlideLog.Companion.d("SlideGestureViewHelper", "setEnabled: " + enabled);
        // gestureHelper must already exist here, which is why the constructor disables the widget
        // only as its last step.
        SurfaceView gestureView = gestureHelper.gestureView;
        if (gestureView != null) {
            gestureView.setEnabled(enabled);
        }
    }

    /**
     * Returns true only on a successful slide, which the caller uses to intercept. Fails without
     * an end point, slide area or start point, when the gesture began outside the area, or while
     * the widget is disabled (before start() and after a result).
     */
    public final boolean handleSlideEnd(Point endXY) {
        if (endXY == null || slideAreaView == null) {
            return false;
        }
        if (startPoint == null) {
            return false;
        }
        if (!slideEnabled || !isEnabled()) {
            return false;
        }

        SlideLog.Companion.d("SwipeCardWidget", "slide end = " + endXY.toString());

        // Success is decided from the start point, the end point and the config. The deltas are
        // stored even on failure, so a later dispatchGestureResult can forward them.
        SlideUtils.SlideResult result = SlideUtils.calculateSlide(startPoint, endXY, config);
        slideDeltaX = result.deltaX;
        slideDeltaY = result.deltaY;

        // This notifies config.listener, which is a different field from the listener that
        // createListener produced in the constructor.
        SlideListener listener = config.listener;
        if (result.success) {
            // slideProcessed is set even without a listener, which stops further evaluations. The
            // widget is disabled only when a listener was notified.
            slideProcessed = true;
            if (listener != null) {
                listener.onSlideEnd(true, slideDeltaX, slideDeltaY, this, 0, 0);
                // 响应完事件则置为无效，禁止重复响应
                this.setEnabled(false);
            }
        }
        return result.success;
    }
}
