package cn.zenrevik.tingshu.util;

import android.app.Activity;

import java.io.File;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.PathUtils;

/** Checks that the app's storage can be written before saving to it. */
public final class SdCardChecker {
    public interface Callback {
        /** The folder that will be written to. */
        void onResult(String directory);

        /** The storage can be written: go on. */
        void onReady();
    }

    private SdCardChecker() {
    }

    public static void checkSdCard(Activity activity, Callback callback) {
        checkSdCardCurrent(callback);
    }

    /** Reports the storage root and goes on when it can be written; else tells the user. */
    public static void checkSdCardCurrent(Callback callback) {
        File dir = PathUtils.getStorageDir();
        if (dir.isDirectory() && dir.canWrite()) {
            callback.onResult(dir.getAbsolutePath());
            callback.onReady();
        } else {
            ToastUtils.show("存储空间不可用");
        }
    }
}
