package com.lordaren.push.util;

/**
 * Whether the app is in background mode and whether pushes in the background are on.
 */
public final class BackgroundModeManager {

    private static volatile boolean backgroundMode;
    private static volatile boolean enabled = true;

    private BackgroundModeManager() {
    }

    public static void setBackgroundMode(boolean background) {
        backgroundMode = background;
    }

    public static boolean isBackgroundMode() {
        return backgroundMode;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
