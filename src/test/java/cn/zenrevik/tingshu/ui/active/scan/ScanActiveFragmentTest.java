/*
 * Opens the scan page inside the main activity, with camera permission granted and two fake
 * cameras: front at id 0, back at id 1. The page must report a successful open and register itself
 * as a callback on the preview surface's holder. Once the surface exists, the page must open the
 * back camera without showing an error toast.
 */
package cn.zenrevik.tingshu.ui.active.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceView;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import modules.app.mod.scan.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanActiveFragmentTest {

    @Test
    public void withTheCameraAllowedTheScanPageOpensTheCameraOnItsPreview() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The cameras are registered with the shadow, so the camera API sees two.
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
        // the process's one CameraManager may still hold a camera another scan screen opened
        if (CameraManager.getInstance() != null) {
            CameraManager.getInstance().close();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Permission is granted after the activity is up but before the page is shown, so the
        // page's check finds it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        final boolean[] opened = {false};
        ScanActiveFragment page = ScanActiveFragment.getInstance(null, new ScanActiveFragment.OpenStateListener() {
            @Override
            public void onOpenSuccess() {
                opened[0] = true;
            }

            @Override
            public void onOpenFailed() {
            }
        });
        FragmentNavigator.getInstance().showFragment(page);
        ShadowLooper.idleMainLooper();
        assertTrue(opened[0]);

        SurfaceView preview = page.getView().findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) preview.getHolder();
        assertTrue(holder.getCallbacks().contains(page));
        // The page's surfaceCreated is called directly, in place of the surface calling it.
        page.surfaceCreated(holder);
        // Id 1 is the back camera registered above.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
