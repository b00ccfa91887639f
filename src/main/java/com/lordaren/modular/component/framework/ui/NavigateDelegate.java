/*
 * Implements NavigateHost for an activity by keeping four lists of registered callbacks and
 * fanning window focus, key and touch events out to them, and by owning the navigate bar that
 * primary fragments drive. BaseFragment registers and unregisters itself here as its content
 * becomes visible or hidden. Key events go to the most recent registrant first and stop at the
 * first that consumes them; touch events go in registration order with the same stop rule; focus
 * changes reach every window callback. The bar is backed by the action bar for an
 * AppCompatActivity unless disabled, and is a no-op otherwise.
 */
package com.lordaren.modular.component.framework.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.tencent.component.utils.LogUtil;

import java.util.ArrayList;

public class NavigateDelegate implements NavigateHost {

    public final FragmentActivity activity;

    public final ArrayList<WindowCallback> windowCallbacks = new ArrayList<>();
    public final ArrayList<TouchCallback> touchCallbacks = new ArrayList<>();
    public final ArrayList<KeyEvent.Callback> keyEventCallbacks = new ArrayList<>();
    public final ArrayList<MenuCallback> menuCallbacks = new ArrayList<>();

    public final BaseNavigateBar navigateBar;

    /**
     * Choosing the empty bar when disableActionBar is set or the activity is not AppCompat makes
     * every bar call from fragments a no-op.
     */
    public NavigateDelegate(FragmentActivity activity, boolean disableActionBar) {
        this.activity = activity;
        if (activity instanceof androidx.appcompat.app.AppCompatActivity && !disableActionBar) {
            navigateBar = new ActionBarNavigateBar((androidx.appcompat.app.AppCompatActivity) activity);
        } else {
            navigateBar = new EmptyNavigateBar();
        }
    }

    @Override
    public NavigateBar getNavigateBar() {
        return navigateBar;
    }

    public final void restoreState(Bundle savedInstanceState) {

    }

    public void refreshOptionsMenu(int changes) {
        // Only a value of 0 invalidates the options menu; any other value does nothing.
        if(changes == 0){
            activity.supportInvalidateOptionsMenu();
        }
    }

    public final void dispatchWindowFocusChanged(boolean hasFocus) {
        for (WindowCallback wcb : windowCallbacks) {
            wcb.onWindowFocusChanged(hasFocus);
        }
    }

    public final boolean dispatchKeyEvent(int action, int keyCode, KeyEvent event) {
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                return dispatchKeyDown(keyCode, event);
            case KeyEvent.ACTION_UP:
                return dispatchKeyUp(keyCode, event);
            case KeyEvent.ACTION_MULTIPLE:
                return dispatchKeyMultiple(keyCode, event.getRepeatCount(), event);
            case 3:
                // long press
                return dispatchKeyLongPress(keyCode, event);
            default:
                return false;
        }
    }

    public final boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Walking from the end gives the latest registrant, normally the most recently shown
        // fragment, the first chance to consume the key.
        for (int i = keyEventCallbacks.size() - 1; i >= 0; i--) {
            if (keyEventCallbacks.get(i).onKeyDown(keyCode, event)) return true;
        }
        return false;
    }

    public final boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        for (int i = keyEventCallbacks.size() - 1; i >= 0; i--) {
            if (keyEventCallbacks.get(i).onKeyUp(keyCode, event)) return true;
        }
        return false;
    }

    public final boolean dispatchKeyMultiple(int keyCode, int count, KeyEvent event) {
        for (int i = keyEventCallbacks.size() - 1; i >= 0; i--) {
            if (keyEventCallbacks.get(i).onKeyMultiple(keyCode, count, event)) return true;
        }
        return false;
    }

    public final boolean dispatchKeyLongPress(int keyCode, KeyEvent event) {
        for (int i = keyEventCallbacks.size() - 1; i >= 0; i--) {
            if (keyEventCallbacks.get(i).onKeyLongPress(keyCode, event)) return true;
        }
        return false;
    }

    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Touch events go in registration order, unlike key events, and stop at the first callback
        // that returns true.
        for (TouchCallback cb : touchCallbacks) {
            if (cb.onTouchEvent(event)) return true;
        }
        return false;
    }

    @Override
    public void registerForWindowCallback(WindowCallback callback) {
        // Null and duplicate callbacks are ignored, so each list behaves as an ordered set.
        if (callback != null && !windowCallbacks.contains(callback)) {
            windowCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterForWindowCallback(WindowCallback callback) {
        // Removing a callback that is not registered leaves the list unchanged.
        if (callback != null) {
            windowCallbacks.remove(callback);
        }
    }

    @Override
    public void registerForMenuCallback(MenuCallback callback) {
        if (callback != null && !menuCallbacks.contains(callback)) {
            menuCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterForMenuCallback(MenuCallback callback) {
        if (callback != null) {
            menuCallbacks.remove(callback);
        }
    }

    @Override
    public void registerForKeyEvent(KeyEvent.Callback callback) {
        if (callback != null && !keyEventCallbacks.contains(callback)) {
            keyEventCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterForKeyEvent(KeyEvent.Callback callback) {
        if (callback != null) {
            keyEventCallbacks.remove(callback);
        }
    }

    @Override
    public void registerForTouchCallback(TouchCallback callback) {
        if (callback != null && !touchCallbacks.contains(callback)) {
            touchCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterForTouchCallback(TouchCallback callback) {
        if (callback != null) {
            touchCallbacks.remove(callback);
        }
    }

    public static class EmptyNavigateBar extends BaseNavigateBar {
    }

    /**
     * Records title, visibility and up-button state and forwards changes to the action bar only
     * when one is set; each setter skips values equal to the current one.
     */
    public static class ActionBarNavigateBar extends BaseNavigateBar {

        public final AppCompatActivity activity;

        public int actionBarState = 0;
        public ActionBar actionBar;
        public boolean visible;
        public CharSequence title;
        public boolean homeAsUpEnabled;

        /**
         * Static, so one drawable is created on first construction and shared by all instances.
         */
        public static Drawable defaultBackground;

        public ActionBarNavigateBar(AppCompatActivity activity) {
            super();
            this.activity = activity;
            this.visible = true;
            // Seeding from the activity title means a first setTitle with the same text is
            // skipped.
            this.title = getActivityTitle();
            if (defaultBackground == null) {
                defaultBackground = new ColorDrawable(0);
            }
            homeAsUpEnabled = false;
        }

        @Override
        public void setTitle(CharSequence title) {
            LogUtil.i("NavigateActionBar", "setTitle: " + title);
            if (objectsEqual(this.title, title)) {
                return;
            }
            this.title = title;
            // The state is recorded even without an action bar, so the setter's equality check
            // still applies to later calls.
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }

        @Override
        public void setHomeAsUpEnabled(boolean enabled) {
            LogUtil.i("NavigateActionBar", "setUpEnabled: " + enabled);
            if (homeAsUpEnabled != enabled) {
                homeAsUpEnabled = enabled;
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(enabled);
                }
            }
        }

        @Override
        public void setVisible(boolean visible) {
            LogUtil.i("NavigateActionBar", "setVisible: " + visible);
            if (this.visible != visible) {
                this.visible = visible;
                if (actionBar != null) {
                    if (visible) {
                        actionBar.show();
                    } else {
                        actionBar.hide();
                    }
                }
            }
        }

        /**
         * Null-safe equality: two nulls are equal, a null and a non-null are not.
         */
        public static boolean objectsEqual(Object a, Object b) {
            return a != null ? a.equals(b) : b == null;
        }

        public final CharSequence getActivityTitle() {
            return activity.getTitle();
        }
    }

    /**
     * No-op defaults; EmptyNavigateBar inherits them unchanged, so its calls are ignored.
     */
    public static abstract class BaseNavigateBar implements NavigateBar {

        @Override
        public void setTitle(CharSequence title) {

        }

        @Override
        public void setHomeAsUpEnabled(boolean enabled) {

        }

        @Override
        public void setVisible(boolean visible) {

        }
    }
}
