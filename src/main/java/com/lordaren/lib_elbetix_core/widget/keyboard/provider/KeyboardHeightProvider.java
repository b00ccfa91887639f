/*
 * Measures the soft keyboard height by showing a zero-width, full-height PopupWindow over the
 * Activity content and watching how the input method shrinks its visible display frame. start()
 * registers a global layout listener on the popup view and shows the popup. Each layout pass then
 * runs handleOnGlobalLayout, which compares the visible height against the baseline
 * mScreeDisplayHeight (first captured by settleDown) and reports the difference to the observer.
 * Landscape passes replace that baseline with the real screen height, and keyboard-hidden passes
 * reset it to the current visible height. close() undoes start() and drops the observer.
 */
package com.lordaren.lib_elbetix_core.widget.keyboard.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.common.util.DisplayUtil;
import app.common.util.WebLogger;

import com.lordaren.lib_elbetix_core.R;
import com.lordaren.lib_elbetix_core.widget.keyboard.interfaces.KeyboardHeightObserver;

import global.runtime.Global2;

/**
 * 该类用于提供当前软键盘的高度。
 */
public class KeyboardHeightProvider extends PopupWindow {
    private final static String TAG = "sample_KeyboardHeightProvider";

    private Activity activity;

    /**
     * 此observer用于通知外部软键盘的高度。
     */
    private KeyboardHeightObserver observer;

    // 标记键盘是否显示
    private boolean isKeyBoardVisible = false;

    // popup 的内容 view.
    private View popupView;

    // Activity 的内容 view.
    private View parentView;

    /**
     * Non-null exactly while the listener is registered on popupView; start() and close() check it
     * so the listener is added at most once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = null;

    // 屏幕实际高度
    private int mScreeDisplayHeight;

    // 记录键盘弹起时的高度差
    private int mHeightDifference = -1;

    // 场景值
    private int mScene;

    /**
     * Set on the first layout pass and never cleared here, so settleDown captures its baseline
     * only once per instance.
     */
    private volatile boolean hasSettled = false;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        this.mScene = 0;
        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.popupView = inflator.inflate(R.layout.web_empty, null, false);
        setContentView(popupView);

        //调整软键盘和布局之间的关系
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);
        // Zero width means the popup takes no horizontal space, while full height lets its visible
        // frame span the screen height.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    public KeyboardHeightProvider(Activity activity, int scene) {
        this(activity);
        this.mScene = scene;
    }

    public int getDisplayHeight() {
        return mScreeDisplayHeight;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    //用于监听发生变化时的作用
    private void handleOnGlobalLayout() {
        try {
            settleDown();
            Point screenSize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
            Rect rect = new Rect();
            popupView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = Global2.getResources3().getDisplayMetrics().heightPixels;
            if (!DisplayUtil.isPortrait(activity)) {
                mScreeDisplayHeight = DisplayUtil.getRealScreenHeight(activity);
            }
            int heightDifference = mScreeDisplayHeight - (rect.bottom - rect.top);
            WebLogger.info(TAG, "handleOnGlobalLayout: heightDifference = " + heightDifference + "currentScene is " + mScene + "mScreeDisplayHeight is : " + mScreeDisplayHeight);
            // A difference above a fifth of heightPixels counts as a keyboard: with 2000 the
            // cut-off is 400, so baseline 1900 and visible 1100 give 800 and report 800, while
            // 1900 and 1800 give 100 and are treated as hidden.
            if (heightDifference > screenHeight / 5) {
                // Notifies only when the keyboard has just appeared or its height changed, so
                // repeated layout passes at the same height stay silent.
                if (!isKeyBoardVisible || heightDifference != mHeightDifference) {
                    notifyKeyboardHeightChanged(heightDifference);
                }
                mHeightDifference = heightDifference;
                isKeyBoardVisible = true;
            } else {
                // 软键盘被收起.　或者被隐藏.
                mScreeDisplayHeight = rect.bottom - rect.top;//把键盘的高度修正下
                isKeyBoardVisible = false;
                // Reports 0 on every pass below the cut-off, not only on the change from visible
                // to hidden.
                notifyKeyboardHeightChanged(0);
            }
        } catch (Exception e) {
            WebLogger.info(TAG, e.toString());
        }
    }

    private void notifyKeyboardHeightChanged(int height) {
        if (observer != null) {
            observer.onKeyboardHeightChanged(height);
        }
    }

    /**
     * 界面首次初始化定高
     */
    private void settleDown() {
        if (!hasSettled) {
            hasSettled = true;
            Rect rect = new Rect();
            popupView.getWindowVisibleDisplayFrame(rect);
            mScreeDisplayHeight = rect.bottom - rect.top;
        }
    }

    /**
     * 　关闭popup.
     */
    public void close() {
        if (onGlobalLayoutListener != null) {
            this.popupView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            onGlobalLayoutListener = null;
        }
        observer = null;
        try {
            dismiss();
        } catch (Exception e) {
            WebLogger.warn(TAG, "close -> " + e);
        }
    }

    /**
     * 弹起popup.
     */
    public void start() {
        if (onGlobalLayoutListener == null) {
            onGlobalLayoutListener = () -> {
                if (popupView != null) {
                    handleOnGlobalLayout();
                }
            };
            this.popupView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

        // Showing needs the content view's window token, so the popup appears only once that view
        // is attached and the Activity is not finishing; exceptions from showAtLocation are
        // dropped.
        if (!isShowing() && isAlive() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            try {
                showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
            } catch (Exception ignored) {
            }
        }
    }

    private boolean isAlive() {
        return activity != null && !activity.isFinishing();
    }
}
