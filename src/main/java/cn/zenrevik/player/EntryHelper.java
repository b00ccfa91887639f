package cn.zenrevik.player;

import android.app.Activity;

import cn.zenrevik.base.utils.AppInfo;

/** What the entry screen settles once the player service is asked for, before the main screen. */
public final class EntryHelper {
    private EntryHelper() {
    }

    /** The start time is recorded for this process: a later entry screen keeps the first one. */
    public static void prepare(Activity activity) {
        AppInfo.startTimeRecorded = true;
    }
}
