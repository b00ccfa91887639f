package com.lordaren.modular.common.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

/**
 * View helpers of the web pages.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** True when the context's activity shows full screen (no status bar over the page). */
    public static boolean isImmersiveMode(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).getWindow() != null
                && (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
