// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the attributes and events of a declared
// view. Attributes are kept by name (this plain stand-in lays out and draws nothing); event
// handlers are kept by name and run when the event is fired on the view.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.layout.FlexAlign

open class Attr {
    val props = LinkedHashMap<String, Any>()

    protected fun prop(name: String, value: Any): Attr {
        props[name] = value
        return this
    }

    fun backgroundColor(color: Color) = prop("backgroundColor", color)

    fun flexDirectionColumn() = prop("flexDirection", "column")

    fun flexDirectionRow() = prop("flexDirection", "row")

    fun alignItems(align: FlexAlign) = prop("alignItems", align)

    fun flex(flex: Float) = prop("flex", flex)

    fun justifyContentCenter() = prop("justifyContent", "center")

    fun padding(all: Float) = prop("padding", all)

    fun padding(top: Float, left: Float, bottom: Float, right: Float) = prop("padding", listOf(top, left, bottom, right))

    fun borderRadius(radius: Float) = prop("borderRadius", radius)

    /** Corner radii from the top left, clockwise; corners left out are square. */
    fun borderRadius(topLeft: Float, topRight: Float, bottomRight: Float = 0f, bottomLeft: Float = 0f) =
        prop("borderRadius", listOf(topLeft, topRight, bottomRight, bottomLeft))

    fun borderColor(color: String) = prop("borderColor", color)

    fun borderWidth(width: Float) = prop("borderWidth", width)

    fun background(color: Color) = prop("backgroundColor", color)

    fun width(width: Float) = prop("width", width)

    fun height(height: Float) = prop("height", height)

    fun fillWidth() = prop("width", "100%")

    fun alignCenter() = prop("alignItems", "center")

    fun marginTop(margin: Float) = prop("marginTop", margin)

    fun marginLeft(margin: Float) = prop("marginLeft", margin)

    fun paddingTop(padding: Float) = prop("paddingTop", padding)

    fun paddingBottom(padding: Float) = prop("paddingBottom", padding)

    /** Whether children drawn past the view's bounds are clipped. */
    fun overflow(clip: Boolean) = prop("overflow", clip)

    fun fontSize(size: Float) = prop("fontSize", size)

    fun margin(all: Float) = prop("margin", all)

    fun paddingAll(all: Float = 0f) = prop("padding", all)

    fun minWidth(width: Float) = prop("minWidth", width)

    fun minHeight(height: Float) = prop("minHeight", height)

    /** Centres the children on both axes. */
    fun allCenter(): Attr {
        prop("alignItems", "center")
        return prop("justifyContent", "center")
    }

    /** Centres the view on its parent's cross axis. */
    fun centerVertical() = prop("alignSelf", "center")

    /** Takes the view out of its parent's flow. */
    fun absolute() = prop("position", "absolute")

    fun overflowHidden() = overflow(true)

    fun border(border: Border) = prop("border", border)

    /** The text a screen reader reads for the view. */
    fun accessibility(text: String) = prop("accessibility", text)

    fun paddingLeft(padding: Float) = prop("paddingLeft", padding)

    fun paddingRight(padding: Float) = prop("paddingRight", padding)

    fun marginRight(margin: Float) = prop("marginRight", margin)

    fun marginBottom(margin: Float) = prop("marginBottom", margin)

    fun alignItemsCenter() = prop("alignItems", "center")

    fun justifyContentSpaceBetween() = prop("justifyContent", "space-between")

    /** Takes the view out of its parent's flow, at [top] and [left] of the parent. */
    fun absolutePosition(top: Float, left: Float): Attr {
        prop("position", "absolute")
        prop("top", top)
        return prop("left", left)
    }

    /** A background that runs from the first colour stop to the last towards [direction]. */
    fun linearGradient(direction: Direction, vararg stops: ColorStop) = prop("backgroundImage", LinearGradient(direction, stops.toList()))

    fun size(width: Float, height: Float): Attr {
        prop("width", width)
        return prop("height", height)
    }
}

/** The side a linear gradient runs towards. */
enum class Direction { TO_TOP, TO_BOTTOM, TO_LEFT, TO_RIGHT }

/** A colour at a point of a gradient, [stop] from 0 (its start) to 1 (its end). */
class ColorStop(val color: Color, val stop: Float)

class LinearGradient(val direction: Direction, val stops: List<ColorStop>)

enum class BorderStyle { SOLID, DASHED, DOTTED }

class Border(val lineWidth: Float, val lineStyle: BorderStyle, val color: Color)

open class Event {
    private val handlers = HashMap<String, (Any?) -> Unit>()

    internal fun register(name: String, handler: (Any?) -> Unit) {
        handlers[name] = handler
    }

    /** A click; fired with no data, the handler gets a click with nothing more to tell. */
    fun click(handler: (ClickParams) -> Unit) = register(CLICK) { handler(it as? ClickParams ?: ClickParams()) }

    /** Runs the handler of [name]; false when the view has none. */
    fun fire(name: String, data: Any? = null): Boolean {
        val handler = handlers[name] ?: return false
        handler(data)
        return true
    }

    companion object {
        const val CLICK = "click"
    }
}
