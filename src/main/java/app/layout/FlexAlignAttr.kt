package app.layout

import com.tencent.kuikly.core.base.Event as ViewNode
import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.base.Attr as ViewAttr

class FlexAlignAttr : AttributeNode<ViewAttr, ViewNode>() {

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
            applyAlign(this@FlexAlignAttr, this)
        }
    }

    /**
     * Row direction, so alignItems places children on the vertical cross axis.
     */
    private fun applyAlign(attrNode: FlexAlignAttr, viewAttr: ViewAttr) {
        viewAttr.flexDirectionRow()
        viewAttr.alignItems(attrNode.align)
    }
}
