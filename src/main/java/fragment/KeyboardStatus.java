/*
 * Lifecycle-aware contract that exposes a single boolean through isEnabled.
 */
package fragment;

import app.webbridge2.ActivityLifecycleListener;

public interface KeyboardStatus extends ActivityLifecycleListener {
    public boolean isEnabled();
}
