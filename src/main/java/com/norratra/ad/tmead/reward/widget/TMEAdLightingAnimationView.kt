/*
 * A view that clips the canvas to a rounded rectangle covering its bounds, with corner radius
 * lightRadius, and fills that shape with paint. The paint starts transparent, so nothing shows
 * until paint, its shader or the animator is changed. The gradient arrays, lightWidth, paint and
 * animator are internal so other code in the module can set them. Detaching cancels and drops the
 * animator.
 */
package com.norratra.ad.tmead.reward.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import tme.ad.resources.StyleableIds

class TMEAdLightingAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        // 定义渐变颜色和位置，描述光影从无到有再到无的过程
        internal val gradientColors = intArrayOf(
            0x00FFFFFF.toInt(), // 透明白色
            0x99FFFFFF.toInt(), // 半透明白色
            0x00FFFFFF.toInt()  // 透明白色
        )
        /**
         * Each position pairs with the colour at the same index: transparent at both ends and
         * 0x99-alpha white in the middle.
         */
        internal val gradientPositions = floatArrayOf(0f, 0.5f, 1f)
    }

    internal var animator: ValueAnimator? = null
    internal var paint = Paint()
    // 用来定义圆角矩形的路径
    private var path = Path()
    // 用来定义圆角矩形的边界
    private var rect = RectF()
    /**
     * Width from the light_width attribute in pixels; it is 0 when the attribute is absent or no
     * attrs are given.
     */
    internal var lightWidth:Int = 0
    private var lightRadius:Int = 0

    init {
        // 从XML属性获取自定义属性
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TMEAdLightingAnimationView)
            // 重复次数默认为0
            typedArray.getInt(StyleableIds.TMEAdLightingAnimationView_light_repeat_count, 0)
            lightWidth = typedArray.getDimensionPixelSize(StyleableIds.TMEAdLightingAnimationView_light_width, 0)
            lightRadius = typedArray.getDimensionPixelSize(StyleableIds.TMEAdLightingAnimationView_light_radius, 0)
            typedArray.recycle() // 回收TypedArray
        }


        // Transparent, so drawPaint adds nothing until the paint is changed.
        paint.color = Color.TRANSPARENT

    }

    /**
     * The reference is cleared so a later attach does not reuse a cancelled animator.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }

    /**
     * The canvas is nullable here; when it is null, the clip and fill are skipped.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 重置路径
        path.reset()
        // 设置矩形的边界为View的宽高
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // 添加圆角矩形到路径中，圆角半径为lightRadius
        val radius = lightRadius.toFloat()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // 剪裁画布
        canvas?.clipPath(path)
        // 绘制内容
        canvas?.drawPaint(paint)
    }
}
