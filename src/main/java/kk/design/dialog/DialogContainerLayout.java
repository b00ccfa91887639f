/*
 * Vertical, bottom-gravity container that holds a dialog's components on a resource background.
 * During measuring, it clamps the offered width (less the horizontal margin) and the offered
 * height between its minimum and maximum sizes. If the resulting measurement is still below a
 * minimum, it measures again at exact sizes. Maximums come from resources only; minimums start
 * from resources and can be replaced by setCustomMinWidth and setCustomMinHeight.
 */
package kk.design.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

import app.resources2.DimenRes;
import app.resources2.DrawableIds;

import kk.design.layout.KKLinearLayout;

public class DialogContainerLayout extends KKLinearLayout {


    /**
     * The whole value is subtracted once from the offered width, not once per side.
     */
    public final int horizontalMargin;
    public final int maxWidth;
    public final int maxHeight;
    /**
     * Not final, because the custom setters replace the resource defaults; onMeasure reads the
     * current values.
     */
    public int minWidth;
    public int minHeight;

    public DialogContainerLayout(Context context) {
        super(context);
        Resources resources = context.getResources();

        //左右的间隔
        horizontalMargin = resources.getDimensionPixelOffset(DimenRes.kk_dimen_dialog_container_margin_horizontal);
        maxWidth = resources.getDimensionPixelOffset(DimenRes.kk_dimen_dialog_container_max_width);
        maxHeight = resources.getDimensionPixelOffset(DimenRes.kk_dimen_dialog_container_max_height);

        minWidth = resources.getDimensionPixelOffset(DimenRes.kk_dimen_dialog_container_min_width);
        minHeight = resources.getDimensionPixelOffset(DimenRes.kk_dimen_dialog_container_min_height);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setBackgroundResource(DrawableIds.kk_dialog_container_bg);
        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int minWidth = this.minWidth;
        int minHeight = this.minHeight;

        // This applies only when the offered width exceeds the minimum. For example width 1080,
        // margin 96, max 900, min 600 gives min(900, 984) = 900, and max(600, 900) = 900.
        if (width > minWidth) {
            width = Math.max(minWidth, Math.min(maxWidth, width - horizontalMargin));
        }

        // Height uses the same clamp without any margin; an offered height at or below the minimum
        // passes through unchanged.
        if (height > minHeight) {
            height = Math.max(minHeight, Math.min(maxHeight, height));
        }
        // The parent's measure modes are kept; only the sizes are clamped.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));

        int mw = getMeasuredWidth();
        int mh = getMeasuredHeight();
        boolean changed = false;
        // Content can measure smaller than the minimum, for example under AT_MOST; then a second
        // pass forces both sizes exactly to at least the minimums.
        if (mw < minWidth) {
            mw = minWidth;
            changed = true;
        }
        if (mh < minHeight) {
            mh = minHeight;
            changed = true;
        }
        if (changed) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 设置容器自定义的最小宽度
     */
    public void setCustomMinWidth(@IntRange(from = 0) int minWidth) {
        // The size is stored for onMeasure and also set as the view minimum, so both the clamp and
        // the platform measuring honour it.
        this.minWidth = minWidth;
        setMinimumWidth(minWidth);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Switching to WRAP_CONTENT lets the width follow the content, floored by the minimum,
        // rather than fill the parent. This is skipped if the view has no layout params yet.
        if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        requestLayout();
    }

    public void setCustomMinHeight(@IntRange(from = 0) int minHeight) {
        // Unlike the width setter, this leaves the layout params unchanged.
        this.minHeight = minHeight;
        setMinimumHeight(minHeight);
        requestLayout();
    }
}
