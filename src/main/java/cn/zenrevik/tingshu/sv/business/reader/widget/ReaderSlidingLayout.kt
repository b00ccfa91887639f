/*
 * Reveals its child from the bottom up by clipping to a bottom strip of height currentOffset,
 * which onMeasure animates over 200 ms toward the child's measured height. Every frame updates the
 * clip and the child's alpha, and the last frame requests a layout so the measured height can
 * settle.
 */
package cn.zenrevik.tingshu.sv.business.reader.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

class ReaderSlidingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // 当前实际偏移量（包含动画过程中的值）
    private var currentOffset = 0

    // 目标偏移量
    private var targetOffset = 0
    
    // 动画对象
    private var animator: ValueAnimator? = null
    
    // 直接子View（动画应用目标）
    private var child: View? = null

    /**
     * clipToOutline turns the outline into a clip, so when currentOffset is 0 nothing is drawn.
     */
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val height = view.height
                // 裁剪区域从底部向上偏移
                outline.setRect(0, height - currentOffset, view.width, height)
            }
        }
        clipToOutline = true
    }

    /**
     * 以动画过渡到指定的可见高度（从底部算起）
     */
    fun animateToOffset(offset: Int) {
        // onMeasure calls this on every pass, and the early return stops repeated measures from
        // restarting the animation.
        if (targetOffset == offset) return
        targetOffset = offset
        animator?.cancel()
        
        animator = ValueAnimator.ofInt(currentOffset, offset).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Int
                currentOffset = value

                // 通知重绘
                invalidateOutline()
                
                // 强制请求父布局重新布局
                if (value == offset) {
                    // While shrinking, the measured height still holds the old target, so this
                    // last layout lets onMeasure shrink it.
                    requestLayout()
                }

                // 直接应用动画值
                child?.apply {
                    alpha = it.animatedFraction
                }
            }
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isInEditMode) return
        // 高度取目标偏移量与子View实际高度中的较大值
        val childHeight = child?.measuredHeight ?: 0
        // Example: a child going from 300 to 100 measures max(300, 100) = 300 while the clip
        // animates, then 100 after the final requestLayout.
        val safeHeight = maxOf(targetOffset, childHeight)
        setMeasuredDimension(measuredWidth, safeHeight)
        // 以动画过渡到子View高度
        animateToOffset(childHeight)
    }
    
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        this.child = child
    }
    
    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        if (child == this.child) this.child = null
    }

    companion object
}
