package app.listing

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The silk list model: edits of the model list and its load states, as a page's list sees them. */
@RunWith(RobolectricTestRunner::class)
class ModelListManagerTest {

    class Item(val id: Int) : RenderModel() {
        override val viewType = 0
        override fun isSameModel(other: RenderModel) = other is Item && other.id == id
    }

    class Items : ModelListManager<Item>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun editsPublishTheNewListAndPositions() {
        val list = Items()
        val a = Item(1)
        val b = Item(2)
        val c = Item(3)
        list.addModels(listOf(a, b), -1)
        list.addModels(listOf(c), 1)
        assertEquals(listOf(a, c, b), list.models)
        assertEquals(1, c.position)
        idle()
        assertEquals(listOf(a, c, b), list.modelList.value!!.newModels)

        // a model not in the list is not removed; removing one moves the rest up
        assertEquals(-1, list.removeModel(Item(9)))
        assertEquals(0, list.removeModel(a))
        assertEquals(0, c.position)
    }

    @Test
    fun refreshResetsTheAppendState() {
        val list = Items()
        list.loadMore()
        idle()
        assertEquals(LoadState.LoadingState, list.loadStates.value!!.append)
        list.refresh()
        idle()
        assertEquals(LoadState.LoadingState, list.loadStates.value!!.refresh)
        assertEquals(LoadState.NotLoadingState.notEnd, list.loadStates.value!!.append)
    }

}
