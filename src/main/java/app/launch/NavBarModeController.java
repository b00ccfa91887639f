/*
 * Switches navigation and status bar modes by flag and exposes the nav bar mode as observable
 * LiveData.
 */
package app.launch;

import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.NotNull;

public interface NavBarModeController {
    @NotNull
    LiveData<Boolean> observerNavBarMode();

    void setNavBarMode(boolean enabled);

    void setStatusBarMode(boolean enabled);
}
