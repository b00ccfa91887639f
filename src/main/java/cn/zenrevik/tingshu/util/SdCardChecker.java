package cn.zenrevik.tingshu.util;

import android.app.Activity;

import java.io.File;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.PathUtils;

/** Checks that the app's storage can be written before saving to it. */
public final class SdCardChecker {
    public interface Callback {
        /** The storage folder can't be written: the caller gives up (the settings' folder page closes). */
        void onResult(String directory);

        /** The storage can be written: go on. */
        void onReady();
    }

    private SdCardChecker() {
    }

    public static void checkSdCard(Activity activity, Callback callback) {
        checkSdCardCurrent(callback);
    }

    /** Goes on when the storage root can be written; else tells the user and reports the root. */
    public static void checkSdCardCurrent(Callback callback) {
        File dir = PathUtils.getStorageDir();
        if (dir.isDirectory() && dir.canWrite()) {
            callback.onReady();
        } else {
            ToastUtils.show("存储空间不可用");
            callback.onResult(dir.getAbsolutePath());
        }
    }
}
