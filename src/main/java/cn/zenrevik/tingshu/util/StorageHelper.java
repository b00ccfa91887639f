/*
 * Picks the image-read permission for the running Android version. When MainActivity already holds
 * it, the callback's onSuccess runs at once. Otherwise PermissionUtils asks for it, and the
 * callback hears onSuccess or onFail with a short reason.
 */
package cn.zenrevik.tingshu.util;

import android.Manifest;
import android.os.Build;

import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.player.activities.MainActivity;

/** Runs an action that reads the phone's pictures once the main screen holds the permission for them. */
public final class StorageHelper {

    public interface StorageCallback {
        void onFail(String message);

        void onSuccess();
    }

    /**
     * Tags this permission request when the main screen's answer comes back.
     */
    private static final int REQUEST_CODE = 0x5701;

    private StorageHelper() {
    }

    public static void withStorage(final StorageCallback callback) {
        // From API 33 the media-images permission is asked instead of the general external-storage
        // read.
        String[] permissions = {Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE};
        MainActivity activity = MainActivity.getInstance();
        // With no main screen there is nothing to ask the permission from, so the action fails
        // without asking.
        if (activity == null) {
            callback.onFail("no screen");
            return;
        }
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            callback.onSuccess();
            return;
        }
        PermissionUtils.requestPermissions(activity, REQUEST_CODE, permissions, new PermissionCallback() {
            @Override
            public void onSuccess(int requestCode) {
                callback.onSuccess();
            }

            @Override
            public void onFail(int requestCode, String[] permissions, int[] grantResults) {
                callback.onFail("permission refused");
            }
        });
    }
}
