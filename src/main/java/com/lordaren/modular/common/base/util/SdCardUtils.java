/*
 * Reports whether primary external storage is mounted and writable, logging the outcome.
 */
package com.lordaren.modular.common.base.util;

import android.os.Environment;

import com.tencent.component.utils.LogUtil;

import java.io.File;

public class SdCardUtils {

    /**
     * 判断外部存储是否可写.
     *
     * @return true:sd卡可写 false:sd卡不可写
     */
    public static boolean isSdCardWriteable() {
        // Any state other than mounted, including a read-only mount, returns false before the
        // directory is touched.
        if (!isSdCardMounted()) {
            LogUtil.i("SDCardUtil", "isWriteable, SD CARD is not mounted, state = " + getStorageState());
            return false;
        }
        File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        // canWrite checks this process's write permission on the storage root directory.
        boolean canWrite = sdDir.canWrite();
        LogUtil.i("SDCardUtil", "isWriteable, canWrite -> " + canWrite);
        return canWrite;
    }

    public static String getStorageState() {
        return Environment.getExternalStorageState();
    }

    public static boolean isSdCardMounted() {
        String state = getStorageState();
        return state.equals(android.os.Environment.MEDIA_MOUNTED);
    }

}
