/*
 * Each method gets the activity itself, so one listener can follow every activity; the set is the
 * platform's activity lifecycle events plus two more.
 */
package listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity lifecycle events as LifecycleDispatcher forwards them; each does nothing unless
 * overridden.
 */
public interface ActivityLifecycleCallback {

    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    default void onActivityStarted(Activity activity) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }

    default void onActivityStopped(Activity activity) {
    }

    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    default void onActivityDestroyed(Activity activity) {
    }

    /**
     * Carries the new intent a running activity receives.
     */
    default void onActivityNewIntent(Activity activity, Intent intent) {
    }

    /**
     * hasFocus is true when the window gains focus and false when it loses it.
     */
    default void onActivityWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
