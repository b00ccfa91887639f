package ui.design;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;

/**
 * Finds the activity behind a context and tells whether it can still host views and requests.
 */
public final class ContextActivityFinder {

    private ContextActivityFinder() {
    }

    /** Unwraps context wrappers until an activity is found; null when there is none. */
    @Nullable
    public static Activity findActivity(@Nullable Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            final Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /** A null, finishing or destroyed activity is invalid. */
    public static boolean isActivityInvalid(@Nullable Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** A null context is invalid; a context of an activity is invalid once the activity is. */
    public static boolean isContextInvalid(@Nullable Context context) {
        if (context == null) {
            return true;
        }
        final Activity activity = findActivity(context);
        return activity != null && isActivityInvalid(activity);
    }
}
