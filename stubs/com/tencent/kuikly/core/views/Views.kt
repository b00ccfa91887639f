// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the basic views a page declares (a plain
// container, a text, an animated PNG image), kept in the declared view tree with their attributes.
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.base.ViewContainer

class ViewView : ViewContainer<Attr, Event>() {
    override fun createAttr() = Attr()
    override fun createEvent() = Event()
}

fun ViewContainer<*, *>.View(init: ViewView.() -> Unit) {
    addChild(ViewView(), init)
}

open class TextAttr : Attr() {
    fun text(text: String) = prop("text", text)

    fun color(color: Color) = prop("color", color)

    fun fontSize(size: Float) = prop("fontSize", size)

    fun lineHeight(height: Float) = prop("lineHeight", height)

    fun fontWeightBold() = prop("fontWeight", "bold")

    fun fontWeightNormal() = prop("fontWeight", "normal")
}

class TextView : ViewContainer<TextAttr, Event>() {
    override fun createAttr() = TextAttr()
    override fun createEvent() = Event()
}

fun ViewContainer<*, *>.Text(init: TextView.() -> Unit) {
    addChild(TextView(), init)
}

class ImageAttr : Attr() {
    fun src(src: String) = prop("src", src)
}

class ApngView : ViewContainer<ImageAttr, Event>() {
    override fun createAttr() = ImageAttr()
    override fun createEvent() = Event()
}

fun ViewContainer<*, *>.apng(init: ApngView.() -> Unit) {
    addChild(ApngView(), init)
}
