/*
 * Lifecycle-aware contract that receives an integer keyboard mode through setMode.
 */
package fragment;

import app.webbridge2.ActivityLifecycleListener;

public interface KeyboardMode  extends ActivityLifecycleListener {

    void setMode(int mode);

}
