package app.view;

import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * View tree helpers of the badges (app.badge.BadgeHelper draws a badge on the foreground of the
 * anchor's nearest FrameLayout).
 */
public final class DimenUtil {
    private DimenUtil() {
    }

    /** The nearest FrameLayout above the view, or null when no ancestor is one. */
    public static FrameLayout findParentFrameLayout(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof FrameLayout) {
                return (FrameLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
