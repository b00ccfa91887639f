/*
 * Reads the EXIF rotation of an image file and redraws a bitmap rotated by a given angle.
 * getExifRotation yields 0, 90, 180 or 270, which can be passed straight to rotateBitmap, and
 * rotateBitmap recycles its input whenever it returns a new bitmap.
 */
package com.lordaren.modular.common.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;

public class ImageUtils {
    public static final String[] ORIENTATION_COLUMNS = { "orientation" };
    public static final String[] DATA_COLUMNS = { "_data" };
    public static final float[] matrixBuffer = new float[16];
    public static final float[] pointBuffer = new float[32];

    /**
     * Any failure opening the file gives 0, as do a missing tag and mirrored orientations, since
     * only the three plain rotations map to angles.
     */
    public static int getExifRotation(String path)  {
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
        } catch (Exception e2) {
            e2.printStackTrace();
            return 0;
        }

        int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degree = 0;
        switch (tag) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
        }

        return degree;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int mRotation) {
        // Reduces 450 to 90, for example; a multiple of 360 returns the input unchanged.
        mRotation = mRotation % 360;
        if (mRotation == 0) {
            return bitmap;
        }
        // Width and height swap for angles near 90 or 270, so 90 on a 400x300 bitmap gives a
        // 300x400 target.
        boolean swapWidthHeight = (mRotation > 45 && mRotation < 135)
                || (mRotation > 225 && mRotation < 315);
        int width = swapWidthHeight ? bitmap.getHeight() : bitmap.getWidth();
        int height = swapWidthHeight ? bitmap.getWidth() : bitmap.getHeight();

        Bitmap target = null;
        try {
            target = Bitmap.createBitmap(width, height, bitmap.getConfig());
        } catch (Throwable t) {
            target = null;
        }

        if (target != null && target != bitmap) {
            Canvas canvas = new Canvas(target);
            // Shifts the drawing so the rotated image is centred in the target: for 400x300 at 90,
            // deltaX = (300-400)/2 = -50 and deltaY = 50, and rotating about (200,150) then fills
            // the 300x400 target.
            int deltaX = (width - bitmap.getWidth()) / 2;
            int deltaY = (height - bitmap.getHeight()) / 2;
            if (deltaX != 0 ||deltaY != 0) {
                canvas.translate(deltaX, deltaY);
            }
            canvas.rotate(mRotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The source is recycled only on success, so the caller must use the returned bitmap
            // from then on.
            bitmap.recycle();
            return target;
        }
        return bitmap;
    }

}
