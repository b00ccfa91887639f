package floatconfig;

import android.view.View;

/**
 * Told whether a floating view could be created; the view is null when it could not.
 */
public interface OnFloatCallbacks {
    void onCreateResult(boolean isCreated, String msg, View view);
}
