package tree

import com.tencent.kuikly.core.views.ViewView
import com.tencent.kuikly.core.views.View
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** A list item's neighbours are the list items beside it in its parent; any other view ends the search. */
class ListItemTest {

    private class Item : ListItem()

    @Test
    fun neighboursAreTheListItemsBesideIt() {
        val parent = ViewView()
        val first = Item()
        val second = Item()
        parent.addChild(first) {}
        parent.addChild(second) {}
        parent.View {}

        assertSame(second, first.nextSibling)
        assertSame(first, second.previousSibling)
        assertNull(first.previousSibling)
        assertNull(second.nextSibling)
        assertNull(Item().nextSibling)
    }
}
