package modules.app.mod.scan.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scan page's camera: the back camera opened onto the page's preview surface; each frame asked
 * for reaches the handler as a message of the asked kind with the frame's bytes.
 */
public final class CameraManager {
    private static CameraManager sInstance;

    private Camera camera;

    private CameraManager() {
    }

    /** Made once, as the page gets the camera permission. */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return sInstance;
    }

    /** Opens the back camera (else the first) onto holder's surface; an open that fails throws (no camera: a RuntimeException). */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            int count = Camera.getNumberOfCameras();
            if (count == 0) {
                throw new RuntimeException("no camera");
            }
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
        }
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** The next preview frame goes to handler as message what, its bytes as the message's object. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, data).sendToTarget();
                }
            });
        }
    }

    /** The size of the preview frames that requestPreviewFrame hands on (null with no camera open). */
    public Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    /** The flash as a steady light, where the camera has one. */
    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void close() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
