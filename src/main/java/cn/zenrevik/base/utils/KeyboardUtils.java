package cn.zenrevik.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The other version's keyboard calls for a view or an activity; the view forms are
 * {@link com.lordaren.modular.common.base.util.KeyboardUtils}'s.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            com.lordaren.modular.common.base.util.KeyboardUtils.hideSoftInput(view);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            com.lordaren.modular.common.base.util.KeyboardUtils.hideSoftInputForActivity(activity);
        }
    }

    /** Shows the keyboard for whatever has the input focus in the activity. */
    public static void showSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
