/*
 * Draws font-metric guides over another TextView: the edges of that view's box, the baseline, top,
 * ascent, descent and bottom lines, a leading band and the glyph bounds rectangle. The caller
 * hands over the TextView with setTextView. After any text or layout change, the caller calls
 * updateBounds, which caches the glyph bounds and the TextView's offset from this view. onDraw
 * combines those cached values with font metrics it reads from the TextView's paint at draw time.
 * Each guide has a visibility flag with a setter; the setters do not redraw, so callers must
 * invalidate. Colors and the stroke width are loaded once, in the constructors.
 */
package kk.design.bee.pages;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import bee.ColorRes2;
import bee.DimenIds;

public class FontMetricsView extends View {
    public TextView textView;
    /**
     * A single paint is shared by every guide, and its color is set before each draw call.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * The TextView's top-left corner relative to this view, in pixels. It is 0 until updateBounds
     * has run.
     */
    public int textOffsetX;
    public int textOffsetY;

    public int topColor;
    public int baselineColor;
    public int ascentColor;
    public int descentColor;
    public int bottomColor;
    public int textBoundsColor;
    public int layoutColor;
    public int leadingColor;

    /**
     * Glyph bounds from Paint.getTextBounds. They are measured with the origin at the start of the
     * baseline, so top is normally negative.
     */
    public final Rect textBounds = new Rect();

    public boolean topVisible = true;
    public boolean ascentVisible = true;
    public boolean baselineVisible = true;
    public boolean descentVisible = true;
    public boolean bottomVisible = true;
    public boolean textBoundsVisible = true;
    public boolean layoutVisible = true;
    public boolean leadingVisible = true;

    public FontMetricsView(Context context) {
        super(context);
        initColors();
    }

    public FontMetricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public final void initColors() {
        // getDimensionPixelOffset truncates to whole pixels. This width becomes the stroke width
        // of every line drawn.
        int lineSize = getResources().getDimensionPixelOffset(DimenIds.bee_line_size_console);
        paint.setStrokeWidth(lineSize);
        paint.setStyle(Paint.Style.FILL);

        ascentColor = getResources().getColor(ColorRes2.bee_font_ascent);
        topColor = getResources().getColor(ColorRes2.bee_font_top);
        baselineColor = getResources().getColor(ColorRes2.bee_font_baseline);
        bottomColor = getResources().getColor(ColorRes2.bee_font_bottom);
        descentColor = getResources().getColor(ColorRes2.bee_font_descent);
        textBoundsColor = getResources().getColor(ColorRes2.bee_font_text_bounds);
        leadingColor = getResources().getColor(ColorRes2.bee_font_leading);
        layoutColor = getResources().getColor(ColorRes2.bee_font_layout);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public Rect getTextBounds() {
        return textBounds;
    }

    /**
     * This is the measured height of the whole TextView. It is 0 before layout, and it needs
     * setTextView to have been called first.
     */
    public float getTextLayoutHeight() {
        return textView.getHeight();
    }

    public float getTextLayoutWidth() {
        return textView.getWidth();
    }

    public void updateBounds() {
        TextView textView = this.textView;
        if (textView == null) {
            return;
        }

        String text = textView.getText().toString();
        Paint textPaint = textView.getPaint();
        // Measures the full text as one run with the TextView's own paint, so the result follows
        // its current text size.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // Both positions are taken in window coordinates and then subtracted. For example, a
        // TextView at (100, 300) and this view at (40, 200) give an offset of (60, 100).
        int[] location = new int[2];
        textView.getLocationInWindow(location);
        textOffsetX = location[0];
        textOffsetY = location[1];

        getLocationInWindow(location);
        textOffsetX -= location[0];
        textOffsetY -= location[1];

        invalidate();
    }


    @Override
    public void onDraw(Canvas drawCanvas) {
        super.onDraw(drawCanvas);
        TextView textView = this.textView;
        if (textView == null) {
            return;
        }

        final int left = textOffsetX;
        final int top = textOffsetY;
        final Paint paint = this.paint;

        final int w = getWidth();
        final int h = getHeight();

        Paint textPaint = textView.getPaint();
        // Metrics are read live at each draw, so the lines follow the text size even if
        // updateBounds has not run since the size changed.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        Layout layout = textView.getLayout();
        // The TextView has no Layout until it has been laid out, and no guides are drawn until
        // then.
        if (layout == null){
            return;
        }

        if (layoutVisible) {
            paint.setColor(layoutColor);
            paint.setStyle(Paint.Style.FILL);

            float textLayoutWidth = getTextLayoutWidth();
            float textLayoutHeight = getTextLayoutHeight();

            // Both horizontal lines span the full width, at the TextView's top and bottom. Both
            // vertical lines span the full height, at its left and right.
            float startY = top;
            float endY = top + textLayoutHeight;
            drawCanvas.drawLine(0, startY, w, startY, paint);
            drawCanvas.drawLine(0, endY, w, endY, paint);

            float startX = left;
            float endX = left + textLayoutWidth;
            drawCanvas.drawLine(startX, 0, startX, h, paint);
            drawCanvas.drawLine(endX, 0, endX, h, paint);
        }

        // getBaseline is the offset of the first line's baseline from the TextView's top edge.
        int lineBaseline = textView.getBaseline();

        // Moves the origin to the baseline so each metric can be drawn at its signed value. For
        // example, with top 100 and baseline 150 the origin is at y 250, and an ascent of -40
        // lands at y 210.
        drawCanvas.translate(0, top + lineBaseline);

        if (baselineVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(baselineColor);
            drawCanvas.drawLine(0, 0f, w, 0f, paint);
        }

        if (topVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(topColor);
            drawCanvas.drawLine(0, fontMetrics.top, w, fontMetrics.top, paint);
        }

        if (ascentVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ascentColor);
            drawCanvas.drawLine(0, fontMetrics.ascent, w, fontMetrics.ascent, paint);
        }

        if (descentVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(descentColor);
            drawCanvas.drawLine(0, fontMetrics.descent, w, fontMetrics.descent, paint);
        }

        if (bottomVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bottomColor);
            drawCanvas.drawLine(0, fontMetrics.bottom, w, fontMetrics.bottom, paint);
        }

        if (leadingVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(leadingColor);
            // The band runs from bottom down by leading pixels. When leading is 0 it has no
            // height.
            drawCanvas.drawRect(0, fontMetrics.bottom, w, fontMetrics.bottom + fontMetrics.leading, paint);
        }

        // The text bounds are relative to the start of the baseline. Shifting x by textOffsetX
        // places that start at the TextView's left edge.
        drawCanvas.translate(textOffsetX, 0);
        if (textBoundsVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textBoundsColor);
            drawCanvas.drawRect(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom, paint);
        }
    }


    /**
     * Like the other visibility setters, this only stores the flag; the caller must invalidate to
     * see the change.
     */
    public void setTopVisible(boolean topVisible) {
        this.topVisible = topVisible;
    }

    public void setAscentVisible(boolean ascentVisible) {
        this.ascentVisible = ascentVisible;
    }

    public void setBaselineVisible(boolean baselineVisible) {
        this.baselineVisible = baselineVisible;
    }

    public void setDescentVisible(boolean descentVisible) {
        this.descentVisible = descentVisible;
    }

    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }

    public void setTextBoundsVisible(boolean textBoundsVisible) {
        this.textBoundsVisible = textBoundsVisible;
    }

    public void setLayoutVisible(boolean layoutVisible) {
        this.layoutVisible = layoutVisible;
    }

    public void setLeadingVisible(boolean leadingVisible) {
        this.leadingVisible = leadingVisible;
    }
}
