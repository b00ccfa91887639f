/*
 * Draws a drawable so that its original rectangle (originalL, originalT, originalW, originalH) is
 * mapped onto the target rectangle, with nothing drawn outside that rectangle.
 */
package render.paint

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable

class ClippedDrawable(
    private val drawable: Drawable,
    private val left: Float,
    private val top: Float,
    private val width: Float,
    private val height: Float,
    private val originalL: Int,
    private val originalT: Int,
    private val originalW: Int,
    private val originalH: Int
) : Painter() {

    override fun draw(paint: Paint, canvas: Canvas) {
        // Saving here, paired with the restore below, keeps the clip and transforms from leaking
        // into later drawing on the same canvas.
        canvas.save()

        // 设置裁剪区域
        canvas.clipRect(left, top, left + width, top + height)

        // 计算从原始绘制区域到目标区域的缩放比例
        val scaleX = width / originalW.toFloat()
        // For example, width 100 and originalW 50 give scaleX 2. After the translations, the point
        // originalL lands at left.
        val scaleY = height / originalH.toFloat()

        // 移动到目标位置
        canvas.translate(left, top)

        // 应用缩放
        canvas.scale(scaleX, scaleY)

        // 平移使原始区域的左上角对准坐标原点
        canvas.translate(-originalL.toFloat(), -originalT.toFloat())

        // 绘制 Drawable
        drawable.draw(canvas)
        canvas.restore()
    }
}
