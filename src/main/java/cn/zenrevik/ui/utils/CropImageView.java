package cn.zenrevik.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Shows a picture under a crop frame of the output's proportions; the picture can be turned by
 * quarter turns and zoomed, and {@link #getCropImage} gives what lies in the frame, at the
 * output size, as PNG bytes. Without a picture it shows the error hint.
 */
public class CropImageView extends View {
    private static final float ZOOM_STEP = 1.25f;
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int cropWidth;
    private int cropHeight;
    private int rotation;
    private float zoom = MIN_ZOOM;
    private String errorHint;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The output size, and the picture's own size (the frame keeps the output's proportions). */
    public void setCropAndBmpSize(int cropWidth, int cropHeight, int bmpWidth, int bmpHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
        zoom = MIN_ZOOM;
        invalidate();
    }

    public void setErrorHint(String hint) {
        this.errorHint = hint;
        invalidate();
    }

    /** A quarter turn to the left (or right). */
    public void setImageRotate(boolean left) {
        rotation = (rotation + (left ? 270 : 90)) % 360;
        invalidate();
    }

    /** One step out (or in), within 1x to 4x. */
    public void setImageZoom(boolean zoomOut) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomOut ? zoom / ZOOM_STEP : zoom * ZOOM_STEP));
        invalidate();
    }

    /** The frame inside an area of the given size: as large as fits, centred. */
    private RectF frameIn(float width, float height) {
        float cw = cropWidth > 0 ? cropWidth : width;
        float ch = cropHeight > 0 ? cropHeight : height;
        float scale = Math.min(width * 0.9f / cw, height * 0.9f / ch);
        float w = cw * scale;
        float h = ch * scale;
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    /** Places the picture so that it covers the frame at zoom 1, turned and zoomed about its centre. */
    private Matrix pictureMatrix(RectF frame) {
        boolean sideways = rotation % 180 != 0;
        float bw = sideways ? bitmap.getHeight() : bitmap.getWidth();
        float bh = sideways ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.max(frame.width() / bw, frame.height() / bh) * zoom;
        Matrix m = new Matrix();
        m.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        m.postRotate(rotation);
        m.postScale(scale, scale);
        m.postTranslate(frame.centerX(), frame.centerY());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            if (errorHint != null) {
                canvas.drawText(errorHint, getWidth() / 2f, getHeight() / 2f, hintPaint);
            }
            return;
        }
        RectF frame = frameIn(getWidth(), getHeight());
        canvas.drawBitmap(bitmap, pictureMatrix(frame), paint);
        canvas.drawRect(frame, framePaint);
    }

    /** What lies in the frame, at the output size, as PNG; null without a picture. */
    public byte[] getCropImage() {
        if (bitmap == null) {
            return null;
        }
        int w = cropWidth > 0 ? cropWidth : bitmap.getWidth();
        int h = cropHeight > 0 ? cropHeight : bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(bitmap, pictureMatrix(new RectF(0, 0, w, h)), paint);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        out.recycle();
        return bytes.toByteArray();
    }
}
