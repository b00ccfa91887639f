/*
 * A horizontal row that measures its visible children side by side and, when their total width
 * plus margins exceeds the available width, gives priority to the trailing children. It first
 * measures every child normally and sets its own size from the spec. It then walks backward:
 * children that fit keep their width, the first one that does not fit is squeezed into the
 * remaining space, and every earlier one is measured at zero width. isOverflowed reports whether
 * this squeezing happened in the latest measure pass.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 当子view的总宽度超过这个布局时，从最后一个子view开始向前累计宽度，
 * 第一个放不下的子view被缩小到剩余宽度，更前面放不下的子view宽度被测量为0。
 */
public class StackLayout extends LinearLayout {
    /**
     * Rewritten on every onMeasure, so it reflects the most recent pass.
     */
    private boolean overflowed = false;

    /**
     * 当前布局中是否有子布局超出父容器的范围
     *
     * @return 子view总宽度超过布局宽度时为true
     */
    public boolean isOverflowed() {
        return overflowed;
    }

    public StackLayout(Context context) {
        super(context);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StackLayout(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first, but setMeasuredDimension below replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        int maxHeight = 0;
        int totalWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Each child is measured against the full parent spec with no width already used,
                // so each one may claim the whole width, and the sum can exceed it.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                // Margins count toward the total, the same way the backward walk counts them.
                totalWidth = totalWidth + child.getMeasuredWidth() + (layoutParams.leftMargin + layoutParams.rightMargin);
                if (maxHeight < child.getMeasuredHeight() + (layoutParams.topMargin + layoutParams.bottomMargin)) {
                    maxHeight = child.getMeasuredHeight() + (layoutParams.topMargin + layoutParams.bottomMargin);
                }
            }
        }
        // 这里消费了Padding
        int height = maxHeight + (getPaddingTop() + getPaddingBottom());

        // 获取实际宽、高
        int width;
        // Width is the children's sum plus padding when unconstrained, the spec size when exact,
        // and the smaller of the two under AT_MOST.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = totalWidth + getPaddingLeft() + getPaddingRight();
        } else if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(MeasureSpec.getSize(widthMeasureSpec), totalWidth + getPaddingLeft() + getPaddingRight());
        } else {
            width = 0;
        }
        // When the height spec is UNSPECIFIED, the height stays as the tallest child plus its
        // margins plus padding.
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            if (heightMode == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            } else if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(MeasureSpec.getSize(heightMeasureSpec), height);
            } else {
                height = 0;
            }
        }
        setMeasuredDimension(width, height);
        // 重新获取实际测量大小
        int measuredWidth = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
        // Example: a budget of 100 and children A, B, C, each 40 wide with no margins. C gives 40,
        // which fits, so occupied becomes 40. B brings the total to 80, which fits, so occupied
        // becomes 80. A brings it to 120, which exceeds 100, so A is remeasured at 100 - 80 = 20
        // and marked as shrunk. Any child before A would then get 0.
        if (totalWidth > measuredWidth) {
            overflowed = true;
            // 子view超出父布局
            int widthSum = 0;
            int occupied = 0;
            boolean shrunk = false;
            // Walks from the last child back, so later children keep their width. GONE children
            // are skipped.
            for (int i = childCount - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                // After a child fits, widthSum is reset, so it holds only the current child's
                // width while occupied carries everything already placed.
                widthSum += child.getMeasuredWidth();
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                // The current child's margins are added before the check, so a squeezed child is
                // given the budget minus its own margins and minus everything already placed.
                occupied = occupied + layoutParams.leftMargin + layoutParams.rightMargin;
                int allWidth = widthSum + occupied;

                if (allWidth > measuredWidth) {
                    if (!shrunk) {
                        // 第一个超出父布局的子view缩小到剩余宽度，高度沿用已测量的值
                        child.measure(MeasureSpec.makeMeasureSpec(measuredWidth - occupied, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                        shrunk = true;
                    } else {
                        // 显示不全的View会被挤出布局（宽度为0）
                        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                    }
                } else {
                    // The child fits, so its width and margins become part of occupied for the
                    // children before it.
                    occupied = allWidth;
                    widthSum = 0;
                }
            }
        } else {
            // Cleared whenever the children fit, so a former overflow does not linger.
            overflowed = false;
        }
    }


}
