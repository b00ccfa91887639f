/*
 * Glide transformation that scales the source bitmap through the overridable scale step (centre
 * crop here, fit centre in the subclass) and then paints the optional mask drawable over the whole
 * scaled bitmap. The disk cache key, equals and hashCode all depend on the concrete class and on
 * the identity of the mask object, not on its content, so only instances of one class sharing the
 * same Drawable instance are treated as the same transformation.
 */
package e20;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales the image centre-cropped into the target size and draws the mask drawable (if any) over it.
 */
public class CenterCropMaskTransformation extends BitmapTransformation {
    @Nullable
    private final Drawable mask;

    public CenterCropMaskTransformation(@Nullable Drawable mask) {
        this.mask = mask;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final Bitmap scaled = scale(pool, toTransform, outWidth, outHeight);
        if (mask == null) {
            return scaled;
        }
        // Canvas can only draw into a mutable bitmap, so an immutable result from scaling is first
        // copied as a mutable ARGB_8888 bitmap.
        final Bitmap result = scaled.isMutable() ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, true);
        final Canvas canvas = new Canvas(result);
        // The mask is stretched over the full output size; this changes the bounds of the shared
        // Drawable itself.
        mask.setBounds(0, 0, result.getWidth(), result.getHeight());
        mask.draw(canvas);
        return result;
    }

    protected Bitmap scale(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Without a mask the key is just the class name; with one, "#" plus the mask's identity
        // hash is appended.
        messageDigest.update((getClass().getName() + (mask == null ? "" : "#" + System.identityHashCode(mask)))
                .getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Comparing classes exactly keeps a fit-centre instance unequal to a centre-crop one even
        // when both hold the same mask.
        return o != null && o.getClass() == getClass() && ((CenterCropMaskTransformation) o).mask == mask;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() * 31 + (mask == null ? 0 : System.identityHashCode(mask));
    }
}
