package com.lordaren.modular.common.base.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-ups for full-screen pages.
 */
public final class WindowUtils {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private WindowUtils() {
    }

    /** Lets the content use the display cutout's area on the short edges. */
    public static void setLayoutInCutout(Window window) {
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /** Hides the status and navigation bars; a swipe shows them for a moment. */
    public static void setImmersive(Window window) {
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    /** A full-screen window: immersive and into the cutout. */
    public static void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setLayoutInCutout(window);
        setImmersive(window);
    }
}
