/*
 * Holds an immutable rectangle as origin plus size, with equality over all four values and
 * conversion to a flexlayout Rect.
 */
package com.tencent.kuikly.core.layout

import flexlayout.Rect

class Frame(
    val x: Float = 0f,
    val y: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f
) {

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val frame = other as? Frame ?: return false
        return x == frame.x && y == frame.y && width == frame.width && height == frame.height
    }

    /**
     * hashCode relies on this format, so any frames printing the same text hash alike.
     */
    override fun toString(): String {
        return "x:${x} y:${y} width:${width} height:${height}"
    }

    /**
     * Identity check: a separately built Frame(0f, 0f, 0f, 0f) equals ZERO but reports false here.
     */
    val isZero: Boolean
        get() = this === ZERO

    /**
     * For example, x 10 and width 30 give right 40.
     */
    val right: Float
        get() = x + width

    val bottom: Float
        get() = y + height

    fun minX(): Float {
        return x
    }

    fun minY(): Float {
        return y
    }

    fun toRect(): Rect {
        return Rect(x, y, width, height)
    }

    companion object {
        @JvmStatic
        val zero: Frame
            get() = ZERO
        @JvmField
        val ZERO = Frame(0f, 0f, 0f, 0f)
    }
}
