// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the basic views a page declares (a plain
// container, a text, an image, an animated PNG image, a text input), kept in the declared view tree
// with their attributes. A text input keeps its text and focus; the host's input events are fired
// on it by name.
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

    fun textColor(color: Color) = prop("color", color)

    fun bold() = prop("fontWeight", "bold")

    fun lineHeight(height: Float) = prop("lineHeight", height)

    fun fontWeightNormal() = prop("fontWeight", "normal")

    /** The most lines the text shows. */
    fun lines(lines: Int) = prop("lines", lines)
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

    /** The image shown until [src] has loaded. */
    fun placeholderSrc(src: String) = prop("placeholderSrc", src)

    /** Scales the image to fit inside the view, keeping its aspect ratio. */
    fun resizeContain() = prop("resize", "contain")
}

/** Where an image comes from, as the image view's source text. */
object ImageSource {
    /** An image file shipped in the app's assets. */
    fun fromAssets(fileName: String) = "assets://$fileName"
}

class ImageView : ViewContainer<ImageAttr, Event>() {
    override fun createAttr() = ImageAttr()
    override fun createEvent() = Event()
}

fun ViewContainer<*, *>.Image(init: ImageView.() -> Unit) {
    addChild(ImageView(), init)
}

class TextAreaAttr : TextAttr() {
    fun placeholder(text: String) = prop("placeholder", text)

    fun placeholderColor(color: Color) = prop("placeholderColor", color)

    /** Whether the input takes the focus (and the keyboard) as it is shown. */
    fun autoFocus(focus: Boolean) = prop("autoFocus", focus)

    /** Lets the text scroll inside the input once it outgrows it. */
    fun scrollable() = prop("scrollable", true)
}

/** The input's text after a change. */
class TextAreaText(val text: String)

/** The keyboard's height while it shows (0 when it hides). */
class KeyboardHeight(val height: Float)

class TextAreaEvent : Event() {
    fun textDidChange(handler: (TextAreaText) -> Unit) = register(TEXT_DID_CHANGE) { handler(it as TextAreaText) }

    fun inputFocus(handler: (Any?) -> Unit) = register(INPUT_FOCUS, handler)

    fun inputBlur(handler: (Any?) -> Unit) = register(INPUT_BLUR, handler)

    fun keyboardHeightChange(handler: (KeyboardHeight) -> Unit) =
        register(KEYBOARD_HEIGHT_CHANGE) { handler(it as KeyboardHeight) }

    companion object {
        const val TEXT_DID_CHANGE = "textDidChange"
        const val INPUT_FOCUS = "inputFocus"
        const val INPUT_BLUR = "inputBlur"
        const val KEYBOARD_HEIGHT_CHANGE = "keyboardHeightChange"
    }
}

class TextAreaView : ViewContainer<TextAreaAttr, TextAreaEvent>() {
    var focused = false
        private set

    override fun createAttr() = TextAreaAttr()
    override fun createEvent() = TextAreaEvent()

    override fun didInit() {
        focused = attr.props["autoFocus"] == true
    }

    /** Takes the focus from the input; its blur handler hears it. */
    fun blur() {
        if (!focused) return
        focused = false
        event.fire(TextAreaEvent.INPUT_BLUR)
    }
}

fun ViewContainer<*, *>.TextArea(init: TextAreaView.() -> Unit) {
    addChild(TextAreaView(), init)
}

class ApngView : ViewContainer<ImageAttr, Event>() {
    override fun createAttr() = ImageAttr()
    override fun createEvent() = Event()
}

fun ViewContainer<*, *>.apng(init: ApngView.() -> Unit) {
    addChild(ApngView(), init)
}
