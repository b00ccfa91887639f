/*
 * A node that, in setupAttr, sets a column direction and passes align, STRETCH by default, to
 * alignItems on its Attr; it differs from FlexAlignAttr only in using a column instead of a row.
 */
package app.layout

import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.base.Attr

class FlexAlignSelfAttr : AttributeNode<Attr, Event>() {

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
            applyAlign(this@FlexAlignSelfAttr, this)
        }
    }

    private fun applyAlign(attrNode: FlexAlignSelfAttr, viewAttr: Attr) {
        viewAttr.flexDirectionColumn()
        viewAttr.alignItems(attrNode.align)
    }
}
