// Stand-in for the AnimPlayer SDK's mix source (com.tencent.qgame.animplayer.mix.Src: a text or
// image slot that is drawn into an animation): written from this project's callers; not the
// vendor's code. The callers name its members by the SDK's short names: l() width, d() height,
// j() style, b() text colour, k() text.
package com.tencent.qgame.animplayer.mix

class Src(
    private val width: Int,
    private val height: Int,
    private val text: String,
    private val color: Int,
    private val style: Style = Style.DEFAULT,
) {
    enum class Style { DEFAULT, BOLD }

    fun l(): Int = width

    fun d(): Int = height

    fun j(): Style = style

    fun b(): Int = color

    fun k(): String = text
}
