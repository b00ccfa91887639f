/*
 * Host code reports lifecycle events through the dispatch methods, and each one calls every
 * listener in the matching list. There are five lists, split by event kind. Each dispatch first
 * copies its list while holding that list's lock, then calls the listeners outside the lock. This
 * lets a listener add or remove listeners while it is being called without changing the current
 * round. Activity start and stop events also update a started-activity counter that raises
 * application foreground and background events, leaving out configuration changes.
 * getCurrentActivity returns null until registerActivityTracking has added its tracking adapter.
 */
package app.runtime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.ActivityLifecycleAdapter;
import app.core.AppContextHolder2;
import listener.ActivityLifecycleCallback;
import listener.ActivityResultListener;
import listener.AppLifecycleListener;
import listener.BridgeCallback;
import listener.FocusListener;

/**
 * 应用内 Activity / Fragment / Application 生命周期回调的进程内分发器。
 * <p>维护各类 listener 列表，把生命周期事件转发给列表中的所有 listener，
 * 同时维护前后台状态，并用弱引用跟踪当前 Activity。</p>
 */
public class LifecycleDispatcher {

    /**
     * Set by the adapter that registerActivityTracking installs. The reference is weak, so
     * tracking does not keep a closed Activity alive.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Counts activities between start and stop. Going from 0 to 1 or from 1 to 0 raises foreground
     * or background, unless a configuration change is under way.
     */
    public int startedCount = 0;
    /**
     * Carries the flag read at stop to the next start, so recreating an Activity does not switch
     * the foreground state.
     */
    public boolean configChanging = false;
    /**
     * Starts as true, so the app counts as foreground before any Activity has started.
     */
    public boolean active = true;

    @SuppressLint("NewApi")
    public static boolean isChangingConfigurations(Activity activity) {
        // True while the Activity is being stopped in order to be recreated, for example on
        // rotation.
        return activity.isChangingConfigurations();
    }

    public Activity getCurrentActivity() {
        // Returns null in three cases: tracking was never registered, the Activity was collected,
        // or the Activity is finishing.
        WeakReference<Activity> ref = activityRef;
        if (ref != null) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Plain ArrayLists. Every add, remove and snapshot locks on the list object itself, and
     * dispatch loops over a copy.
     */
    public final ArrayList<AppLifecycleListener> applicationCallbacks   = new ArrayList<>();
    public final ArrayList<ActivityLifecycleCallback> activityCallbacks   = new ArrayList<>();
    public final ArrayList<ActivityResultListener> activityResultCallbacks = new ArrayList<>();
    public final ArrayList<BridgeCallback> fragmentCallbacks = new ArrayList<>();
    public final ArrayList<FocusListener> focusCallbacks     = new ArrayList<>();

    /**
     * The holder's INSTANCE is created when the JVM first initializes this class, which happens
     * once, on first use of getInstance or INSTANCE.
     */
    public static class SingletonHolder {
        public static final LifecycleDispatcher INSTANCE = new LifecycleDispatcher();

        public static LifecycleDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static LifecycleDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    public LifecycleDispatcher() {
    }


    public void addActivityCallback(ActivityLifecycleCallback callback) {
        synchronized (activityCallbacks) {
            // Duplicates are not checked, so adding one callback twice makes it receive every
            // event twice.
            activityCallbacks.add(callback);
        }
    }

    public void addActivityResultCallback(ActivityResultListener callback) {
        synchronized (activityResultCallbacks) {
            activityResultCallbacks.add(callback);
        }
    }

    public void addApplicationCallback(AppLifecycleListener callback) {
        synchronized (applicationCallbacks) {
            applicationCallbacks.add(callback);
        }
        // 添加时，如果在前台，重新调用 onAppForeground 作为补偿
        if (active) {
            // The replay runs on the caller's thread and outside the lock, and only this new
            // callback receives it.
            callback.onApplicationEnterForeground(AppContextHolder2.getApplication());
        }
    }

    public void addFragmentCallback(BridgeCallback callback) {
        synchronized (fragmentCallbacks) {
            fragmentCallbacks.add(callback);
        }
    }

    public void removeActivityCallback(ActivityLifecycleCallback callback) {
        synchronized (activityCallbacks) {
            // ArrayList.remove drops only the first equal entry, and a callback that was never
            // added is ignored.
            activityCallbacks.remove(callback);
        }
    }

    public void removeActivityResultCallback(ActivityResultListener callback) {
        synchronized (activityResultCallbacks) {
            activityResultCallbacks.remove(callback);
        }
    }

    public void removeApplicationCallback(AppLifecycleListener callback) {
        synchronized (applicationCallbacks) {
            applicationCallbacks.remove(callback);
        }
    }

    public void removeFragmentCallback(BridgeCallback callback) {
        synchronized (fragmentCallbacks) {
            fragmentCallbacks.remove(callback);
        }
    }

    public final void updateStartedCount(final boolean onStart, final boolean configChange) {
        if (onStart) {
            // Rotation trace: the old Activity's stop is flagged as a configuration change, so the
            // count goes from 1 to 0 with no background event. The new instance's start then goes
            // from 0 to 1 with no foreground event, because the flag is still set.
            if ((startedCount++) == 0 && !configChange) {
                notifyApplicationForeground(AppContextHolder2.getApplication());
            }
        } else {
            // Without a configuration change, the last stop taking the count from 1 to 0 raises
            // background.
            if (--startedCount == 0 && !configChange) {
                notifyApplicationBackground(AppContextHolder2.getApplication());
            }
        }
    }

    public final Object[] snapshotActivityCallbacks() {
        synchronized (activityCallbacks) {
            // Returns null rather than an empty array when the list is empty, which lets each
            // dispatcher skip its loop. Otherwise toArray copies the entries.
            return activityCallbacks.size() > 0 ? activityCallbacks.toArray() : null;
        }
    }

    public final Object[] snapshotActivityResultCallbacks() {
        synchronized (activityResultCallbacks) {
            return activityResultCallbacks.size() > 0 ? activityResultCallbacks.toArray() : null;
        }
    }

    public final Object[] snapshotFocusCallbacks() {
        synchronized (focusCallbacks) {
            return focusCallbacks.size() > 0 ? focusCallbacks.toArray() : null;
        }
    }

    public final Object[] snapshotApplicationCallbacks() {
        synchronized (applicationCallbacks) {
            return applicationCallbacks.size() > 0 ? applicationCallbacks.toArray() : null;
        }
    }

    public final Object[] snapshotFragmentCallbacks() {
        synchronized (fragmentCallbacks) {
            return fragmentCallbacks.size() > 0 ? fragmentCallbacks.toArray() : null;
        }
    }

    public void dispatchActivityCreated(Activity activity, Bundle state) {
        // Callbacks run in the order they were registered, on the caller's thread. A callback that
        // throws stops the rest of the round.
        Object[] result = snapshotActivityCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((ActivityLifecycleCallback) callback).onActivityCreated(activity, state);
            }
        }
    }

    public void dispatchActivityDestroyed(Activity activity) {
        Object[] result = snapshotActivityCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((ActivityLifecycleCallback) callback).onActivityDestroyed(activity);
            }
        }
    }

    public void dispatchActivityNewIntent(Activity activity, Intent intent) {
        Object[] result = snapshotActivityCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((ActivityLifecycleCallback) callback).onActivityNewIntent(activity, intent);
            }
        }
    }

    public void dispatchActivityPaused(Activity activity) {
        Object[] result = snapshotActivityCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((ActivityLifecycleCallback) callback).onActivityPaused(activity);
            }
        }
    }

    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results go to the separate result-listener list, not to the activity callbacks.
        Object[] result = snapshotActivityResultCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((ActivityResultListener) callback).onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void dispatchActivityResumed(Activity activity) {
        Object[] result = snapshotActivityCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((ActivityLifecycleCallback) callback).onActivityResumed(activity);
            }
        }
    }

    public void dispatchActivitySaveInstanceState(Activity activity, Bundle outState) {
        Object[] result = snapshotActivityCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((ActivityLifecycleCallback) callback).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    public void dispatchActivityStarted(Activity activity) {
        // Uses the flag recorded at the last stop, then clears it so that a later normal first
        // start can raise foreground.
        updateStartedCount(true, configChanging);
        configChanging = false;
        Object[] result = snapshotActivityCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((ActivityLifecycleCallback) callback).onActivityStarted(activity);
            }
        }
    }

    public void dispatchActivityStopped(Activity activity) {
        // The flag is read before counting, so a stop that leads to recreation does not raise
        // background.
        configChanging = isChangingConfigurations(activity);
        updateStartedCount(false, configChanging);
        Object[] result = snapshotActivityCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((ActivityLifecycleCallback) callback).onActivityStopped(activity);
            }
        }
    }

    public void dispatchActivityWindowFocusChanged(Activity activity, boolean hasFocus) {
        // Window focus goes to the activity callbacks, while focus gained and lost below go to the
        // separate focus list.
        Object[] result = snapshotActivityCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((ActivityLifecycleCallback) callback).onActivityWindowFocusChanged(activity, hasFocus);
            }
        }
    }

    public void dispatchActivityFocusGained(Activity activity) {
        Object[] result = snapshotFocusCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((FocusListener) callback).onActivityFocusGained(activity);
            }
        }
    }

    public void dispatchActivityFocusLost(Activity activity) {
        Object[] result = snapshotFocusCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((FocusListener) callback).onActivityFocusLost(activity);
            }
        }
    }

    public final void notifyApplicationBackground(Application application) {
        // The flag changes before listeners run, so a listener that calls isActive already sees
        // the new state.
        active = false;
        Object[] result = snapshotApplicationCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((AppLifecycleListener) callback).onApplicationEnterBackground(application);
            }
        }
    }

    public final void notifyApplicationForeground(Application application) {
        // Also called from updateStartedCount, and it sets the flag that makes
        // addApplicationCallback replay foreground.
        active = true;
        Object[] result = snapshotApplicationCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((AppLifecycleListener) callback).onApplicationEnterForeground(application);
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public void dispatchFragmentAttached(Fragment fragment, Activity activity) {
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((BridgeCallback) callback).onFragmentAttached(fragment, activity);
            }
        }
    }

    public void dispatchFragmentCreated(Fragment fragment, Bundle savedInstanceState) {
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((BridgeCallback) callback).onFragmentCreated(fragment, savedInstanceState);
            }
        }
    }

    public void dispatchFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState) {
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((BridgeCallback) callback).onFragmentActivityCreated(fragment, savedInstanceState);
            }
        }
    }

    public void dispatchFragmentViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((BridgeCallback) callback).onFragmentViewCreated(fragment, view, savedInstanceState);
            }
        }
    }

    public void dispatchFragmentStarted(Fragment fragment) {
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((BridgeCallback) callback).onFragmentStarted(fragment);
            }
        }
    }

    public void dispatchFragmentResumed(Fragment fragment) {
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((BridgeCallback) callback).onFragmentResumed(fragment);
            }
        }
    }

    public void dispatchFragmentPaused(Fragment fragment) {
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((BridgeCallback) callback).onFragmentPaused(fragment);
            }
        }
    }

    public void dispatchFragmentStopped(Fragment fragment) {
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((BridgeCallback) callback).onFragmentStopped(fragment);
            }
        }
    }

    /**
     * Every callback is invoked. Returns true if any callback consumed the item.
     */
    public boolean dispatchFragmentOptionsItemSelected(Fragment fragment, MenuItem item) {
        // With no fragment callbacks, the loop is skipped and the result stays false.
        boolean consumed = false;
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                // The |= operator does not short-circuit, so a callback that returns true does not
                // stop the callbacks after it.
                consumed |= ((BridgeCallback) callback).onFragmentOptionsItemSelected(fragment, item);
            }
        }

        return consumed;
    }

    public void dispatchFragmentViewDestroyed(Fragment fragment) {
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((BridgeCallback) callback).onFragmentViewDestroyed(fragment);
            }
        }
    }

    public void dispatchFragmentDestroy(Fragment fragment) {
        Object[] result = snapshotFragmentCallbacks();
        if (result != null) {
            for (Object callback : result) {
                ((BridgeCallback) callback).onFragmentDestroyed(fragment);
            }
        }
    }


    /**
     * 注册一个 {@link ActivityLifecycleAdapter}，用弱引用跟踪当前 Activity
     * （创建、恢复时更新，销毁时清理）。
     */
    public void registerActivityTracking() {
        // Each call adds a separate adapter to the activity list, and the current Activity is
        // tracked only through it.
        addActivityCallback(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Updating on resume makes the reference follow whichever Activity came to the
                // foreground last.
                activityRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Setting it on create as well means an Activity is tracked before its first
                // resume.
                activityRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // 只有当 destroyed 的就是当前跟踪的实例时才清理
                if (activityRef != null && activityRef.get() == activity) {
                    // Example: A is destroyed after B has resumed. The reference points to B,
                    // get() is not A, so B stays tracked.
                    activityRef = null;
                }
            }
        });
    }
}
