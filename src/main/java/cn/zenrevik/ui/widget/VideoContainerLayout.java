/*
 * Measures as a plain FrameLayout unless setNeed(true) was called; then it sizes itself to a 16:9
 * area plus the fixed reservedHeight, fixing the height from the offered width or, when the
 * offered height is too small, the width from that height.
 */
package cn.zenrevik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.zenrevik.base.uilib.DensityUtil;

public class VideoContainerLayout extends FrameLayout {
    /**
     * Extra height added to the 16:9 area, computed once when the class loads.
     */
    private static final int reservedHeight = DensityUtil.dp(48.0F);

    private boolean needRatio;

    public VideoContainerLayout(Context context) {
        super(context);
    }

    public VideoContainerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needRatio) {
            int containerHeight = MeasureSpec.getSize(heightMeasureSpec);
            int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math truncates: width 1080 gives 607 plus reservedHeight.
            int needHeight = (containerWidth * 9 / 16) + reservedHeight;
            // If taller than needed or unbounded, height is pinned to that value; otherwise width shrinks to
            // fit the height: height 600 gives (600 - 144) × 16 / 9 = 810.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || containerHeight > needHeight) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(needHeight, MeasureSpec.EXACTLY));
            } else {
                // The floor of zero covers an offered height below reservedHeight.
                int needWidth = Math.max(0, (containerHeight - reservedHeight) * 16 / 9);
                super.onMeasure(MeasureSpec.makeMeasureSpec(needWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Only changes the flag; the new mode applies at the next measure pass, which this does not
     * request.
     */
    public void setNeed(boolean b) {
        needRatio = b;
    }
}
