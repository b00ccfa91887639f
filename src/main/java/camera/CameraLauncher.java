package camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.tencent.component.utils.LogUtil;

import java.io.File;

import app.upload.UploadEnvHolder;

/**
 * Starts the system camera for a web page's file chooser.
 */
public final class CameraLauncher {

    private static final String TAG = "CameraLauncher";

    private CameraLauncher() {
    }

    /**
     * Starts the video camera for the fragment's result under requestCode, the video written to a
     * new file of the app's cache. Returns that file's path, or null when no camera app is there.
     */
    public static String recordVideo(int requestCode, Fragment fragment) {
        File file = new File(fragment.requireContext().getExternalCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        Uri uri = FileProvider.getUriForFile(fragment.requireContext(), UploadEnvHolder.INSTANCE.getEnv().getAuthority(), file);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            fragment.startActivityForResult(intent, requestCode);
            return file.getAbsolutePath();
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no camera app to record video");
            return null;
        }
    }
}
