/*
 * Base activity that sends window, key, touch and menu events first to a NavigateDelegate and only
 * then to the framework. The delegate holds the navigate bar and the callbacks that fragments
 * register through the NavigateHost methods. It is made at the start of onCreate, and every
 * NavigateHost method and event override reads it. Each lifecycle override calls super and then
 * reports the step to the LifecycleDispatcher singleton, while onResume and onPause keep the
 * resumed flag. The status bar background view is created on the first non-zero resource and kept
 * for later calls.
 */
package com.lordaren.modular.component.framework.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lordaren.modular.common.base.util.ScreenUtil2;
import com.tencent.component.utils.LogUtil;

import app.runtime.LifecycleDispatcher;
import router.Router;

/**
 * Base of the app's activities: hosts BaseFragments (NavigateHost through a NavigateDelegate),
 * starts routed fragments into its content, tells whether it is resumed and sets the status bar
 * mode. It tells the app's LifecycleDispatcher of its own lifecycle (the application's callbacks
 * leave BaseActivity to do so), as BaseFragment does for fragments.
 */
public class BaseActivity extends AppCompatActivity implements NavigateHost {

    private static final String TAG = "BaseActivity";

    /**
     * Set at the start of onCreate; the NavigateHost methods and event overrides dereference it,
     * so they assume onCreate has begun.
     */
    private NavigateDelegate navigateDelegate;
    /**
     * True from onResume until onPause; false before the first resume.
     */
    private boolean activityResumed;
    private View statusBackgroundView;

    /**
     * The delegate is built before super.onCreate, where the fragment manager restores saved
     * fragments, so any calls those fragments make to this host find it. For the same reason
     * pageStyle() runs before super.onCreate, and an override must not rely on state set up later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Page styles other than the default one show no navigate bar.
        navigateDelegate = new NavigateDelegate(this, pageStyle() != 0);
        super.onCreate(savedInstanceState);
        // Restored after super.onCreate, and only then is creation dispatched, so listeners see
        // the delegate already restored.
        navigateDelegate.restoreState(savedInstanceState);
        LifecycleDispatcher.getInstance().dispatchActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // As in every lifecycle override here, the dispatch follows super, so listeners run after
        // the framework has handled the step.
        LifecycleDispatcher.getInstance().dispatchActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleDispatcher.getInstance().dispatchActivityStopped(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LifecycleDispatcher.getInstance().dispatchActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifecycleDispatcher.getInstance().dispatchActivityDestroyed(this);
    }

    /**
     * The page's style: 0 is a page with the navigate bar; subclasses answer another style.
     */
    public int pageStyle() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
        LifecycleDispatcher.getInstance().dispatchActivityResumed(this);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so fragments pausing inside it already read false from
        // isActivityResumed.
        activityResumed = false;
        super.onPause();
        LifecycleDispatcher.getInstance().dispatchActivityPaused(this);
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    /**
     * Light mode draws dark status bar icons over a light bar.
     */
    public void setStatusBarLightMode(boolean lightMode) {
        View decorView = getWindow().getDecorView();
        // Only the light-status-bar bit changes and the other visibility flags are kept: with
        // flags 0x400, light mode sets 0x2400 and turning it off gives 0x400 again.
        int flags = decorView.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Light status bar icons exist from Android 6.
     */
    public boolean isLightModeSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * A view of the status bar's height over the top of the content, with the given background;
     * 0 hides it.
     */
    public void setStatusBackgroundResource(int resId) {
        if (resId == 0) {
            // A zero resource before any view exists does nothing; otherwise the view is hidden
            // but kept for reuse.
            if (statusBackgroundView != null) {
                statusBackgroundView.setVisibility(View.GONE);
            }
            return;
        }
        if (statusBackgroundView == null) {
            statusBackgroundView = new View(this);
            // Added once over the existing content at its top; its height is the status bar height
            // read now and is not updated later.
            getWindow().addContentView(statusBackgroundView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.getStatusBarHeight(this)));
        }
        statusBackgroundView.setVisibility(View.VISIBLE);
        statusBackgroundView.setBackgroundResource(resId);
    }

    /**
     * Builds the fragment the router holds at the path and puts it in the content view.
     */
    public void startFragment(String routerPath, Bundle args) {
        Object target = Router.getInstance().build(routerPath).navigation(this);
        // A null result or any non-fragment target is logged and ignored.
        if (!(target instanceof Fragment)) {
            LogUtil.e(TAG, "startFragment: no fragment at " + routerPath);
            return;
        }
        Fragment fragment = (Fragment) target;
        // Null args leave the fragment's arguments as the router produced it.
        if (args != null) {
            fragment.setArguments(args);
        }
        // The fragment replaces whatever the content container holds. Allowing state loss keeps
        // this from throwing after onSaveInstanceState, though such a commit may not survive a
        // restore.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public NavigateBar getNavigateBar() {
        return navigateDelegate.getNavigateBar();
    }

    @Override
    public void registerForWindowCallback(WindowCallback callback) {
        navigateDelegate.registerForWindowCallback(callback);
    }

    @Override
    public void unregisterForWindowCallback(WindowCallback callback) {
        navigateDelegate.unregisterForWindowCallback(callback);
    }

    @Override
    public void registerForMenuCallback(MenuCallback callback) {
        navigateDelegate.registerForMenuCallback(callback);
    }

    @Override
    public void unregisterForMenuCallback(MenuCallback callback) {
        navigateDelegate.unregisterForMenuCallback(callback);
    }

    @Override
    public void registerForKeyEvent(KeyEvent.Callback callback) {
        navigateDelegate.registerForKeyEvent(callback);
    }

    @Override
    public void unregisterForKeyEvent(KeyEvent.Callback callback) {
        navigateDelegate.unregisterForKeyEvent(callback);
    }

    @Override
    public void registerForTouchCallback(TouchCallback callback) {
        navigateDelegate.registerForTouchCallback(callback);
    }

    @Override
    public void unregisterForTouchCallback(TouchCallback callback) {
        navigateDelegate.unregisterForTouchCallback(callback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        navigateDelegate.dispatchWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The delegate's key callbacks see the event first; if the delegate reports it handled,
        // the framework never gets it.
        return navigateDelegate.dispatchKeyEvent(event.getAction(), event.getKeyCode(), event)
                || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return navigateDelegate.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Callbacks are asked in the delegate's order, and the first that returns true ends the
        // search; the list is read straight from the delegate's field.
        for (MenuCallback callback : navigateDelegate.menuCallbacks) {
            if (callback.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
