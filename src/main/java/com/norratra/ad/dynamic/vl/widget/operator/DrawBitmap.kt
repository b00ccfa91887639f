/*
 * Draws an attached SurfaceBitmap at a position, optionally rotated in 3D about its own center.
 * Until setSurfaceBitmap supplies a bitmap, draw only saves and restores canvas state. Each draw
 * rebuilds the matrix from the camera rotations, recenters it, and shifts it to the position. The
 * canvas is restored afterward, so the transform does not carry over to later drawing steps.
 */
package com.norratra.ad.dynamic.vl.widget.operator

import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import com.norratra.ad.dynamic.vl.widget.SurfaceBitmap

internal class DrawBitmap(private val positionX: Float,
                          private val positionY: Float,
                          private val width: Int,
                          private val height: Int,
                          private val rotateZ: Float?,
                          private val rotateX: Float?,
                          private val rotateY: Float?) : Operator {

    private var bitmap: SurfaceBitmap? = null

    /**
     * 抗锯齿
     */
    private val paint: Paint = Paint()

    /**
     * Integer division drops the odd pixel, so a width of 101 gives a pivot of 50.
     */
    private val pivotX = (width / 2).toFloat()
    private val pivotY = (height / 2).toFloat()
    private val matrix: Matrix by lazy { Matrix() }
    private val camera: Camera by lazy { Camera() }

    override fun draw(canvas: Canvas, params: DrawParams?) {
        canvas.save()
        matrix.reset()
        camera.save()
        rotateZ?.let { camera.rotateZ(it) }
        rotateY?.let { camera.rotateY(it) }
        // Rotations go onto the camera in Z, Y, X order, and for combined angles a different order
        // gives a different result.
        rotateX?.let { camera.rotateX(it) }
        camera.getMatrix(matrix)
        camera.restore()

        // center-inside
        // 首先把canvas往负方向偏移中心点
        matrix.preTranslate(-pivotX, -pivotY)
        matrix.postTranslate(pivotX, pivotY)

        // Added after the rotation, so the position moves the rotated bitmap without being rotated
        // itself.
        matrix.postTranslate(positionX, positionY)

        // setMatrix replaces the canvas matrix rather than combining with it, so any earlier
        // translation on the canvas is not kept while the bitmap is drawn.
        canvas.setMatrix(matrix)

        paint.isAntiAlias = params?.antialias ?: false

        bitmap?.draw(canvas, width, height, paint)

        canvas.restore()
    }

    fun setSurfaceBitmap(surfaceBitmap: SurfaceBitmap?) {
        this.bitmap = surfaceBitmap
    }

    override fun toString(): String {
        return "DrawBitmap(positionX=$positionX, positionY=$positionY, width=$width, height=$height)"
    }


    companion object {
        const val TAG = "TMEVLDrawBitmap"
    }
}
