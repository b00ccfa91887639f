package cn.zenrevik.tingshu.util;

import java.io.File;

import cn.zenrevik.base.utils.PathUtils;

/** Checks, before a download, that the app may write its storage (as {@link SdCardChecker} does). */
public final class PermissionChecker {
    public interface Callback {
        void onGranted();

        /** The storage folder that can't be written. */
        void onDenied(String param);
    }

    private PermissionChecker() {
    }

    public static void check(Callback callback) {
        File dir = PathUtils.getStorageDir();
        if (dir.isDirectory() && dir.canWrite()) {
            callback.onGranted();
        } else {
            callback.onDenied(dir.getAbsolutePath());
        }
    }
}
