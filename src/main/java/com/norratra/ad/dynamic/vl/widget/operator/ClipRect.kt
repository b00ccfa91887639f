/*
 * Limits later drawing on the canvas to a rectangle given in float coordinates.
 */
package com.norratra.ad.dynamic.vl.widget.operator

import android.graphics.Canvas
import android.graphics.Rect

internal class ClipRect(left: Float, top: Float, right: Float, bottom: Float) : Operator {

    /**
     * Built once on first draw; coordinates are truncated, so 10.9 becomes 10.
     */
    private val rect: Rect by lazy {
        Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    }

    override fun draw(canvas: Canvas, params: DrawParams?) {
        canvas.clipRect(rect)
    }

    companion object {
        const val TAG = "TMEVLClipRect"
    }

}
