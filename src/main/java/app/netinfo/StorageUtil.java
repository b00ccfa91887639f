/*
 * Checks the external-storage mount state and builds StorageInfo snapshots for internal and
 * external storage. External info is built only when the state is mounted or mounted read-only,
 * and is null otherwise; isExternalMounted by itself excludes the read-only case.
 */
package app.netinfo;

import android.os.Environment;

import com.tencent.base.Global;

public class StorageUtil {


    public static boolean isExternalMounted() {
        boolean mounted = false;
        try {
            // Any exception from the state query counts as not mounted.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mounted = true;
            }
        } catch (Exception e) {
            mounted = false;
        }
        return mounted;
    }

    public static boolean isExternalMountedOrReadOnly() {
        boolean ok = false;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                ok = true;
            }
        } catch (Exception e) {
            // ignore
        }
        return ok;
    }

    public static StorageInfo getInternalStorageInfo() {
        // Not wrapped in a try, so an error while building the File propagates; StatFs failures
        // already become zero sizes inside forPath.
        return StorageInfo
                .forPath(new java.io.File(Global.i()));
    }
    
    public static StorageInfo getExternalStorageInfo() {
        StorageInfo ret = null;
        try {
            if (isExternalMountedOrReadOnly()) {
                ret = StorageInfo.forPath(Environment.getExternalStorageDirectory());
            }
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }

}
