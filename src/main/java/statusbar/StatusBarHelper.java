/*
 * Switches one activity's status bar icons by toggling the light-status-bar flag on the window's
 * decor view, which the platform uses to draw dark icons. A static mode shared by all instances
 * records the first probe, so later changes skip probing.
 */
package statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.tencent.component.utils.LogUtil;

public class StatusBarHelper {
    public Activity activity;
    public boolean darkMode = false;

    /**
     * -1 means not yet probed; the probe leaves 0 or 1, and 1 becomes 3 on the next change because
     * applyStatusBarMode writes 3.
     */
    public static int mode = -1;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setDarkMode(boolean isDarkMode) {
        // Since darkMode starts false, a first call with false changes no flag.
        if (this.darkMode == isDarkMode) {
            return;
        }
        this.darkMode = isDarkMode;

        if (mode >= 0) {
            applyStatusBarMode(mode, isDarkMode);
            return;
        }

        // Set to 0 before the window check, so with a null window every later change takes the
        // mode 0 path, which returns true and touches no flag.
        mode = 0;

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        if (applyStatusBarMode(1, isDarkMode)) {
            mode = 1;
            LogUtil.g("StatusBarMode", "setStatusBarColor MIUI " + isDarkMode);
        } else if (applyStatusBarMode(2, isDarkMode)) {
            mode = 2;
            LogUtil.g("StatusBarMode", "setStatusBarColor FLYME " + isDarkMode);
        } else if (applyStatusBarMode(3, isDarkMode)) {
            mode = 3;
            LogUtil.g("StatusBarMode", "setStatusBarColor 6.0 " + isDarkMode);
        } else {
            applyStatusBarMode(0, isDarkMode);
        }
    }

    public final boolean applyStatusBarMode(int mode, boolean isDarkMode) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        // The parameter mode shadows the static field; 1 and 2 fall into the branch for 3, and the
        // static field is written only via StatusBarHelper.mode.
        if (mode == 1) {
            mode = 3;
        }
        if (mode == 2) {
            mode = 3;
        }
        if (mode == 3) {
            View decorView = window.getDecorView();
            if (decorView == null) {
                return false;
            }
            StatusBarHelper.mode = 3;
            LogUtil.g("StatusBarMode", "setStatusBarColor 6.0 " + isDarkMode);
            int visibility = decorView.getSystemUiVisibility();
            if (isDarkMode) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
            return true;
        }else if (mode == 0) {
            return true;
        }
        return false;
    }


    public boolean isDarkMode() {
        return darkMode;
    }

}
