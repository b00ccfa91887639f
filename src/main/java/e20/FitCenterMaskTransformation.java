package e20;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Scales the image fit-centred into the target size and draws the mask drawable (if any) over it.
 */
public class FitCenterMaskTransformation extends CenterCropMaskTransformation {

    public FitCenterMaskTransformation(@Nullable Drawable mask) {
        super(mask);
    }

    @Override
    protected Bitmap scale(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }
}
