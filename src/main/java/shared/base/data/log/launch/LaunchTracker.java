package shared.base.data.log.launch;

import android.content.Intent;

import app.core.base.log.Logger;

/** Writes how the app was started (the intent's action and link) into the statistics log. */
public final class LaunchTracker {
    private LaunchTracker() {
    }

    public static void track(Intent intent) {
        Logger.sendLog("LAUNCH", "action:" + intent.getAction() + "|data:" + intent.getDataString(), 0);
    }
}
