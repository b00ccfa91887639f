/*
 * Adds a white 10sp label to the progress bar, drawn centred over the thumb's position.
 * setTimeText stores the label and asks for a redraw, and onDraw places it from the current
 * progress.
 */
package cn.zenrevik.tingshu.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** The play page's progress bar: a seek bar of 1000 steps that shows a time text over its thumb. */
public class PlaySeekBar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String timeText = "";

    public PlaySeekBar(Context context) {
        this(context, null);
    }

    public PlaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(1000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Scaled pixels, so the label follows the user's font scale.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTimeText(String text) {
        timeText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The thumb's x is its share of the padded track. Progress 250 of 1000 on a 400 px track
        // with 20 px left padding gives 20 + 100 = 120. A max of 0 pins it to the left padding.
        float x = getPaddingLeft() + width * (getMax() == 0 ? 0f : getProgress() / (float) getMax());
        float y = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        canvas.drawText(timeText, x, y, textPaint);
    }
}
