package app.layout

import com.tencent.kuikly.core.base.Event as ViewNode
import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.base.Attr as ViewAttr

class FlexAlignSelfAttr : AttributeNode<ViewAttr, ViewNode>() {

    /**
     * STRETCH unless the builder assigns another value.
     */
    var align: FlexAlign = FlexAlign.STRETCH

    override fun createAttr(): ViewAttr {
        return ViewAttr()
    }

    override fun createViewNode(): ViewNode {
        return ViewNode()
    }

    override fun setupAttr() {
        super.setupAttr()
        attr {
            applyAlign(this@FlexAlignSelfAttr, this)
        }
    }

    /**
     * Column direction, so alignItems places children on the horizontal cross axis; this sets
     * alignItems on this node, not alignSelf.
     */
    private fun applyAlign(attrNode: FlexAlignSelfAttr, viewAttr: ViewAttr) {
        viewAttr.flexDirectionColumn()
        viewAttr.alignItems(attrNode.align)
    }
}
