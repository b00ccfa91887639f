/*
 * Lifecycle-aware source of keyboard layout values, as a float array, and of keyboard visibility.
 */
package fragment;

import app.webbridge2.ActivityLifecycleListener;

public interface KeyboardMetrics extends ActivityLifecycleListener {
    float[] getLayoutValues();

    boolean isKeyboardVisible();

}
