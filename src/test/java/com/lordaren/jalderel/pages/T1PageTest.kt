/*
 * Builds T1Page with no host and checks the tree it declares. Its single child is a column whose
 * first child is a TextView with the sample text and whose second is a ButtonView titled CLOSE.
 * Firing click on that button returns true.
 */
package com.lordaren.jalderel.pages

import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.compose.ButtonView
import org.junit.Assert.assertEquals
import org.junit.Test

/** The sample page declares its label and its CLOSE button in one column. */
class T1PageTest {

    /**
     * Depth-first walk of a view and its descendants, used to find the button's title.
     */
    private fun DeclarativeBaseView<*, *>.all(): List<DeclarativeBaseView<*, *>> =
        listOf(this) + ((this as? ViewContainer<*, *>)?.children?.flatMap { it.all() } ?: emptyList())

    @Test
    fun thePageDeclaresItsLabelAndItsCloseButton() {
        val page = T1Page()
        // No native bridge is set: onCreatePager alone declares the tree.
        page.onCreatePager("t1", JSONObject())

        val column = page.children.single() as ViewContainer<*, *>
        assertEquals("column", column.attr.props["flexDirection"])
        val label = column.children[0] as TextView
        assertEquals("This is T1 Page from sample-app", label.attr.props["text"])
        val button = column.children[1] as ButtonView
        // The button's title is the only TextView under it.
        val title = button.all().filterIsInstance<TextView>().single()
        assertEquals("CLOSE", title.attr.props["text"])
        assertEquals(true, button.event.fire("click"))
    }
}
