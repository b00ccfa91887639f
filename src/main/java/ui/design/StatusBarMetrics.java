/*
 * Reads the platform status bar and navigation bar heights, in pixels, from system resources once
 * at class load. The values are not updated afterwards.
 */
package ui.design;

import android.content.res.Resources;

public class StatusBarMetrics {

    public static final int statusBarHeight;
    public static final int navigationBarHeight;
    static {
        Resources res = Resources.getSystem();
        statusBarHeight = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        navigationBarHeight = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height","dimen","android"));
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }
}
