/*
 * Counts a view as visible only if it is not an OverlayView and its visibility equals 0, the
 * View.VISIBLE constant; an overlay is rejected before its visibility is read.
 */
package bee;

import android.view.View;

import view.host.OverlayView;

final public class ViewVisibility {


    public static boolean isViewVisible(View view) {
        if (!isNotOverlay((view))) {
            return false;
        } else {
            return isVisible(view);
        }
    }

    // Overlay views are never reported as visible.
    public static boolean isNotOverlay(View view) {
        return !(view instanceof OverlayView);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == 0;
    }
}
