package cn.zenrevik.tingshu.ui.cmgame.taskweight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * A progress bar with landmarks: each item of the adapter stands as a round mark at its value along
 * the bar (the largest value at its end), with its value in minutes under it; the bar fills up to
 * the progress. A mark is grey until reached, then in the progress colour, and hollow once done.
 */
public class TaskLandmarkView<T> extends View {

    /** The items of the bar: each one's value (in the progress's unit) and whether it is done. */
    public abstract static class Adapter<T> {
        private final List<T> items;

        protected Adapter(List<T> items) {
            this.items = items;
        }

        public List<T> getItems() {
            return items;
        }

        public abstract int getValue(T item);

        public abstract boolean isDone(T item);

        /** A reached mark's colour; 0 for the bar's progress colour. */
        public int getMarkColor(T item) {
            return 0;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Adapter<T> adapter;
    private int progress;
    private float landMarkOffset;
    private float progressHeight;
    private float landMarkWH;
    private float progressMarginLeft;
    private float progressMarginRight;
    private float verticalOffset;
    private int progressColor = 0xFFFF8A00;
    private int progressBackgroundColor = 0x33000000;
    private final int markColor = 0xFFBDBDBD;

    public TaskLandmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(Adapter<T> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** How far under the bar the marks' values stand. */
    public void setLandMarkOffset(float offset) {
        landMarkOffset = offset;
    }

    public void setProgressHeight(float height) {
        progressHeight = height;
    }

    /** The marks' size. */
    public void setLandMarkWH(float size) {
        landMarkWH = size;
    }

    public void setProgressMarginLeft(float margin) {
        progressMarginLeft = margin;
    }

    public void setProgressMarginRight(float margin) {
        progressMarginRight = margin;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
        invalidate();
    }

    /** The bar's shift from the view's middle (down when positive). */
    public void setVerticalOffset(float offset) {
        verticalOffset = offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = progressMarginLeft + landMarkWH / 2;
        float right = getWidth() - progressMarginRight - landMarkWH / 2;
        float centerY = getHeight() / 2f + verticalOffset;
        int max = 1;
        if (adapter != null) {
            for (T item : adapter.getItems()) {
                max = Math.max(max, adapter.getValue(item));
            }
        }
        float filled = left + (right - left) * Math.min(progress, max) / max;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressBackgroundColor);
        canvas.drawRect(left, centerY - progressHeight / 2, right, centerY + progressHeight / 2, paint);
        paint.setColor(progressColor);
        canvas.drawRect(left, centerY - progressHeight / 2, filled, centerY + progressHeight / 2, paint);
        if (adapter == null) {
            return;
        }
        for (T item : adapter.getItems()) {
            int value = adapter.getValue(item);
            float x = left + (right - left) * value / max;
            int reached = adapter.getMarkColor(item);
            paint.setColor(progress < value ? markColor : reached != 0 ? reached : progressColor);
            paint.setStyle(adapter.isDone(item) ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setStrokeWidth(landMarkWH / 6);
            canvas.drawCircle(x, centerY, landMarkWH / 2, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(value / 60 + "'", x, centerY + landMarkOffset, paint);
        }
    }
}
