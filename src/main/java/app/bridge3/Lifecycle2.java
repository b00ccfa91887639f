/*
 * Observer notified when its owner is shown, hidden or destroyed.
 */
package app.bridge3;

public interface Lifecycle2 {
    void onDestroy();
    void onHide();
    void onShow();
}
