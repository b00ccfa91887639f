/*
 * Switches a dialog window between normal and edge-to-edge drawing. The first switch to immersive
 * records the window's bar-background flag, both bar colours and the decor view's system UI
 * visibility, and the next switch back restores them once. When getWindow() returns null the
 * requested mode is still stored but the window is left untouched, so a later call is needed to
 * apply it.
 */
package kk.design.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * A dialog window that can be immersive: it then draws under the status and navigation bars,
 * which stay transparent, so its content can cover the whole screen.
 */
public class ImmersionDialog extends LifecycleDialog {

    /**
     * The last requested mode, kept even when there was no window to apply it to;
     * isImmersionWindow reports this, not what the window shows.
     */
    private boolean immersionWindow = false;

    /**
     * True from the first immersive switch until the next non-immersive one; it marks the saved
     * fields below as valid and stops repeated immersive calls from overwriting them with the
     * transparent values.
     */
    private boolean immersionApplied = false;
    private boolean savedDrawsBarBackgrounds;
    private int savedStatusBarColor;
    private int savedNavigationBarColor;
    private int savedSystemUiVisibility;

    public ImmersionDialog(@NonNull Context context) {
        super(context);
    }

    public ImmersionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ImmersionDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public boolean isImmersionWindow() {
        return immersionWindow;
    }

    public void setImmersionWindow(boolean immersive) {
        immersionWindow = immersive;
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        if (!immersive) {
            if (immersionApplied) {
                immersionApplied = false;
                // The flag is cleared only if it was off before immersion, so a window that
                // already drew its bar backgrounds keeps doing so.
                if (!savedDrawsBarBackgrounds) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                window.setStatusBarColor(savedStatusBarColor);
                window.setNavigationBarColor(savedNavigationBarColor);
                window.getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
            }
            return;
        }
        // The original window state is captured before any of it is overridden below.
        if (!immersionApplied) {
            immersionApplied = true;
            savedDrawsBarBackgrounds = (window.getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
            savedStatusBarColor = window.getStatusBarColor();
            savedNavigationBarColor = window.getNavigationBarColor();
            savedSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // These flags lay the content out as if the status and navigation bars were hidden, while
        // the bars stay visible over it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
