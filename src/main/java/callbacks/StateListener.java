/*
 * Callback that reports a battery level and whether the device is charging.
 */
package callbacks;

public interface StateListener {

    void onStateChanged(int battery, boolean isCharging);
}
