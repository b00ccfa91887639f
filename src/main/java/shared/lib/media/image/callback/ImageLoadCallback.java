package shared.lib.media.image.callback;

import android.graphics.Bitmap;

/**
 * Told the outcome of a picture load: the decoded picture, else the failure; the progress on the
 * way. Called on the main thread.
 */
public abstract class ImageLoadCallback {

    public abstract void onSuccess(Bitmap bitmap);

    /** progress: 0 to 1. */
    public void onProgress(float progress) {
    }

    public void onFailure(Throwable throwable) {
    }
}
