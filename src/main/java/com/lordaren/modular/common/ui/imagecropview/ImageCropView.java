/*
 * Keeps one Matrix that maps the drawable's pixels onto the view. resetMatrix rebuilds it whenever
 * the picture, crop size, view size or preview mode changes. Pinch and drag gestures add onto that
 * matrix, and getCroppedBitmap reverses it over the crop frame. The frame is the cropWidth by
 * cropHeight rectangle centred in the view.
 */
package com.lordaren.modular.common.ui.imagecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The crop page's picture: its image view, moved by a drag and scaled by a pinch, under a crop
 * frame of the given size centred in the view. A new picture first covers the frame (in record
 * preview mode it first fits inside it, so the whole picture shows); the cropped bitmap is the
 * part of the picture under the frame, at the picture's own resolution.
 */
public class ImageCropView extends FrameLayout {

    public final ImageView imageView;

    /**
     * Holds only equal x and y scaling plus translation, so MSCALE_X alone gives the zoom.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private int cropWidth;
    private int cropHeight;
    /**
     * Set by applyRecordPreviewMode and never cleared, so every later picture also fits inside the
     * frame.
     */
    private boolean fitInside;
    /**
     * The pointer position at the last event, so each move translates by the change since then.
     */
    private float lastX;
    private float lastY;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(drawable);
                // Each new drawable, null included, resets position and zoom; resetMatrix skips
                // the work when there is nothing to fit.
                resetMatrix();
            }
        };
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch's focus, so the spot under the fingers stays put; factors
                // multiply, so 1.1 and then 1.1 gives 1.21 times the zoom.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        resetMatrix();
    }

    public void applyRecordPreviewMode() {
        fitInside = true;
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        Drawable drawable = imageView.getDrawable();
        // Without a picture, a laid-out view and a positive crop size there is nothing to fit, and
        // the matrix is left as it is.
        if (drawable == null || getWidth() == 0 || cropWidth <= 0 || cropHeight <= 0) {
            return;
        }
        float sx = (float) cropWidth / drawable.getIntrinsicWidth();
        float sy = (float) cropHeight / drawable.getIntrinsicHeight();
        // Example: a 1000x500 picture and a 300x300 frame give sx 0.3 and sy 0.6. Cover takes 0.6
        // (600x300, spilling past the frame's sides); fit inside takes 0.3 (300x150).
        float scale = fitInside ? Math.min(sx, sy) : Math.max(sx, sy);
        matrix.setScale(scale, scale);
        // Centres the scaled picture in the view, which is also the centre of the frame.
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // A drag moves the picture only with one finger down and no pinch running, so a pinch does
        // not also pan.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            imageView.setImageMatrix(matrix);
        }
        // When the first pointer lifts, the second (index 1) becomes index 0 on later events;
        // taking its position now keeps the next move from jumping.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        // Consumes every event so both the detector and the drag see the whole gesture.
        return true;
    }

    /** Null when there is no picture or no frame yet. */
    public Bitmap getCroppedBitmap() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || getWidth() == 0 || cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Screen pixels per picture pixel. Dividing the frame size by it gives the size in picture
        // pixels: a 600-pixel frame at scale 0.5 covers 1200 picture pixels.
        float scale = values[Matrix.MSCALE_X];
        int width = Math.max(1, Math.round(cropWidth / scale));
        int height = Math.max(1, Math.round(cropHeight / scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Read from the last step back: the matrix places the picture as it is on screen, the
        // translate moves the frame's top-left corner to the origin, and the scale undoes the zoom
        // so one bitmap pixel is one picture pixel.
        canvas.scale(1f / scale, 1f / scale);
        canvas.translate(-(getWidth() - cropWidth) / 2f, -(getHeight() - cropHeight) / 2f);
        canvas.concat(matrix);
        // Bounds at the intrinsic size make the drawable draw in its own pixel space, which is the
        // space the matrix maps from.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
