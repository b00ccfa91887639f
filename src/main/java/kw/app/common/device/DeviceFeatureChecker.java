package kw.app.common.device;

import android.content.Context;
import android.content.Intent;

import cn.zenrevik.ui.lockscreen.LockScreenActivity;

/** What this device can't do, so that the settings hide its switch. */
public final class DeviceFeatureChecker {
    private DeviceFeatureChecker() {
    }

    /** No lock screen: the app's lock-screen page can't be started here. */
    public static boolean shouldHideLockScreen(Context context) {
        return context == null
                || context.getPackageManager().resolveActivity(new Intent(context, LockScreenActivity.class), 0) == null;
    }
}
