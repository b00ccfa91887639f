/*
 * Tests StorySquarePage in two ways. The first builds the real host with Global, the app context,
 * routers, the WNS client with its service bound, and a BaseActivity holding EvriVexFragment. It
 * checks the list's parts and waits for the failed first load to leave the page empty. The second
 * builds the page alone with a hand-written NativeBridge that captures each object call's
 * arguments and callback. It answers with a MainPageResult packed like the host's bytes, then
 * checks the ranks, the feed, the end of paging, the cost report, a refresh and a tab switch.
 * Private state is read through its getters by reflection.
 */
package com.lordaren.jalderel.business.story

import android.content.ComponentName
import android.os.Looper
import android.view.ViewGroup
import app.core.AppContextHolder2
import app.serial.ValueWriter
import cn.zenrevik.tingshu.sv.business.story.page.home.EvriVexFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$appbusiness`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$base`
import com.tencent.base.Global
import com.lordaren.karaoke.kmp.lib.design.KKRecyclerView
import com.lordaren.lib_jalderel.container.KaraokeJalderelViewV2
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.NativeBridge
import com.tencent.kuikly.core.render.android.expand.KuiklyView
import com.tencent.kuikly.core.views.FooterRefreshState
import com.tencent.kuikly.core.views.RefreshViewState
import com.tencent.kuikly.core.views.TabsView
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import model.StoryFeedItem
import model.StoryRankItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import protocol.FeedListData
import protocol.MainPageResult
import protocol.RankItemData
import router.Router
import storydata.StoryItemData
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** The story tab's page: built in its container, its feed filled from the service's answer or its failure shown. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class StorySquarePageTest {

    /**
     * Depth-first walk of a view and all its descendants, the view itself first.
     */
    private fun DeclarativeBaseView<*, *>.all(): List<DeclarativeBaseView<*, *>> =
        listOf(this) + ((this as? ViewContainer<*, *>)?.children?.flatMap { it.all() } ?: emptyList())

    /**
     * Looks up a declared no-argument method by name, forces access and invokes it, with an
     * unchecked cast to T. A wrong name throws NoSuchMethodException. A wrong type shows up as
     * ClassCastException only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> StorySquarePage.state(getter: String): T =
        javaClass.getDeclaredMethod(getter).apply { isAccessible = true }.invoke(this) as T

    @Test
    fun theStoryTabBuildsThePageAndShowsTheFailureWhenTheServiceCannotBeReached() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$base`())
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$appbusiness`())
        // The host reads the uid from the account service, over the WNS client: started as the app does.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        // The callback given to init returns false for whatever it is passed.
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val fragment = EvriVexFragment()
        // commitNow adds the fragment at once, and the idle after it runs what the fragment posts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The page view is the first child of the fragment's root view.
        val pageView = (fragment.getRootView() as ViewGroup).getChildAt(0) as KaraokeJalderelViewV2
        val view = (0 until pageView.childCount).map { pageView.getChildAt(it) }.filterIsInstance<KuiklyView>().single()
        val page = view.pager as StorySquarePage

        // The list with its tab bar, refresh header and load-more footer; the page's size is the screen's.
        val recycler = page.all().filterIsInstance<KKRecyclerView>().single()
        // Exactly one TabsView sits directly in the list's children.
        assertEquals(1, recycler.children.filterIsInstance<TabsView>().size)
        assertEquals(FooterRefreshState.IDLE, recycler.footerRefresh.view!!.state)
        // Under xhdpi the density is 2, so the page width in dp is half the pixel width: 720 px
        // would give 360.
        assertEquals(app.resources.displayMetrics.widthPixels / 2f, page.pageData.pageViewWidth)

        // The byte call goes to the host's bridge module on a worker; its failed answer comes back on the main thread.
        val deadline = System.currentTimeMillis() + 10_000
        // Polls until isLoading turns false or 10 s pass. Each idle runs any answer posted to the
        // main thread, and the sleep gives the worker time. Past the deadline the loop just ends
        // and the checks run on whatever state is there.
        while (page.state<Boolean>("isLoading") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, page.state<Boolean>("getNeedShowEmpty"))
        assertEquals(0, page.state<List<StoryFeedItem>>("getDataList").size)
    }

    /**
     * Encodes the answer's fields with ValueWriter, then wraps those bytes in a one-entry map
     * keyed by the command name. The result is the byte form the page's callback reads as the
     * first element of its answer.
     */
    private fun packed(cmd: String, answer: MainPageResult): ByteArray {
        val fields = ValueWriter().also { answer.encode(it) }.buffer!!.toBytes()
        return ValueWriter().also { it.writeMap(mapOf(cmd to fields), 0) }.buffer!!.toBytes()
    }

    /**
     * Each test story has a title of "t" plus its id and the tags a and b.
     */
    private fun story(id: String) = StoryItemData().apply { storyId = id; title = "t$id"; tags = listOf("a", "b") }

    @Test
    fun theFirstPageKeepsTheTopThreeRanksAndPutsTheRankingModuleBeforeTheStories() {
        // Calls are kept in order: calls[0] is the first load, calls[1] the refresh and calls[2]
        // the tab switch.
        val calls = ArrayList<Pair<Array<*>, (Any?) -> Unit>>()
        val reports = ArrayList<org.json.JSONObject>()
        val page = StorySquarePage()
        page.nativeBridge = object : NativeBridge {
            override fun callNative(moduleName: String, methodName: String, param: String?, callback: ((JSONObject?) -> Unit)?, syncCall: Boolean): Any? {
                if (methodName == "reportDT") reports.add(org.json.JSONObject(param!!).getJSONObject("args"))
                // getUid answers "42", which becomes the last request argument. Every other
                // synchronous call gets null.
                return if (methodName == "getUid") "42" else null
            }

            override fun callNativeWithObject(moduleName: String, methodName: String, args: Any?, callback: ((Any?) -> Unit)?): Any? {
                calls.add(args as Array<*> to callback!!)
                return null
            }
        }
        // The page is sized 375 by 700 directly, with no container around it.
        page.onCreatePager("StorySquarePage", JSONObject(), 375f, 700f)

        val (args, answer) = calls.single()
        // The command's first part is the prefix; the rest names the request in the packed map.
        assertEquals(listOf("dj.", "story_homepage.webapp.get_main_page", "42"), args.drop(1))
        val result = MainPageResult().apply {
            // Four ranks go in, but only r1 to r3 should come out, numbered 1 to 3 in order.
            data.rankingListData.ranklist = listOf("r1", "r2", "r3", "r4").map { id -> RankItemData().apply { storyData = story(id) } }
            data.feedListData = FeedListData().apply { stories = listOf(story("s1"), story("s2")); pagingKey = ""; offset = 40 }
        }
        // The last element, 12, is the network cost that the report below carries.
        answer(arrayOf(packed("story_homepage.webapp.get_main_page", result), 0, 0, "", 12L))

        assertEquals(listOf(1 to "r1", 2 to "r2", 3 to "r3"), page.state<List<StoryRankItem>>("getDataListRank").map { it.rank to it.storyId })
        val feed = page.state<List<StoryFeedItem>>("getDataList")
        // The rank module comes first as an entry with an empty storyId, followed by the stories
        // in answer order with their tags kept.
        assertEquals(listOf(true, false, false), feed.map { it.isRankModule })
        assertEquals(listOf("", "s1", "s2"), feed.map { it.storyId })
        assertEquals(listOf("a", "b"), feed[1].tags)
        // An empty paging key with an offset other than -1 ends paging.
        val recycler = page.all().filterIsInstance<KKRecyclerView>().single()
        assertEquals(FooterRefreshState.NONE_MORE_DATA, recycler.footerRefresh.view!!.state)
        // Besides the state, the footer gets non-empty text.
        assertTrue(page.state<String>("getFooterRefreshText").isNotEmpty())
        // The call's network cost is reported once the answer is read.
        shadowOf(Looper.getMainLooper()).idle()
        val report = reports.single()
        assertEquals("story_homepage.webapp.get_main_page", report.getString("cmdName"))
        assertEquals(12L, report.getLong("wnsCost"))

        // A pull-down reloads the first page in place of the old one and ends the header.
        recycler.refresh.view!!.beginRefresh(true)
        calls[1].second(arrayOf(packed("story_homepage.webapp.get_main_page", result), 0, 0, "", 12L))
        assertEquals(listOf(true, false, false), page.state<List<StoryFeedItem>>("getDataList").map { it.isRankModule })
        assertEquals(3, page.state<List<StoryRankItem>>("getDataListRank").size)
        assertEquals(RefreshViewState.IDLE, recycler.refresh.view!!.state)

        // A category tab's first page is asked for with no stored offset.
        page.switchTab("悬疑")
        // Index 2 of the arguments holds the command, since index 1 is the prefix.
        assertEquals("story_homepage.webapp.get_category_story_list", calls[2].first[2])
    }
}
