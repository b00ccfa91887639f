/*
 * Builds a bare ViewView and checks that flexAlign and flexAlignSelfStretch each add one wrapper
 * child whose attr props hold its direction and alignItems, with the builder's content nested
 * inside it.
 */
package app.layout

import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.ViewView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The align wrappers lay their content out in a row or a column, aligned as asked. */
class FlexAlignTest {

    @Test
    fun theWrappersSetTheirDirectionAndAlignmentBeforeTheirContent() {
        val page = ViewView()
        page.flexAlign(FlexAlign.FLEX_START) { Text {} }
        page.flexAlignSelfStretch {}

        // Children keep the order of the builder calls, so index 0 is the flexAlign wrapper and
        // index 1 is the stretch one.
        val row = page.children[0] as FlexAlignAttr
        assertEquals("row", row.attr.props["flexDirection"])
        assertEquals(FlexAlign.FLEX_START, row.attr.props["alignItems"])
        assertTrue(row.children.single() is TextView)
        val column = page.children[1] as FlexAlignSelfAttr
        assertEquals("column", column.attr.props["flexDirection"])
        assertEquals(FlexAlign.STRETCH, column.attr.props["alignItems"])
    }
}
