package framework.core.scan.qrcode.decoding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.zenrevik.sing.ui.activity.KsingScannerCodeActivity;
import cn.zenrevik.sing.ui.fragment.scanner.Utils.ScanUtils;
import cn.zenrevik.tingshu.lite.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import modules.app.mod.scan.camera.CameraManager;

import java.util.Vector;

/**
 * The scanner's preview loop: from its making (and after each {@code R.id.restart_preview}) the
 * preview runs and each frame is decoded in turn until one holds a code, which goes to the
 * activity's handleDecodeResult; {@link #pause()} stops the loop and the preview.
 */
public final class CaptureHandler extends Handler {
    private static final int DECODE = 1;

    private final KsingScannerCodeActivity activity;
    private final Vector<BarcodeFormat> decodeFormats;
    private final String characterSet;
    private boolean running;

    public CaptureHandler(KsingScannerCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.decodeFormats = decodeFormats;
        this.characterSet = characterSet;
        start();
    }

    private void start() {
        running = true;
        CameraManager.getInstance().startPreview();
        activity.getViewFinderView().refresh();
        CameraManager.getInstance().requestPreviewFrame(this, DECODE);
    }

    public void pause() {
        running = false;
        removeMessages(DECODE);
        CameraManager.getInstance().stopPreview();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            start();
        } else if (message.what == DECODE && running) {
            Result result = decode((byte[]) message.obj);
            if (result != null) {
                pause();
                activity.stopScanAnimation();
                activity.handleDecodeResult(result);
            } else {
                CameraManager.getInstance().requestPreviewFrame(this, DECODE);
            }
        }
    }

    /** The code in a preview frame (NV21: its first width x height bytes are the luminance). */
    private Result decode(byte[] data) {
        Camera.Size size = CameraManager.getInstance().getPreviewSize();
        if (data == null || size == null || data.length < size.width * size.height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        return ScanUtils.decode(new BinaryBitmap(new HybridBinarizer(source)), decodeFormats, characterSet);
    }
}
