/*
 * Draws one string with a given size, color and optional font family, optionally rotated in 3D.
 * Unlike DrawBitmap, the rotation pivots about the center of the whole canvas, taken from
 * DrawParams. With null params there is no recentering, so the rotation turns about the canvas
 * origin. The typeface is loaded once at construction, and a new Paint is made on each draw.
 */
package com.norratra.ad.dynamic.vl.widget.operator

import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface

import com.norratra.ad.imageformat.BitmapUtils

internal class DrawText(private val positionX: Float,
               private val positionY: Float,
               val text: String,
               val size: Float,
               val color: Int,
               private val familyName: String?,
               private val rotateZ: Float?,
               private val rotateX: Float?,
               private val rotateY: Float?) : Operator{

    private val matrix: Matrix by lazy { Matrix() }
    private val camera: Camera by lazy { Camera() }
    /**
     * When this is null, the paint keeps its default typeface.
     */
    private var typeface:Typeface? = BitmapUtils.loadTypeface(familyName)

    override fun draw(canvas: Canvas, params: DrawParams?) {
        matrix.reset()
        camera.save()
        rotateZ?.let { camera.rotateZ(it) }
        rotateY?.let { camera.rotateY(it) }
        rotateX?.let { camera.rotateX(it) }
        camera.getMatrix(matrix)
        camera.restore()

        params?.let {
            // For a 1080 by 1920 canvas, the pivot is (540, 960).
            val pivotX = params.canvasWidth / 2f
            val pivotY = params.canvasHeight / 2f
            // 首先把canvas往负方向偏移中心点
            matrix.preTranslate(-pivotX, -pivotY)
            matrix.postTranslate(pivotX, pivotY)
        }

        // Wrapped in save and restore, so this matrix applies only while the text is
        // drawn.
        val saveCount = canvas.save()
        canvas.setMatrix(matrix)

        val paint = Paint()
        paint.isAntiAlias = params?.antialias ?: false
        paint.color = color
        paint.textSize = size
        typeface?.let { paint.typeface = it }
        // positionY is the text baseline, not the top of the glyphs.
        canvas.drawText(text, positionX, positionY, paint)
        // Returns to the state saved above, dropping the rotation matrix even if nested saves were
        // made in between.
        canvas.restoreToCount(saveCount)
    }


    companion object {
        const val TAG: String = "TMEVLDrawText"
    }
}
