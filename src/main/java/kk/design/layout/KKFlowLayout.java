/*
 * Places children in wrapping rows. onMeasure works out every child's position into childLefts and
 * childTops and sets the overflow flag, and onLayout only applies those stored positions, so each
 * layout depends on the measure pass before it. Every spacing and mode setter requests a new
 * layout, so positions are recomputed.
 */
package kk.design.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Lays its children out left to right, wrapping to a new line when the next child does not fit.
 * In single-line mode only the first line is shown; the children that do not fit on it overflow
 * (hasOverflow), and with hideOverflowView they are laid out with no size.
 */
public class KKFlowLayout extends ViewGroup {
    private int itemSpacing;
    private int lineSpacing;
    private boolean singleLineMode;
    private boolean hideOverflowView;
    private boolean overflow;
    /**
     * Per-child positions from the last measure, indexed like getChildAt; a childTops value of -1
     * marks a child that was gone or did not fit in single-line mode.
     */
    private int[] childLefts = new int[0];
    private int[] childTops = new int[0];

    public KKFlowLayout(@NonNull Context context) {
        super(context);
    }

    public KKFlowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KKFlowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing wraps; otherwise a child has to end at or before the
        // width minus the right padding.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int count = getChildCount();
        childLefts = new int[count];
        childTops = new int[count];
        overflow = false;

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int usedRight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            childTops[i] = -1;
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first child on a line is always placed, even when it is too wide. E.g. maxRight
            // 100, x 60, w 50: 110 > 100, so the child starts a new line, or overflows in
            // single-line mode.
            if (x > getPaddingLeft() && x + w > maxRight) {
                if (singleLineMode) {
                    overflow = true;
                    // x does not advance here, so a later, narrower child can still fit on the
                    // line; e.g. after a skipped child of width 50, one of width 30 fits at x 60.
                    continue;
                }
                x = getPaddingLeft();
                // The next line starts below the tallest child of the previous line plus
                // lineSpacing.
                y += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            childLefts[i] = x;
            childTops[i] = y;
            // usedRight ignores the trailing itemSpacing, so the content width does not include
            // it.
            usedRight = Math.max(usedRight, x + w);
            x += w + itemSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // EXACTLY keeps the given width; otherwise resolveSize takes the content width, capped
        // under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize(usedRight + getPaddingRight(), widthMeasureSpec);
        // y is the top of the last line; with no visible children the height is just the top and
        // bottom padding.
        int height = resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children added since the last measure have no stored position and are not laid out until
        // the next measure.
        int count = Math.min(getChildCount(), childTops.length);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            if (childTops[i] < 0) {
                // An overflowing child: hidden with no size, or kept where it was.
                if (hideOverflowView) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            child.layout(childLefts[i], childTops[i],
                    childLefts[i] + child.getMeasuredWidth(), childTops[i] + child.getMeasuredHeight());
        }
    }

    /** Whether the last measure left children off the single line. */
    public boolean hasOverflow() {
        return overflow;
    }

    public boolean isSingleLineMode() {
        return singleLineMode;
    }

    public void setSingleLineMode(boolean singleLineMode) {
        this.singleLineMode = singleLineMode;
        requestLayout();
    }

    public void setHideOverflowView(boolean hideOverflowView) {
        this.hideOverflowView = hideOverflowView;
        requestLayout();
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        requestLayout();
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
    }
}
