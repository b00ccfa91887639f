/*
 * Marker interface that adds no methods to ActivityLifecycleListener.
 */
package fragment;

import app.webbridge2.ActivityLifecycleListener;

public interface KeyboardModule  extends ActivityLifecycleListener {
}
