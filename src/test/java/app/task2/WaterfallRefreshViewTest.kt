/*
 * Builds a page whose body holds one refreshable waterfall list with a footer, creates the page
 * and drains the main looper, then checks the list's layout and how the footer handles clicks. The
 * footer-refresh callback appends each state it reports to a list that the assertions read. That
 * list shows exactly which states a click causes, both before and after a failed load is ended.
 */
package app.task2

import android.os.Looper
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.views.FooterRefreshEndState
import com.tencent.kuikly.core.views.FooterRefreshState
import com.tencent.kuikly.core.views.FooterRefreshView
import com.tencent.kuikly.core.views.RefreshView
import com.tencent.kuikly.core.views.ViewView
import com.tencent.kuikly.core.views.WaterfallListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A refreshable list puts its content between its header and its footer; a failed footer loads again on a click. */
@RunWith(RobolectricTestRunner::class)
class WaterfallRefreshViewTest {

    @Test
    fun aFailedFooterLoadsAgainOnAClickAndOnlyThen() {
        // Filled from inside the page body's event lambda, and the only record of footer state
        // changes that the test reads.
        val states = ArrayList<FooterRefreshState>()
        val page = object : Pager() {
            override fun body(): ViewBuilder = {
                waterfallRefreshView {
                    attr { withFooterRefreshText("more") }
                    event { onFooterRefresh { states.add(it) } }
                }
            }
        }
        page.onCreatePager("list", JSONObject())
        // Runs the work that page creation posted to the main looper before the view tree is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle()

        val view = page.children.single() as WaterfallRefreshView
        val list = view.children.single() as WaterfallListView
        // Order matters: the header refresh view comes first, the content container second and the
        // footer last.
        assertEquals(listOf(RefreshView::class, ViewView::class, FooterRefreshView::class), list.children.map { it::class })
        val footer = view.getFooterRef().view!!
        // A click on a footer that has not failed must report nothing.
        footer.event.fire("click")
        assertEquals(emptyList<FooterRefreshState>(), states)

        // Ending with FAILURE itself reports a FAILURE state, so the click after it is what adds
        // REFRESHING.
        footer.endRefresh(FooterRefreshEndState.FAILURE)
        footer.event.fire("click")
        assertEquals(listOf(FooterRefreshState.FAILURE, FooterRefreshState.REFRESHING), states)
        assertEquals(FooterRefreshState.REFRESHING, footer.state)
    }
}
