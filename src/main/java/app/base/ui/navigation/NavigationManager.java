package app.base.ui.navigation;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Hands navigation intents to the active screen. A navigation intent carries
 * {@link #KEY_PARAS} as "target" or "target|mode" (names of {@link NavigableID} and
 * {@link NavigationMode}); any other intent is left to the screen itself.
 */
public final class NavigationManager {
    public static final String KEY_PARAS = "__NAVIGATE_PARAS_KEY";

    private static WeakReference<Activity> active = new WeakReference<>(null);

    private NavigationManager() {
    }

    public static void onActivityActive(Activity activity) {
        active = new WeakReference<>(activity);
    }

    public static void onActivityInactive(Activity activity) {
        if (active.get() == activity) {
            active = new WeakReference<>(null);
        }
    }

    /** True when the intent was a navigation intent (then it is consumed, taken or not). */
    public static boolean consumeNavigateIntent(Intent intent) {
        String paras = intent == null ? null : intent.getStringExtra(KEY_PARAS);
        if (paras == null) {
            return false;
        }
        String[] parts = paras.split("\\|");
        NavigableID target;
        NavigationMode mode = NavigationMode.PUSH;
        try {
            target = NavigableID.valueOf(parts[0]);
            if (parts.length > 1) {
                mode = NavigationMode.valueOf(parts[1]);
            }
        } catch (IllegalArgumentException e) {
            return true;
        }
        Activity activity = active.get();
        if (activity instanceof Navigable) {
            ((Navigable) activity).onNavigate(NavigationSource.INTENT, target, mode);
        }
        intent.removeExtra(KEY_PARAS);
        return true;
    }
}
