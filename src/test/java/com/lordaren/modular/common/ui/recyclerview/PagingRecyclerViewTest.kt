/*
 * Drives PagingRecyclerView with a scripted PagingAdapter whose request answers from its passback
 * and records each passback asked for. Setting the adapter loads the first page. Each
 * onScrolledToEnd asks for the next page with the passback the last success gave, appends its
 * items and reports to onLoadDataListener. A page that says no more follow locks further loading.
 * A failed page leaves both the items and the passback as they were, so the next scroll asks for
 * the same page again.
 */
package com.lordaren.modular.common.ui.recyclerview

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResultCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import paging.PageLoader

@RunWith(RobolectricTestRunner::class)
class PagingRecyclerViewTest {

    /** Pages by passback: null -> ["a","b"] (next 1), 1 -> ["c"] (last); fails while [error] is set. */
    class PageAdapter : PagingAdapter<Int, String, RecyclerView.ViewHolder>() {
        val requests = ArrayList<Int?>()
        var error: String? = null

        override fun request(passback: Int?, callback: PageLoader.ResultCallback<Int, String>) {
            requests.add(passback)
            val err = error
            when {
                err != null -> callback.onError(err)
                // onSuccess takes the next passback, whether more pages follow, and the page's
                // items; the last page passes null and false.
                passback == null -> callback.onSuccess(1, true, listOf("a", "b"))
                else -> callback.onSuccess(null, false, listOf("c"))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun bindItem(item: String, holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = item
        }
    }

    private lateinit var list: PagingRecyclerView
    /**
     * JUnit builds a new test instance for each test, so adapter.requests and results start empty
     * every time.
     */
    private val adapter = PageAdapter()
    private val results = ArrayList<String?>()

    @Before
    fun setUp() {
        core.AppContextHolder.setApplicationContext(RuntimeEnvironment.getApplication())
        list = PagingRecyclerView(RuntimeEnvironment.getApplication())
        list.onLoadDataListener = object : ResultCallback {
            override fun onSuccess() { results.add("ok") }
            override fun onError(errorMsg: String?) { results.add(errorMsg) }
        }
    }

    @Test
    fun pagesFollowTheirPassbackAndTheLastPageLocksLoadMore() {
        list.setPagingAdapter(adapter)
        assertEquals(listOf<Int?>(null), adapter.requests)
        assertEquals(listOf("a", "b"), adapter.totalDataList)
        assertTrue(list.canLoadMore())

        list.onScrolledToEnd()
        assertEquals(listOf(null, 1), adapter.requests)
        assertEquals(listOf("a", "b", "c"), adapter.totalDataList)
        assertTrue(list.loadingLock)
        assertFalse(list.loadMoreEnabled)

        // After the last page no request is made: requests stays at two, null then 1, and no third
        // result is reported.
        list.onScrolledToEnd()
        assertEquals(2, adapter.requests.size)
        assertEquals(listOf("ok", "ok"), results)
    }

    @Test
    fun aFailedPageKeepsTheListAndIsAskedAgain() {
        list.setPagingAdapter(adapter)
        adapter.error = "network down"
        list.onScrolledToEnd()
        assertEquals(listOf("ok", "network down"), results)
        // The error message is also shown as a toast, besides being passed to the listener.
        assertEquals("network down", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("a", "b"), adapter.totalDataList)
        assertFalse(list.loadingMore)

        adapter.error = null
        list.onScrolledToEnd()
        // The retry asks for passback 1 again, since the failure did not advance it; the list then
        // holds a, b and c, three items.
        assertEquals(listOf(null, 1, 1), adapter.requests)
        assertEquals(3, adapter.itemCount)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aPlainAdapterIsRefused() {
        // Assigning through the plain adapter property is expected to throw; the paging adapter
        // goes in through setPagingAdapter.
        list.adapter = adapter
    }
}
