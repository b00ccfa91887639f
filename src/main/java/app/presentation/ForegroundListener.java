/*
 * Callbacks for a show event and a hide event, both marked for the main thread.
 */
package app.presentation;

import androidx.annotation.MainThread;

public interface ForegroundListener {
    @MainThread
    void onShow();
    @MainThread
    void onHide();
}
