package app.network.perf

import app.evrivex.CategoryStoryItem
import app.evrivex.GetCategoryStoryListRsp
import app.serial.ValueWriter
import com.lordaren.karaoke.kmp.lib.design.KKRecyclerView
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.NativeBridge
import com.tencent.kuikly.core.views.FooterRefreshState
import com.tencent.kuikly.core.views.RefreshViewState
import com.tencent.kuikly.core.views.compose.ButtonView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The third form of the story square page: its requests go out as the host's byte calls, one at a time. */
@RunWith(RobolectricTestRunner::class)
class StorySquarePageTest {

    private fun DeclarativeBaseView<*, *>.all(): List<DeclarativeBaseView<*, *>> =
        listOf(this) + ((this as? ViewContainer<*, *>)?.children?.flatMap { it.all() } ?: emptyList())

    @Test
    fun aPullDownOrLoadMoreSendsTheNextRequestOnlyOnceTheLastIsAnswered() {
        val calls = ArrayList<Pair<Array<*>, (Any?) -> Unit>>()
        val reports = ArrayList<org.json.JSONObject>()
        val page = StorySquarePage()
        page.nativeBridge = object : NativeBridge {
            override fun callNative(moduleName: String, methodName: String, param: String?, callback: ((JSONObject?) -> Unit)?, syncCall: Boolean): Any? {
                if (methodName == "report") reports.add(org.json.JSONObject(param!!).getJSONObject("args"))
                return if (methodName == "getUid") "42" else null
            }

            override fun callNativeWithObject(moduleName: String, methodName: String, args: Any?, callback: ((Any?) -> Unit)?): Any? {
                calls.add(args as Array<*> to callback!!)
                return null
            }
        }
        page.onCreatePager("StorySquarePage", JSONObject(), 375f, 700f)

        // The tab bar holds the recommend tab; the first page is asked for as the page is created.
        assertEquals(1, page.all().filterIsInstance<ButtonView>().size)
        assertEquals(listOf("dj.", "story_homepage.webapp.get_main_page", "42"), calls.single().first.drop(1))

        // A pull-down while that request is out sends nothing.
        val recycler = page.all().filterIsInstance<KKRecyclerView>().single()
        recycler.refresh.view!!.beginRefresh(true)
        assertEquals(1, calls.size)

        // Once the host answers (here: the call failed), a pull-down asks for the first page again.
        calls[0].second(null)
        recycler.refresh.view!!.endRefresh()
        recycler.refresh.view!!.beginRefresh(true)
        assertEquals("story_homepage.webapp.get_main_page", calls[1].first[2])

        // The footer's load-more asks for the next recommended stories.
        calls[1].second(null)
        recycler.footerRefresh.view!!.beginRefresh()
        assertEquals("story_homepage.webapp.get_recomm_story_list", calls[2].first[2])

        // Appearing reports the page's module and the current tab's exposure.
        page.pageDidAppear()
        assertEquals(
            listOf("story_square_page#reads_all_module#null#exposure#0", "story_square_page#story_category_tab#null#exposure#0"),
            reports.map { it.getString("event") }
        )
        assertEquals("为你推荐", reports[1].getString("str2"))
        assertEquals("0", reports[1].getString("str1"))
    }

    @Test
    fun aCategoryAnswerFillsTheListAndEndsThePullDownAndThePagingWhenNoMoreIsLeft() {
        val calls = ArrayList<Array<*>>()
        val page = StorySquarePage()
        page.nativeBridge = object : NativeBridge {
            override fun callNative(moduleName: String, methodName: String, param: String?, callback: ((JSONObject?) -> Unit)?, syncCall: Boolean): Any? =
                if (methodName == "getUid") "42" else null

            override fun callNativeWithObject(moduleName: String, methodName: String, args: Any?, callback: ((Any?) -> Unit)?): Any? {
                calls.add(args as Array<*>)
                return null
            }
        }
        page.onCreatePager("StorySquarePage", JSONObject(), 375f, 700f)
        val recycler = page.all().filterIsInstance<KKRecyclerView>().single()
        // A pull-down while the first page is out waits for an answer.
        recycler.refresh.view!!.beginRefresh(true)

        // The host answers a category request: its packed map holds the answer under the command.
        val cmd = "story_homepage.webapp.get_category_story_list"
        val answer = GetCategoryStoryListRsp().apply {
            categoryStories = listOf("s1", "s2").map { id -> CategoryStoryItem().apply { story.id = id } }
        }
        val fields = ValueWriter().also { answer.encode(it) }.buffer!!.toBytes()
        val packed = ValueWriter().also { it.writeMap(mapOf(cmd to fields), 0) }.buffer!!.toBytes()
        WnsResponseHandler(cmd, "dj.", "dj.$cmd", "42", GetCategoryStoryListRsp(), page.getBridgeModule(), page, false)
            .invoke(arrayOf(packed, 0, 0, "", 12L))

        assertEquals(listOf("s1", "s2"), page.storyList.map { it.id })
        assertEquals(RefreshViewState.IDLE, recycler.refresh.view!!.state)
        assertEquals(FooterRefreshState.NONE_MORE_DATA, recycler.footerRefresh.view!!.state)
        // Loading is over: the next pull-down asks for the first page again.
        recycler.refresh.view!!.beginRefresh(true)
        assertEquals(2, calls.size)
    }
}
