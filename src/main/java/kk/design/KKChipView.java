/*
 * Builds a chip on top of KKTextView. The constructor fixes gravity, single line, minimum height,
 * side padding and a selector background. onDraw paints a red dot over the text while the badge
 * flag is on; that flag is the only state, and each change to it redraws.
 */
package kk.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import app.resources2.DimenRes;
import app.resources2.DrawableIds;

/**
 * A chip of the design library: a short centred text on the chip background, with an optional
 * badge dot at its top end.
 */
public class KKChipView extends KKTextView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBadge;

    public KKChipView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the chip setup runs
        // however the view is built.
        this(context, null);
    }

    public KKChipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setColor(Color.RED);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setMinHeight(getResources().getDimensionPixelSize(DimenRes.kk_dimen_chip_view_min_height));
        int padding = getResources().getDimensionPixelSize(DimenRes.kk_dimen_chip_view_icon_padding);
        // Each side gets twice the icon padding; vertical padding is zero, so the height comes
        // from the text and the minimum height.
        setPadding(padding * 2, 0, padding * 2, 0);
        setBackgroundResource(DrawableIds.kk_chip_selector_background);
    }

    public void setShowBadge(boolean showBadge) {
        // Invalidating only on a change skips a redraw when the flag is set to its current value.
        if (this.showBadge != showBadge) {
            this.showBadge = showBadge;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing after super.onDraw puts the dot over the text.
        super.onDraw(canvas);
        if (showBadge) {
            float radius = getResources().getDimension(DimenRes.kk_dimen_badge_empty_size) / 2;
            // The dot's centre is one radius in from the right edge and from the top, so it
            // touches both edges; padding is not applied.
            canvas.drawCircle(getWidth() - radius, radius, radius, badgePaint);
        }
    }
}
