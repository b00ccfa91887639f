/*
 * Measures how much of the window the soft keyboard covers by keeping an empty popup over the
 * activity content and watching its visible display frame shrink. The constructor builds the popup
 * and registers a global-layout callback, but does not show it. show() attaches the popup once the
 * content view has a window token. After that, each layout pass runs checkKeyboardHeight, which
 * compares the current visible height with a remembered keyboard-hidden height and passes the
 * result to the listener. close() drops the listener and dismisses the popup.
 */
package app.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.common.ui.commonui.KaraokePopupWindow;

import app.core.AppContextHolder2;

import app.ui2.LayoutResIds;

/**
 * 获取键盘遮挡高度的类
 */
public class KeyboardHeightProvider extends KaraokePopupWindow {
    /**
     * Records whether the last check saw the keyboard open, so an open height is reported only on
     * the hidden-to-shown transition.
     */
    public boolean keyboardShown = false;
    /**
     * Set by the first captureBaseHeight call, so the starting baseHeight is read from the visible
     * frame only once.
     */
    public volatile boolean mIsInited = false;
    /**
     * Visible frame height with the keyboard hidden; every check that finds the keyboard hidden
     * refreshes it.
     */
    public int baseHeight;
    public KeyboardHeightListener listener;
    public Activity activity;
    public View popupView;
    public View anchorView;

    private final static String TAG = "sample_KeyboardHeightProvider";

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflator.inflate(LayoutResIds.keyboard_height_provider_empty, null, false);

        setContentView(popupView);
        // ADJUST_RESIZE makes the popup's window shrink when the keyboard appears, and that
        // shrinking is what the visible-frame reading detects.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        anchorView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering content, while its full height still follows
        // the visible frame.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        KeyboardHeightProvider provider = this;
        this.popupView.getViewTreeObserver().addOnGlobalLayoutListener(() -> provider.onLayoutChanged());
    }

    private void onLayoutChanged() {
        if (popupView != null) {
            checkKeyboardHeight();
        }
    }

    /**
     * 关闭
     */
    public void close() {
        // The listener is cleared before dismiss, so any layout pass that runs afterwards finds no
        // listener and notifies nothing.
        listener = null;
        dismiss();
    }

    public final void checkKeyboardHeight() {
        try {
            captureBaseHeight();//捕获键盘隐藏时的基本高度只一次
            Point screenSize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
            Rect rect = new Rect();
            popupView.getWindowVisibleDisplayFrame(rect);
            DisplayMetrics display = AppContextHolder2.getResources().getDisplayMetrics();

            // Example: with heightPixels 2000 the threshold is 400. If baseHeight is 1900 and the
            // frame is 1100, the result is 800, so the keyboard counts as shown. If the frame is
            // 1850, the result is 50, so it counts as hidden and baseHeight becomes 1850.
            int keyboardHeight = baseHeight - (rect.bottom - rect.top);
            if (keyboardHeight > display.heightPixels / 5) { // 大于 1/5 屏幕高度，认为是键盘弹出
                if (!keyboardShown) {
                    notifyHeightChanged(keyboardHeight);
                }
                keyboardShown = true;
            } else {
                // The hidden branch re-baselines and sends 0 on every layout pass, not only when
                // the keyboard closes.
                baseHeight = rect.bottom - rect.top;
                keyboardShown = false;
                notifyHeightChanged(0);
            }
        } catch (Exception e) {
            // Exceptions are only logged, and no callback fires for a pass that throws before
            // notifying.
            LogUtil.g(TAG, e.toString());
        }
    }
    
    public final void notifyHeightChanged(int keyboardHeight){
        if(listener != null){
            listener.onKeyboardHeightChanged(keyboardHeight);
        }
    }

    /**
     * 捕获键盘隐藏时的基本高度
     */
    public final void captureBaseHeight() {
        if(!mIsInited){
            mIsInited = true;
            Rect rect = new Rect();
            popupView.getWindowVisibleDisplayFrame(rect);
            baseHeight = rect.bottom-rect.top;
        }
    }

    /**
     * 显示弹窗
     */
    public void show() {
        if (!isShowing() && isActivityAlive() ) {
            // Without a window token the content view is not attached yet, so the call does
            // nothing and show() has to be called again later.
            if(anchorView.getWindowToken()!=null){
                setBackgroundDrawable(new ColorDrawable(0));
                showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public final boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }
}
