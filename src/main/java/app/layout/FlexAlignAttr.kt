/*
 * A node that, when its attributes are set up, lays its children in a row and passes align,
 * STRETCH by default, to alignItems, creating a plain Attr and Event for itself.
 */
package app.layout

import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.base.Attr

class FlexAlignAttr : AttributeNode<Attr, Event>() {

    var align: FlexAlign = FlexAlign.STRETCH

    override fun createAttr(): Attr {
        return Attr()
    }

    override fun createViewNode(): Event {
        return Event()
    }

    override fun setupAttr() {
        super.setupAttr()
        attr {
            applyAlign(this@FlexAlignAttr, this)
        }
    }

    private fun applyAlign(attrNode: FlexAlignAttr, viewAttr: Attr) {
        viewAttr.flexDirectionRow()
        viewAttr.alignItems(attrNode.align)
    }
}
