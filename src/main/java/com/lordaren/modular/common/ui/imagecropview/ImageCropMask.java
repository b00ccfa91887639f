package com.lordaren.modular.common.ui.imagecropview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop page's mask over the picture: the view dimmed outside a frame of the crop size
 * centred in it, with the frame's outline. Full screen (a page background's crop) leaves the
 * picture undimmed. Every crop type has the same rectangular frame here.
 */
public class ImageCropMask extends View {

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cropWidth;
    private int cropHeight;
    private boolean fullScreen;

    public ImageCropMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
    }

    /** Every crop type has the same frame here. */
    public void setCropType(int type) {
    }

    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        invalidate();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = (getWidth() - cropWidth) / 2f;
        float top = (getHeight() - cropHeight) / 2f;
        float right = left + cropWidth;
        float bottom = top + cropHeight;
        if (!fullScreen) {
            canvas.drawRect(0, 0, getWidth(), top, dimPaint);
            canvas.drawRect(0, bottom, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, top, left, bottom, dimPaint);
            canvas.drawRect(right, top, getWidth(), bottom, dimPaint);
        }
        canvas.drawRect(left, top, right, bottom, framePaint);
    }
}
