package t10;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Drawable checks of the image loader.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** A drawable is valid unless it is null or a bitmap drawable whose bitmap is gone or recycled. */
    public static boolean isValid(@Nullable Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap != null && !bitmap.isRecycled();
        }
        return true;
    }
}
