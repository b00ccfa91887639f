/*
 * Opens the scanner through its launcher and feeds the camera a synthetic preview frame holding a
 * QR code. It checks that the decoded app link is opened as a view intent in this app's package
 * and that the scanner then closes. frameOf draws the code, and the test reaches the camera
 * through a private field of the camera manager.
 */
package cn.zenrevik.sing.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import cn.zenrevik.tingshu.lite.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import lib.core.ui.page.jump.AccountLoginLauncher;
import modules.app.mod.scan.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KsingScannerCodeActivityTest {

    /** A preview frame (NV21) of the camera's size with the QR code of text in its middle. */
    private static byte[] frameOf(String text, Camera.Size size) throws Exception {
        // An NV21 frame is a luma plane of width × height bytes followed by interleaved chroma at
        // half that size, so 640 × 480 needs 460800 bytes. Filling with 128 leaves the chroma
        // neutral grey.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // Centres the code: for 640 × 480 and a 300-square code, left is 170 and top is 90. Only
        // luma bytes are written, 0 for a dark module and 255 elsewhere.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x >= left && y >= top && x < left + code.getWidth() && y < top + code.getHeight()
                        && code.get(x - left, y - top);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void aScannedAppLinkOpensInTheAppAndClosesTheScanner() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera with id 0 must exist for the camera manager to open one, and the
        // camera permission is granted before the scanner starts.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The debug settings' scan row opens it through the page jumper.
        AccountLoginLauncher.openScanner();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KsingScannerCodeActivity activity = Robolectric.buildActivity(KsingScannerCodeActivity.class, started).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        // The surface callback is driven by hand to start the camera preview.
        activity.surfaceCreated(preview.getHolder());

        // The camera is a private field of the manager and is read by reflection to reach its
        // shadow.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.getInstance());
        assertTrue(shadowOf(camera).isPreviewing());
        String link = "kwapp://open?t=album&id=42";
        // The frame is built at the camera's own preview size, so its byte count matches the size
        // the decoder reads.
        shadowOf(camera).invokePreviewCallback(frameOf(link, camera.getParameters().getPreviewSize()));
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        assertEquals("cn.zenrevik.tingshu.lite", opened.getPackage());
        assertTrue(activity.isFinishing());
    }
}
