package com.norratra.ad.dynamic.vl.widget.operator

import android.graphics.Canvas

/**
 * One drawing step of a surface widget's batch, replayed on each frame.
 */
interface Operator {
    fun draw(canvas: Canvas, params: DrawParams?)
}
