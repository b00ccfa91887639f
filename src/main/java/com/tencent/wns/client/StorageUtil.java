package com.tencent.wns.client;

import com.tencent.base.Global;

/** Where the WNS client keeps its files in the app's storage. */
final class StorageUtil {
    private StorageUtil() {
    }

    static String getAppDir() {
        return Global.getContext().getFilesDir().getAbsolutePath();
    }
}
