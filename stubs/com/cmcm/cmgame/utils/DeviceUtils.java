// Stand-in for the CM game SDK (com.cmcm.cmgame): com.cmcm.cmgame.utils.DeviceUtils, hides the system bars after a full-screen ad.
package com.cmcm.cmgame.utils;

import android.app.Activity;
import android.view.View;

public class DeviceUtils {
    public static void dismissTaskBar(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void dismissVirtualKey(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
