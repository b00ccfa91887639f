/*
 * Converts dp to pixels with the display metrics of the context's resources, and finds the pressed
 * state in a drawable state set.
 */
package uiutil;

import android.content.Context;
import android.util.TypedValue;

/**
 * Dimension helpers of the auth drawables.
 */
public final class DimenUtil {
    private DimenUtil() {
    }

    /**
     * The int is widened to float, so 2 dp on a density of 3 gives 6.0 px.
     */
    public static float dpToPx(Context context, int dp) {
        return dpToPxFloat(context, dp);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Whether a drawable state set holds the pressed state. */
    public static boolean hasPressedState(int[] stateSet) {
        // A null state set counts as not pressed.
        if (stateSet == null) {
            return false;
        }
        for (int state : stateSet) {
            if (state == android.R.attr.state_pressed) {
                return true;
            }
        }
        return false;
    }
}
