/*
 * Checks that a page's observable list keeps a log of each change it receives, with its kind,
 * index and count. The log lasts until the main looper runs its pending work, and is then empty.
 * The page object supplies the name under which the store is obtained, and the list is created
 * from that page.
 */
package app.reactive

import android.os.Looper
import app.reactive.state.NoObserver
import jalderel.view.PageContext
import observer.ObserverRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page's observable list records each insert and remove where it happened, until the page's next turn. */
@RunWith(RobolectricTestRunner::class)
class ObservableDelegatesTest {

    private val page = object : PageContext {
        override fun getPageName() = "listPage"
    }

    /**
     * The list belongs to the anonymous page above, so its log is tied to that page's name.
     */
    private val items by page.observableList<String>(NoObserver.EMPTY)

    @Test
    fun aListsChangesKeepTheirPlacesUntilThePagesNextTurn() {
        // The store is obtained under the same name getPageName returns, before any change is
        // made.
        ObserverRegistry.obtainStore("listPage")
        items.add("a")
        items.addAll(listOf("b", "c"))
        items.add(1, "x")
        items.remove("b")
        items[0] = "y"

        assertEquals(listOf("y", "x", "c"), items)
        // Each entry reads type, index, count. Adding a is 1 0 1, and b and c at index 1 is 1 1 2.
        // x inserted at 1 is 1 1 1. In a x b c, removing b gives 2 2 1. Setting index 0 logs a
        // removal and then an insertion there, 2 0 1 and 1 0 1.
        assertEquals(
            listOf("1 0 1", "1 1 2", "1 1 1", "2 2 1", "2 0 1", "1 0 1"),
            items.changes.map { "${it.type} ${it.index} ${it.count}" },
        )

        // Running the main looper's queue is the page's next turn, which empties the log.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(items.changes.isEmpty())
    }
}
