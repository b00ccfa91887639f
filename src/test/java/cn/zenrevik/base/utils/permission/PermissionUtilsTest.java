/*
 * Drives PermissionUtils through camera requests using a callback that records "ok" or "fail" plus
 * the request code, so the asserted list shows which answers reached the callback and in what
 * order. The cases covered are: an answer for a code never requested, a denial, a repeated answer
 * after a denial, a request dropped by onDestroy, and a request for a permission already held.
 */
package cn.zenrevik.base.utils.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import cn.zenrevik.player.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * Shared by every step of the test; each callback call appends one entry.
     */
    private final List<String> outcomes = new ArrayList<>();

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onSuccess(int requestCode) {
            outcomes.add("ok" + requestCode);
        }

        @Override
        public void onFail(int requestCode, String[] permissions, int[] grantResults) {
            outcomes.add("fail" + requestCode);
        }
    };

    @Test
    public void heldPermissionsSucceedAtOnceOthersWaitForTheAnswer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};

        PermissionUtils.requestPermissions(activity, 1, camera, callback, null);
        // Camera is not granted yet under Robolectric, so the request waits and nothing is
        // reported.
        assertEquals(List.of(), outcomes);
        // Code 2 was never requested with this callback, so this grant reaches no one.
        PermissionUtils.onRequestPermissionsResult(activity, 2, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        PermissionUtils.onRequestPermissionsResult(activity, 1, camera, new int[] {PackageManager.PERMISSION_DENIED});
        // Request 1 was already settled by the denial above; the list staying at "fail1" shows
        // that a second answer for the same code is not delivered.
        PermissionUtils.onRequestPermissionsResult(activity, 1, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("fail1"), outcomes);

        MainActivity closing = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionUtils.requestPermissions(closing, 3, camera, callback, null);
        PermissionUtils.onDestroy(closing);
        // onDestroy dropped the closing activity's pending request 3, so its later grant reports
        // nothing.
        PermissionUtils.onRequestPermissionsResult(closing, 3, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("fail1"), outcomes);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionUtils.requestPermissions(activity, 4, camera, callback, null);
        // Once the permission is granted on the application, request 4 reports success at once
        // without waiting for a result call.
        assertEquals(List.of("fail1", "ok4"), outcomes);
    }
}
