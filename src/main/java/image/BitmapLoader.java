package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.component.utils.LogUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture at once, from a local path or file URI, or from an http(s) address.
 */
public final class BitmapLoader {

    private static final String TAG = "BitmapLoader";

    private BitmapLoader() {
    }

    /** The decoded picture, or null when the source is empty or cannot be read. */
    public static Bitmap load(String source) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                try (InputStream in = new URL(source).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            String path = source.startsWith("file:") ? Uri.parse(source).getPath() : source;
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            LogUtil.e(TAG, "load " + source + " failed: " + e);
            return null;
        }
    }
}
