// Stand-in for the Kuikly core SDK (com.tencent.kuikly): a colour as 0xAARRGGBB.
package com.tencent.kuikly.core.base

class Color(val hexColor: Long) {

    constructor(r: Int, g: Int, b: Int, alpha: Float) :
        this(((alpha * 255).toLong() shl 24) or (r.toLong() shl 16) or (g.toLong() shl 8) or b.toLong())

    override fun equals(other: Any?): Boolean = other is Color && other.hexColor == hexColor

    override fun hashCode(): Int = hexColor.hashCode()

    override fun toString(): String = "0x" + java.lang.Long.toHexString(hexColor)

    companion object {
        val WHITE = Color(0xFFFFFFFFL)
        val BLACK = Color(0xFF000000L)
        val BLUE = Color(0xFF0000FFL)
        val GRAY = Color(0xFF999999L)
        val TRANSPARENT = Color(0x00000000L)
    }
}
