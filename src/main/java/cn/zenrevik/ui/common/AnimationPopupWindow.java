/*
 * Shared helper that shows one PopupWindow at a time, either dropped below an anchor or placed
 * with a gravity offset, optionally with an animation style and a timed auto-dismiss. Each show
 * call first runs initPopupWindow, which reuses or creates the window, wires the content's click
 * to the stored listener and to dismissal, and measures the content for getPopSize. The two
 * listener setters only take effect while a window exists, so they belong after a show call.
 */
package cn.zenrevik.ui.common;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.message.observer.ObserverManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AnimationPopupWindow {
    /**
     * Created on the first getInstance call and never cleared here.
     */
    private static AnimationPopupWindow mInstance = null;
    /**
     * Nothing here clears it, so a later popup still calls it unless it is replaced.
     */
    private OnClickListener mListener;
    private int popHeight;
    private int popWidth;
    private PopupWindow popupWindow;

    public interface OnClickListener {
        void onClick();
    }

    public static AnimationPopupWindow getInstance() {
        if (mInstance == null) {
            mInstance = new AnimationPopupWindow();
        }
        return mInstance;
    }

    /**
     * Does nothing unless a window is showing; afterwards the next show builds a fresh window with
     * no dismiss listener until one is set again.
     */
    private void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initPopupWindow(View popView) {
        if (popupWindow == null) {
            // -2 is WRAP_CONTENT for both width and height.
            popupWindow = new PopupWindow(-2, -2);
        }
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AnimationPopupWindow.this.mListener != null) {
                    AnimationPopupWindow.this.mListener.onClick();
                }
                AnimationPopupWindow.this.dismiss();
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        popupWindow.setContentView(popView);
        // With a background set and outside touches allowed, a touch outside the popup dismisses
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        measurePop(popView);
        if (Build.VERSION.SDK_INT < 14) {
            fixPopupWindow(popupWindow);
        }
    }

    // Wraps the scroll listener so it is skipped once the anchor view is gone.
    private void fixPopupWindow(PopupWindow window) {
        try {
            Field mAnchorField = PopupWindow.class.getDeclaredField("mAnchor");
            mAnchorField.setAccessible(true);
            Field mOnScrollChangedListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            mOnScrollChangedListenerField.setAccessible(true);
            // The window's own listener is read so the wrapper can forward to it; any reflection
            // failure is printed and leaves the window unchanged.
            final ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) mOnScrollChangedListenerField.get(window);
            final PopupWindow popupWindow = window;
            mOnScrollChangedListenerField.set(window, new ViewTreeObserver.OnScrollChangedListener() {

                public void onScrollChanged() {
                    try {
                        // The anchor is held weakly, so once its view is collected the scroll
                        // event is dropped instead of forwarded.
                        WeakReference<View> mAnchor = (WeakReference) mAnchorField.get(popupWindow);
                        if (mAnchor != null && mAnchor.get() != null) {
                            originalListener.onScrollChanged();
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void measurePop(View view) {
        // A spec of 0 is UNSPECIFIED with no limit, so the measured size is the content's natural
        // size, whatever the placement.
        view.measure(0, 0);
        this.popWidth = view.getMeasuredWidth();
        this.popHeight = view.getMeasuredHeight();
    }

    /**
     * Returns {width, height} from the last show; before any show both are 0.
     */
    public int[] getPopSize() {
        return new int[]{this.popWidth, this.popHeight};
    }

    public void setOnClickListener(OnClickListener listener) {
        if (this.popupWindow != null) {
            this.mListener = listener;
        }
    }

    public void setOnPopupDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (this.popupWindow != null) {
            this.popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    public void showMenu(View popView, View view, int offsetX, int offsetY) {
        initPopupWindow(popView);
        this.popupWindow.showAsDropDown(view, offsetX, offsetY);
        this.popupWindow.setFocusable(true);
    }

    public void showMenu(View popView, View view, int offsetX, int offsetY, int time) {
        initPopupWindow(popView);
        this.popupWindow.showAsDropDown(view, offsetX, offsetY);
        this.popupWindow.setFocusable(true);
        // The delayed dismiss closes whatever window the field holds when it fires, including one
        // from a later show call.
        ObserverManager.getInstance().post(time, new ObserverManager.Task() {
            public void call() {
                AnimationPopupWindow.this.dismiss();
            }
        });
    }

    public void showMenuAtLocation(View popView, View view, int offsetX, int offsetY, int gravity) {
        // An animation style of -1 keeps the window's default, and a dismiss time of 0 disables
        // auto-dismiss.
        showMenuAtLocation(popView, view, offsetX, offsetY, gravity, 0, -1);
    }

    /**
     * Takes the anchor view after gravity, unlike the other overloads, and never auto-dismisses.
     */
    public void showMenuAtLocation(View popView, int offsetX, int offsetY, int gravity, View view, int animStyle) {
        showMenuAtLocation(popView, view, offsetX, offsetY, gravity, 0, animStyle);
    }

    public void showMenuAtLocation(View popView, View view, int offsetX, int offsetY, int gravity, int dismissTime) {
        showMenuAtLocation(popView, view, offsetX, offsetY, gravity, dismissTime, -1);
    }

    public void showMenuAtLocation(View popView, View view, int offsetX, int offsetY, int gravity, int dismissTime, int animStyle) {
        initPopupWindow(popView);
        if (animStyle != -1) {
            this.popupWindow.setAnimationStyle(animStyle);
        }
        this.popupWindow.showAtLocation(view, gravity, offsetX, offsetY);
        this.popupWindow.setFocusable(true);
        // Only a positive time schedules dismissal; 0 or less leaves the popup until it is clicked
        // or touched outside.
        if (dismissTime > 0) {
            ObserverManager.getInstance().post(dismissTime, new ObserverManager.Task() {
                public void call() {
                    AnimationPopupWindow.this.dismiss();
                }
            });
        }
    }
}
