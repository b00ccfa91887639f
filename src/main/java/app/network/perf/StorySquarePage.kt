/*
 * Shows a story square: a row of tab buttons above one recycler whose rows are either story cards
 * or a ranking module, with pull-to-refresh and load-more. Each tab name keys its own item list,
 * hasMore flag and paging key, and dataList is pointed at the current tab's list. Loading flows
 * from loadStories to one of three request methods; each serializes a request into a ProtoMapStore
 * and hands the bytes to the bridge's asyncByteCall with a callback object. isLoading is the
 * single guard all three share: it is set before sending and cleared in the callbacks. Recycler
 * state changes feed back into reload and loadMore, and the report methods send exposure and click
 * events, deduplicating story exposures by id.
 */
package app.network.perf

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.event.didAppear
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.FooterRefreshEndState
import com.tencent.kuikly.core.views.FooterRefreshState
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.RefreshViewState
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button
import com.tencent.kuikly.core.views.layout.Row
import app.page.BasePage
import app.page.HRBridgeModule
import com.lordaren.karaoke.kmp.lib.design.kkRecycler as KKRecycler
import com.lordaren.karaoke.kmp.lib.design.KKRecyclerView
import serialize.ProtoMapStore
import app.story.StoryItem2
import app.evrivex.GetCategoryStoryListReq
import app.evrivex.GetCategoryStoryListRsp
import app.evrivex.GetMainPageReq
import app.evrivex.GetMainPageRsp
import protocol.RecommendStoryListRequest as GetRecommStoryListReq
import protocol.RecommendStoryListResult as GetRecommStoryListRsp
import app.evrivex.CategoryStoryItem as RankingStory
import app.transport.Request2
import app.serial.PackableValue
import app.serial.ValueReader
import clock.MonotonicClock
import app.evrivex.GetCategoryStoryListRsp as FeedResponse
import com.tencent.kuikly.core.timer.setTimeout
import result.Result2
import serialize.ProtoStore
import kotlin.jvm.internal.Ref

/**
 * created reads the params, binds the recommend tab's list and sends the first load. pageDidAppear
 * sends exposure reports. body builds the views and stores the recycler ref that reload and
 * updateFooterState need.
 */
class StorySquarePage : BasePage() {

    // 布局常量
    private val sidePadding = 16f
    /**
     * Used as the ranking module's inner padding and inside the rankingItemWidth formula, so
     * changing it also resizes ranking cards.
     */
    private val columnSpacing = 16f
    private val itemMargin = 8f
    /**
     * Sent as the item count in all three list requests.
     */
    private val pageSize = 20
    /**
     * Zero until body() runs, which sets it to pageViewWidth minus both side paddings, e.g. 375 -
     * 2 × 16 = 343.
     */
    private var contentWidth = 0f

    // Tab配置
    private val recommendTabName = "为你推荐"
    /**
     * Shown as a toast by the result handler when a reply fails or carries no data.
     */
    private val loadFailedText = "数据加载失败"

    // 来源页面
    var fromPage = ""

    // 上报场景
    var feedTabId = "story_square_feed"
    /**
     * Scene passed for ranking cards, while feedTabId is the scene for story cards. Either value
     * ends up in str1 of the story reports.
     */
    var rankingTabId = "story_square_ranking_list"
    /**
     * Set once the ranking exposure is sent and never reset in this class, so that report goes out
     * at most once per page instance.
     */
    var rankingExposed = false
    /**
     * Keyed by story id alone, so a story reported from one scene or tab is not reported again
     * from another.
     */
    var exposedItems = mutableMapOf<String, Boolean>()

    // Tab分类ID: 为你推荐默认为"0", 其他动态
    private var tabCategoryIds = mutableMapOf<String, Long>()

    // Tab内容数据 {tabName: [ContentItem]}
    private var tabItemLists = mutableMapOf<String, ObservableList<ContentItem>>()
    // Tab分类加载状态
    // 是否还有更多：默认为true；为false时不进行更多加载
    private var tabHasMore = mutableMapOf<String, Boolean>()

    // 加载更多分页key：当前Tab分类接口下一页的游标key
    private var tabPagingKeys = mutableMapOf<String, String>()

    // View引用
    internal lateinit var kkRecyclerRef: ViewRef<KKRecyclerView>

    // 页面上下边距
    private var marginTop by observable(0f)
    /**
     * Subtracted from the page height together with marginTop to size the recycler.
     */
    private var marginBottom by observable(0f)
    // 排行榜单项宽度
    var rankingItemWidth by observable(0f)

    // 排行榜
    private var dataListRank by observableList<RankItem>()

    // 页面内容数据
    private var dataList by observableList<ContentItem>()

    // Tab数据
    private var tabList by observableList<String>()

    // Page State
    private var isLoading by observable(false)

    /**
     * Cleared at the start of every loadStories. The empty placeholder needs this flag true and
     * the current list empty.
     */
    private var needShowEmpty by observable(false)

    /**
     * Mirrors the recycler's header state; the state-change callback writes it before acting on
     * it.
     */
    private var refreshState by observable(RefreshViewState.IDLE)
    private var footerRefreshState by observable(FooterRefreshState.IDLE)

    /**
     * Bound into the recycler's refresh text. footerRefreshText is set by updateFooterState.
     */
    private var refreshText by observable("")
    private var footerRefreshText by observable("")

    // 当前Tab
    private var currentTab by observable("为你推荐")

    override fun created() {
        super.created()
        // Missing params default to 0, so the content starts flush with the top and bottom.
        marginTop = pageData.params.optDouble("marginTop", 0.0).toFloat()
        marginBottom = pageData.params.optDouble("marginBottom", 0.0).toFloat()
        // Three ranking cards share one row, so the width is split after removing side padding and
        // module padding on both sides and two gaps. For a width of 375: (375 - (16 + 16) × 2 - 8
        // × 2) / 3 = 295 / 3 ≈ 98.3.
        rankingItemWidth = (pageData.pageViewWidth - (sidePadding + columnSpacing) * 2 - itemMargin * 2) / 3
        fromPage = pageData.params.optString("fromPage", "")
        // The tab row starts with only this tab. currentTab's initial text equals
        // recommendTabName, which routes loads to the recommend requests.
        tabList.add(currentTab)
        // Binds dataList to the recommend tab's list, creating it. This must run before the first
        // load so that replies land in that list.
        dataList = getTabDataListAccessor()
        // currentTab is the recommend tab and isLoadMore defaults to false, so this sends
        // requestMainPage.
        loadStories()
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        reportFirstScreen()
        KLog.i("StorySquarePage", "report pageDidAppear" + " $fromPage")
        // The module exposure goes out only on Android, while the tab exposure below is sent on
        // every platform.
        if (pageData.isAndroid) {
            getBridgeModule().reportWithBuilder("story_square_page#reads_all_module#null#exposure#0") {
                it.put("from_page", fromPage)
            }
        }
        // Runs on each appearance, so the current tab's exposure is reported again every time the
        // page comes back.
        reportTabExposure(currentTab)
    }

    // 刷新传递event
    override fun onReceivePagerEvent(pagerEvent: String, eventData: JSONObject) {
        super.onReceivePagerEvent(pagerEvent, eventData)
        // Only this event type updates fromPage. It triggers no reload; it only changes from_page
        // in later reports.
        if (eventData.optString("eventType") == "refreshFromPage") {
            fromPage = eventData.optString("fromPage")
            KLog.i("StorySquarePage", "onReceivePagerEvent" + " fromPage $fromPage")
        }
    }

    // 上拉加载状态变化
    fun onFooterRefreshStateChanged(footerRefreshViewState: FooterRefreshState) {
        this.footerRefreshState = footerRefreshViewState
        //loading中代表正在加载更多，此时需要请求数据
        if (footerRefreshViewState == FooterRefreshState.REFRESHING) {
            // Only REFRESHING starts loading; other footer states are just recorded above.
            loadMore()
        }
    }

    // 下拉刷新
    fun onRefreshStateChanged(refreshViewState: RefreshViewState) {
        this.refreshState = refreshViewState
        //刷新中代表正在请求数据
        if (refreshViewState == RefreshViewState.REFRESHING) {
            // reload resets the footer and loads the current tab again from its first page.
            reload()
        }
    }

    // 更新底部加载更多状态
    private fun updateFooterState(isCanLoadMore: Boolean?) {
        // Only an explicit false ends the footer with "no more data". null and true both end it as
        // SUCCESS with empty footer text.
        if (isCanLoadMore == false) {
            kkRecyclerRef.view?.footerRefreshRef?.view?.endRefresh(FooterRefreshEndState.NONE_MORE_DATA)
            footerRefreshText = "已加载全部"
        } else {
            kkRecyclerRef.view?.footerRefreshRef?.view?.endRefresh(FooterRefreshEndState.SUCCESS)
            footerRefreshText = ""
        }
    }

    // 为你推荐首屏数据
    fun requestMainPage() {
        // isLoading is shared by all three requests and all tabs. While any request is out, a
        // refresh or tab switch returns here without sending.
        if (isLoading) {
            return
        }
        isLoading = true

        val req = GetMainPageReq()
        // An empty uid becomes 0. A non-empty uid must be numeric, because toLong throws
        // NumberFormatException otherwise.
        req.firstLong = if (getBridgeModule().getUid() != "") getBridgeModule().getUid().toLong() else 0L
        req.count = this.pageSize

        val bridgeModule = getBridgeModule()
        val prefix = Request2.DEFAULT_PREFIX
        val hostuin = getBridgeModule().getUid()
        val rsp = GetMainPageRsp()
        val api = "dj.story_homepage.webapp.get_main_page"
        // removePrefix returns api unchanged if it does not start with prefix. The result is both
        // the map key for the request and the function name sent to native.
        val wnsFun = api.removePrefix(prefix)
        // The payload holds hostuid plus the request under its function name, and toBytes
        // serializes both.
        val data = ProtoMapStore()
        data.put("hostuid", hostuin)
        data.put(wnsFun, req)
        KLog.i(HRBridgeModule.getModuleName(), " req: ${req::class}. simple: ${req::class.simpleName ?: ""}")

        val reqBuffer: ByteArray? = data.toBytes()
        // On a null buffer nothing is sent and only an error is logged.
        if (reqBuffer == null) {
            KLog.e(HRBridgeModule.getModuleName(), "asyncByteCall uniAttribute.encode() return null")
        } else {
            // Arguments for asyncByteCall are, in order: bytes, prefix, function name, uid. The
            // handler object receives the native result.
            bridgeModule.asyncToNativeMethod(
                "asyncByteCall",
                arrayOf<Any>(reqBuffer, prefix, wnsFun, hostuin),
                WnsResponseHandler2(wnsFun, prefix, api, hostuin, rsp, bridgeModule, this)
            )
        }
    }

    // 为你推荐加载更多
    fun requestRecommendStoryList() {
        // 分页是否还有更多 & 同步
        if (!hasMore() || isLoading) {
            return
        }
        isLoading = true

        val req = GetRecommStoryListReq()
        req.uid = if (getBridgeModule().getUid() != "") getBridgeModule().getUid().toLong() else 0L
        req.pageSize = this.pageSize
        // Empty on a tab's first page. After a reply, the result handler stores the next cursor
        // under the tab name.
        req.pagingKey = getCurrentPagingKey()

        val bridgeModule = getBridgeModule()
        val prefix = Request2.DEFAULT_PREFIX
        val hostuin = getBridgeModule().getUid()
        val rsp = GetRecommStoryListRsp()
        val api = "dj.story_homepage.webapp.get_recomm_story_list"
        val wnsFun = api.removePrefix(prefix)
        val data = ProtoMapStore()
        data.put("hostuid", hostuin)
        data.put(wnsFun, req)
        KLog.i(HRBridgeModule.getModuleName(), " req: ${req::class}. simple: ${req::class.simpleName ?: ""}")

        val reqBuffer: ByteArray? = data.toBytes()
        if (reqBuffer == null) {
            KLog.e(HRBridgeModule.getModuleName(), "asyncByteCall uniAttribute.encode() return null")
        } else {
            bridgeModule.asyncToNativeMethod(
                "asyncByteCall",
                arrayOf<Any>(reqBuffer, prefix, wnsFun, hostuin),
                WnsResponseHandler(wnsFun, prefix, api, hostuin, rsp, bridgeModule, this)
            )
        }
    }

    // 分类Tab数据请求
    fun requestCategoryStoryList(isNextPageTab: Boolean) {
        //同步
        if (isLoading) {
            // Checked before hasMore, so an in-flight request blocks refreshes as well as
            // load-more.
            return
        }
        //分页： 加载更多时 & 分页是否还有更多
        if (isNextPageTab && !hasMore()) {
            // A refresh (isNextPageTab false) skips this check, so a tab that reported no more
            // data can still be reloaded from the start.
            return
        }
        isLoading = true

        val req = GetCategoryStoryListReq()
        req.firstLong = if (getBridgeModule().getUid() != "") getBridgeModule().getUid().toLong() else 0L
        req.count = this.pageSize
        // Only load-more sends the stored cursor; a refresh sends "" to start from the first page.
        req.firstString = if (isNextPageTab) getCurrentPagingKey() else ""
        // Precondition: every tab other than the recommend tab needs an id in tabCategoryIds,
        // since !! throws NullPointerException otherwise.
        req.secondLong = tabCategoryIds[currentTab]!!

        val bridgeModule = getBridgeModule()
        val prefix = Request2.DEFAULT_PREFIX
        val hostuin = getBridgeModule().getUid()
        val rsp = GetCategoryStoryListRsp()
        val api = "dj.story_homepage.webapp.get_category_story_list"
        val wnsFun = api.removePrefix(prefix)
        val data = ProtoMapStore()
        data.put("hostuid", hostuin)
        data.put(wnsFun, req)
        KLog.i(HRBridgeModule.getModuleName(), " req: ${req::class}. simple: ${req::class.simpleName ?: ""}")

        val reqBuffer: ByteArray? = data.toBytes()
        if (reqBuffer == null) {
            KLog.e(HRBridgeModule.getModuleName(), "asyncByteCall uniAttribute.encode() return null")
        } else {
            bridgeModule.asyncToNativeMethod(
                "asyncByteCall",
                arrayOf<Any>(reqBuffer, prefix, wnsFun, hostuin),
                app.network.perf.WnsResponseHandler(wnsFun, prefix, api, hostuin, rsp, bridgeModule, this, isNextPageTab)
            )
        }
    }

    // 加载剧情数据
    fun loadStories(isLoadMore: Boolean = false) {
        // Hides the empty placeholder while a load is under way.
        needShowEmpty = false
        // The recommend tab sends requestMainPage on refresh and requestRecommendStoryList on
        // load-more. Any other tab sends requestCategoryStoryList with the same flag.
        if (currentTab == recommendTabName) {
            if (isLoadMore) {
                requestRecommendStoryList()
            } else {
                requestMainPage()
            }
        } else {
            requestCategoryStoryList(isLoadMore)
        }
    }

    // 加载更多
    fun loadMore() {
        // Same routing with isLoadMore true, so the current tab's stored paging key is sent.
        loadStories(true)
    }

    // 重置刷新状态并重新加载
    fun reload() {
        // Resets the footer so load-more can fire again after a "no more data" end, then starts
        // the header refresh before requesting.
        kkRecyclerRef.view?.footerRefreshRef?.view?.resetRefreshState()
        kkRecyclerRef.view?.refreshRef?.view?.beginRefresh(true)
        // If a request is already out, the isLoading guard drops this load.
        loadStories()
    }

    private fun reportTabExposure(tabItem: String) {
        getBridgeModule().reportWithBuilder("story_square_page#story_category_tab#null#exposure#0") {
            // str1 carries the category id ("0" for recommend, "-1" for a tab without an id) and
            // str2 the tab name.
            it.put("str1", getTabCategoryId(tabItem))
            it.put("str2", tabItem)
            it.put("from_page", fromPage)
        }
    }

    // 切换Tab
    fun switchTab(tab: String) {
        // Tapping the current tab does nothing: no exposure report and no reload.
        if (currentTab == tab) return
        reportTabExposure(tab)
        currentTab = tab
        // Repoints dataList at the new tab's own list, so items loaded earlier in that tab stay
        // and show at once.
        dataList = getTabDataListAccessor()

        // Only a tab with no items yet triggers a load; returning to a loaded tab sends no
        // request.
        if (dataList.size == 0) {
            reload()
        }
    }

    fun reportStoryClick(storyId: String, scene: String) {
        // scene goes in str1 and the current tab's category id in str2, for ranking cards as well.
        getBridgeModule().reportWithBuilder("story_square_page#mono_story_item#null#click#0") {
            it.put("from_page", fromPage)
            it.put("str1", scene)
            it.put("str2", getTabCategoryId(currentTab))
            it.put("str10", storyId)
        }

        // The reader opens on every click, after the report is sent.
        getBridgeModule().gotoStoryReader(storyId, 3)
    }

    fun reportStoryExposure(storyId: String, scene: String) {
        // Duplicate ids return before reporting, so each story id is reported once for the whole
        // page.
        if (exposedItems.containsKey(storyId)) return
        exposedItems[storyId] = true
        getBridgeModule().reportWithBuilder("story_square_page#mono_story_item#null#exposure#0") {
            it.put("str1", scene)
            it.put("str2", getTabCategoryId(currentTab))
            it.put("str10", storyId)
        }
    }

    fun reportRankingEntranceClick() {
        getBridgeModule().reportWithBuilder("story_square_page#full_ranking_list_entrance#null#click#0") {
            // The ranking items' ids, joined in list order.
            it.put("str10", getRankingStoryIds())
        }
        // Opens a fixed link after the click report.
        getBridgeModule().jumpToUrl("qmdj://link.example?action=webview&url=https%3A%2F%2Fh5.example%3Fhippy%3Dstory_ranking%26fromPage%3Dstory_square_page")
    }

    fun reportRankingExposure() {
        if (rankingExposed) return
        rankingExposed = true
        getBridgeModule().reportWithBuilder("story_square_page#ranking_module#null#exposure#0") {
            it.put("str10", getRankingStoryIds())
        }
    }

    fun getRankingStoryIds(): String {
        // Ids "a", "b" and "c" give "a,b,c"; an empty ranking list gives "".
        return dataListRank.map { it.id }.joinToString(",")
    }

    // 生成排行榜模块占位项
    private fun createEmptyItem(): ContentItem {
        // A placeholder row. When the list renders an item with isRankItem set, it builds the
        // ranking module in place of a story card.
        return ContentItem().apply {
            isRankItem = true
        }
    }

    // Story数据转换
    internal fun toStoryItem(apiItem: StoryItem2): ContentItem {
        // Builds a fresh ContentItem for each reply entry; the result handler appends these to the
        // current tab's list.
        return ContentItem().apply {
            id = apiItem.id
            title = apiItem.title
            cover = apiItem.cover
            intro = apiItem.intro
            // Tags are appended one by one into tags.
            for (tag in apiItem.tags) {
                tags.add(tag)
            }
        }
    }

    // 排行榜数据转换
    private fun toRankItem(apiItem: RankingStory, index: Int): RankItem {
        return RankItem().apply {
            // rank is the zero-based list index. Only ranks 0, 1 and 2 get a badge in
            // getRankIcon.
            rank = index
            id = apiItem.story.id
            title = apiItem.story.title
            cover = apiItem.story.cover
        }
    }

    // 排名角标
    private fun getRankIcon(rank: Int): String {
        // Returns an inline image for ranks 0 to 2. Any other rank gets "", which leaves the badge
        // image without a source.
        return when (rank) {
            0 -> {
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAmCAMAAAC1U+gzAAAAV1BMVEUAAAD/OEX/OEX/OUf/OEX/OEX/N0T/N0T/OUf/N0X/N0X/Okf/OEX/////Vl//9PT/SFL/6On/urv/3N3/0dL/cXb/xcf/rrD/oqX/lpn/ZGv/fYL/io4YFpslAAAADHRSTlMA3+8gz7+gkG9fT0CfFxAqAAABKUlEQVQ4y5WT2xKDIAxEwdp7FPCK2P//zkqIA3aaGbNPq+wJxKDa9b7XFZwQxR8YPg1crnBamNdwXpQXARpkwBOEgBYCLxACN/jV+PFrm6xtk0qgPqatN01Uh6GpSQoFcBxx6xqSswDQ00O5A5Pf9gCwZHsWGOKyGRAzAME5gywHjFjOgsUYdrFGt3BAR7lsYI5u5ACXzktHs9kxAPY4RWeQzI4BsAW/mYBkrsEBC52XOs01OGDaz+uJpBorA+BcTUmSCxwQF4f9a7miBgtQ7oPTzTVYAOc7jz7POeAbFhiaLA+w77WwQDhc1b8XA6oSgNWkuFnKPaFU/fM/zL1zw2KBNHddd2zhpkCmlxDQSgg8hYBWMkBfEJDkRcB1ywuA6qGSToXr+1uRvpztVpBzvQCmAAAAAElFTkSuQmCC"
            }
            1 -> {
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAmCAMAAAC1U+gzAAAAb1BMVEUAAAD/YSv/YSv/YSv/Wi3/ZCv/YCv/Yiv/YSv/YCv/Yiv/YSv/Yyv/YCv/YSv/YSv/////xbT/s5r/d0v/7Ob/9vP/i2f/bDz/49r/2c3/gVn/qI7/lXT/vKf/2M3/0MD/n4L/oID/6+b/z8D/qY2J/E8jAAAAD3RSTlMA3+/PICC/oJBfT0DPcG+xpdUeAAABSUlEQVQ4y5WTW2KDIBBFNbZ5tiWAgoKxJs3+19hyZcQUPuB+JArnIMNoRbkcmx3LiMe/AGcL73uWHfA1y08hDwF8gXBihUJdKJxZoXCIhtQsRskochZ21BuheaW16K4uXC7ygLtWBOG1xbIF4Bi3qrhS7CpEPIWDp3Q6KQyYm6B1TALtl0XGlKAAaKZRh+TuV/llVEoAIenC+I2xbwynhNY9YN2a4X8xKAzDsaAd9uOuuoD40udIoBLciRtvIk/aWSxYKm7cnPwdTZGxQMWt/VIRHwk9Tj+YUIlPCW5yotNqXeMHNIb4lADu7st8on83zCWFZV4J/EtDL6qLSgogfATu1tikYALA8bwQRcwOAmX0UGfJpmhCPv59D7f+8ZismzZ8k1D4AUJBzoVCXRUKp0KhrsqE+g1CCV8k7MFnC7vPakkW3Bwvlc8vAQJsLfCQXK0AAAAASUVORK5CYII="
            }
            2 -> {
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAmCAMAAAC1U+gzAAAAaVBMVEUAAAD/rQD/rQD/rQD7rAD/qwD/rQD/qwD/rAD/rAD/qwD/rgD/rAD/qwD/rwD/rQD/////9eT/uCz/+vH/swr/6sj/wVP/8Nb/zHP/1pD/5rr/3J7/4a3/0YH/x2T/4K3/vUH/68j/0YLn54XxAAAAD3RSTlMA3+/PICCgkF9PQL+/cG92Nh9KAAABSklEQVQ4y5WT15KDMAxFIey+iy24wHf//yMTyzYGxsOg+5BE4RwiS6GIed6qC5xIwH8RPi18fMHpIF/C+RB5FEqgCXcgCiVReABRuMI+ytiRL9Vs7KDWQrWlpRW1y+QVo7FiPAnbFXNWhzD5LvtULUKOx0wAXaqGvNC4a6JBTcDsK+yxzwrKXdISJDJ8wlcw7q3LCp6IvXNljBkBBleMWcG1opfW5OpcDHKCdFjrPoloQqv3Y90fwbplLSavw7GyAjbrtjriIMM9Dn6hjZ3baIJp/FSbrODaFcncLDO76eVW27m0RwJyBleLo+WHYxW4UmUFoihoZTR+mxUQCbHhn3o4pTkRPYDK8pe1AKPwgPh3lY18m3iods9Dpxn7G2SsGsZ0p9bEtQBaHkShLIjCnSiUBU0oP1Gg8CTh+80ThMtP4XMKrm7PIuQFr4Zr9zblHy0AAAAASUVORK5CYII="
            }
            else -> ""
        }
    }

    // 构建UI
    override fun body(): ViewBuilder {
        // Inside the builder lambdas the receiver is a view, so page members are reached through
        // ctx.
        val ctx = this
        return {
            // Recomputed on each body build so it follows the current page width.
            ctx.contentWidth = ctx.pageData.pageViewWidth - 2 * ctx.sidePadding
            attr {
                paddingTop(ctx.marginTop)
            }

            // Tab分类列表
            Scroller {
                attr {
                    flexDirectionRow()
                    paddingLeft(ctx.sidePadding)
                }
                // Rebuilds the tab buttons when tabList changes. The selected style re-reads
                // currentTab.
                vfor({ ctx.tabList }) { tab ->
                    Button {
                        attr {
                            // The selected tab gets a white background and a bold black title; the
                            // others get a transparent background and a normal grey title.
                            backgroundColor(if (ctx.currentTab == tab) Color.WHITE else Color.TRANSPARENT)
                            paddingTop(6f)
                            paddingBottom(6f)
                            paddingLeft(12f)
                            paddingRight(12f)
                            marginRight(4f)
                            borderRadius(6f)
                            titleAttr {
                                text(tab)
                                fontSize(13f)
                                if (ctx.currentTab == tab) {
                                    bold()
                                    color(Color.BLACK)
                                } else {
                                    fontWeightNormal()
                                    color(Color(136, 136, 136, 1f))
                                }
                            }
                        }
                        event {
                            click {
                                ctx.switchTab(tab)
                            }
                        }
                    }
                }
            }

            // 内容区域
            KKRecycler {
                ref {
                    // Sets the lateinit reference. reload and updateFooterState read it, so they
                    // must run only after this ref is set.
                    ctx.kkRecyclerRef = it
                }
                attr {
                    width(ctx.pageData.pageViewWidth)
                    paddingLeft(ctx.sidePadding)
                    paddingRight(ctx.sidePadding)
                    // The height leaves out the top padding and bottom margin, e.g. 800 - 50 - 30
                    // = 720.
                    height(ctx.pageData.pageViewHeight - ctx.marginBottom - ctx.marginTop)
                    // A single column with 12 line spacing makes the waterfall act as a plain
                    // vertical list.
                    waterfallAttr = {
                        width(ctx.contentWidth)
                        height(ctx.pageData.pageViewHeight - ctx.marginBottom - ctx.marginTop)
                        columnCount(1)
                        lineSpacing(12f)
                        bouncesEnable(false)
                    }
                    refreshTextAttr = {
                        color(Color.GRAY)
                        fontSize(16f)
                    }
                    contentViewCreator = {
                        // 空白提示
                        vif({ ctx.needShowEmpty && ctx.dataList.size <= 0 }) {
                            View {
                                attr {
                                    width(ctx.contentWidth)
                                    justifyContentCenter()
                                    alignItemsCenter()
                                }
                                Image {
                                    attr {
                                        size(120f, 120f)
                                        src("https://cdn.example/upload/6995063.png")
                                    }
                                }
                                Text {
                                    attr {
                                        fontSize(14f)
                                        color(Color(17, 17, 17, 0.3f))
                                        text("暂无内容")
                                    }
                                }
                            }
                        }
                        velse {
                            // Re-binds whenever switchTab repoints dataList.
                            vfor({ ctx.dataList }) { item ->
                                View {
                                    attr {
                                        width(ctx.contentWidth)
                                    }
                                    // Placeholder rows from createEmptyItem render the ranking
                                    // module instead of a story card.
                                    vif({ item.isRankItem }) {
                                        ctx.buildRankModule(this)
                                    }
                                    velse {
                                        ctx.buildStoryItem(this, item)
                                    }
                                }
                            }
                        }
                    }
                    refreshAttr = {
                        width(ctx.contentWidth)
                    }
                    footerRefreshAttr = {
                        height(300f)
                        width(ctx.contentWidth)
                    }
                    footerTextAttr = {
                        color(Color.GRAY)
                        fontSize(16f)
                    }
                    // Header and footer texts come from page state; updateFooterState sets
                    // footerRefreshText.
                    refreshText = ctx.refreshText
                    footerText = ctx.footerRefreshText
                }
                event {
                    // The recycler's state changes come back into the page's handlers, which start
                    // reload or loadMore.
                    onRefreshState = {
                        ctx.onRefreshStateChanged(it)
                    }
                    onFooterState = {
                        ctx.onFooterRefreshStateChanged(it)
                    }
                }
            }
        }
    }

    // 排行榜模块
    private fun buildRankModule(container: com.tencent.kuikly.core.base.ViewContainer<*, *>) {
        // Draws the ranking card into the given container: a header with the title and the
        // full-list entrance, then one row of cards built from dataListRank.
        val ctx = this
        container.apply {
            View {
                attr {
                    width(ctx.contentWidth)
                    backgroundColor(Color(255, 255, 255, 1f))
                    // The padding uses columnSpacing on each side, matching the rankingItemWidth
                    // formula.
                    padding(ctx.columnSpacing)
                    borderRadius(8f)
                }
                Row {
                    attr {
                        justifyContentSpaceBetween()
                        alignItemsCenter()
                        marginBottom(12f)
                    }
                    // 热门榜标题
                    View {
                        attr {
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        Text {
                            attr {
                                fontSize(16f)
                                color(Color(51, 51, 51, 1f))
                                text("热门榜")
                                bold()
                            }
                        }
                        Image {
                            attr {
                                size(12f, 14f)
                                marginLeft(4f)
                                src("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABcAAAAcCAMAAAC9M9RRAAAAPFBMVEUAAAD/RUj/Rkj+Q0j/Rkj/RUj/Rkj/RkjyQUn/R0j/PUj/Rkj+Qkj+RUj/RUj/Rkj+RUj+R0j/Rkj/RkjEsxFKAAAAE3RSTlMAv98gn1/vQBBvEH9QMM+vkHDPL+H6FAAAAJVJREFUKM99kEkOwzAMAy3vS9by/39tnaK1HRPhcSCII6kh2SgWo7EyrgFH8AIgEG4BsIINeD2sJ1yrXMTe+a7NxxQy+VTMdl1Yc1Fv5vGKySNOQNhdIkGFZKfemIsH8QwaIJ4JV+7nli+WyKb9SdzhSyS/tK7R5hIVS062Sm7LOCz4pa9s1LtO0P+xrN3mQ2p2eww6b44ZCTHp4YcAAAAAAElFTkSuQmCC")
                            }
                        }
                    }
                    // 完整榜单入口
                    View {
                        attr {
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        event {
                            // The ranking exposure is tied to the entrance view appearing and goes
                            // out once per page because of rankingExposed.
                            didAppear {
                                ctx.reportRankingExposure()
                            }
                            click {
                                ctx.reportRankingEntranceClick()
                            }
                        }
                        Text {
                            attr {
                                fontSize(12f)
                                color(Color(0, 0, 0, 0.5f))
                                text("完整榜单")
                                fontWeightNormal()
                            }
                        }
                        Image {
                            attr {
                                marginLeft(2f)
                                size(12f, 12f)
                                src("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAACXBIWXMAAAsTAAALEwEAmpwYAAABaWlDQ1BEaXNwbGF5IFAzAAB4nHWQvUvDUBTFT6tS0DqIDh0cMolD1NIKdnFoKxRFMFQFq1OafgltfCQpUnETVyn4H1jBWXCwiFRwcXAQRAcR3Zw6KbhoeN6XVNoi3sfl/Ticc7lcwBtQGSv2AijplpFMxKS11Lrke4OHnlOqZrKooiwK/v276/PR9d5PiFlNu3YQ2U9cl84ul3aeAlN//V3Vn8maGv3f1EGNGRbgkYmVbYsJ3iUeMWgp4qrgvMvHgtMunzuelWSc+JZY0gpqhrhJLKc79HwHl4plrbWD2N6f1VeXxRzqUcxhEyYYilBRgQQF4X/8044/ji1yV2BQLo8CLMpESRETssTz0KFhEjJxCEHqkLhz634PrfvJbW3vFZhtcM4v2tpCAzidoZPV29p4BBgaAG7qTDVUR+qh9uZywPsJMJgChu8os2HmwiF3e38M6Hvh/GMM8B0CdpXzryPO7RqFn4Er/QcXKWq8MSlPPgAAALlJREFUeAHtkzEOAiEQAJdTCB08wdIn+Ayf4AN8lKVPorCgvMKOBoiFS2su4AVvHcIgKCd+6aD4O8UmVgwbg4VKhuVijpYdPa17yz2AwEV2ICQnSl8/V+yxLhUQXnc2AaO3oQAgkgVhG7OdJ7OQKwIgb6KZ5u49wGmkAUfQvAnYQlJCRhDLK5IVk3tQeJN7ik3MkHNOwWC4HswaRpTqJC+pSfg5vkE5xlwP5pRF6sANvMlFjEVYGfhDQV1GaGyEApKsFXTg2Esu6L8h0xkaKhHVOdUf8AR9hV5zzP/5U+iKdAcZcwjvGmv6EUzzU1e2NYaLh0iZF47+AT2AbkP8v8/8AHQLslNXkbQHAAAAAElFTkSuQmCC")
                            }
                        }
                    }
                }
                // 排行榜列表
                Row {
                    attr {
                        flex(1f)
                        justifyContentSpaceBetween()
                    }
                    // One card per ranking item. Each is about a third of the free width, so three
                    // items fill the row.
                    vfor({ ctx.dataListRank }) { item ->
                        View {
                            attr {
                                width(ctx.rankingItemWidth)
                            }
                            event {
                                click {
                                    ctx.reportStoryClick(item.id, ctx.rankingTabId)
                                }
                                didAppear {
                                    ctx.reportStoryExposure(item.id, ctx.rankingTabId)
                                }
                            }
                            View {
                                // 封面图
                                Image {
                                    attr {
                                        src(item.cover)
                                        // The cover height is the width × 1.39, e.g. 98.3 × 1.39 ≈
                                        // 136.7.
                                        size(ctx.rankingItemWidth, ctx.rankingItemWidth * 1.39f)
                                        placeholderSrc("https://cdn.example/upload/7002018.png")
                                        borderRadius(6f)
                                    }
                                }
                                // 排名角标
                                Image {
                                    attr {
                                        // The badge overlays the cover's top-left corner.
                                        absolutePosition(top = 0f, left = 0f)
                                        size(24f, 19f)
                                        src(ctx.getRankIcon(item.rank))
                                    }
                                }
                            }
                            Text {
                                attr {
                                    width(ctx.rankingItemWidth)
                                    marginTop(8f)
                                    fontSize(14f)
                                    color(Color(51, 51, 51, 1f))
                                    text(item.title)
                                    lines(2)
                                    fontWeightNormal()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 剧情项
    private fun buildStoryItem(container: com.tencent.kuikly.core.base.ViewContainer<*, *>, item: ContentItem) {
        // Draws one story card: the title, tags and intro in a flexible column, with a fixed-size
        // cover on the right.
        val ctx = this
        container.apply {
            View {
                attr {
                    width(ctx.contentWidth)
                    backgroundColor(Color(255, 255, 255, 1f))
                    padding(12f, 16f, 16f, 16f)
                    borderRadius(8f)
                }
                // 标题
                Text {
                    attr {
                        fontSize(16f)
                        color(Color.BLACK)
                        text(item.title)
                        marginBottom(8f)
                        bold()
                        lines(1)
                    }
                }
                View {
                    attr {
                        flexDirectionRow()
                    }
                    View {
                        attr {
                            // flex(1f) lets the text column take the width the cover leaves, or
                            // all of it when there is no cover.
                            flex(1f)
                        }
                        // 标签
                        Row {
                            attr {
                                marginBottom(8f)
                            }
                            // One chip per tag, in tag order.
                            vfor({ item.tags }) { tag ->
                                View {
                                    attr {
                                        allCenter()
                                        backgroundColor(Color(0, 0, 0, 0.04f))
                                        marginRight(6f)
                                        padding(2f, 4f, 2f, 4f)
                                        borderRadius(2f)
                                    }
                                    Text {
                                        attr {
                                            fontSize(12f)
                                            color(Color(0, 0, 0, 0.5f))
                                            text(tag)
                                        }
                                    }
                                }
                            }
                        }
                        // 简介
                        View {
                            Text {
                                attr {
                                    fontSize(16f)
                                    lineHeight(24f)
                                    color(Color.BLACK)
                                    text(item.intro)
                                    lines(3)
                                }
                            }
                        }
                    }
                    // 封面图
                    vif({ item.cover != "" }) {
                        View {
                            attr {
                                marginLeft(16f)
                                width(63f)
                            }
                            Image {
                                attr {
                                    size(63f, 88f)
                                    src(item.cover)
                                    placeholderSrc("https://cdn.example/upload/7002018.png")
                                    borderRadius(5f)
                                }
                            }
                        }
                    }
                }
                // Clicks and appearances of story cards report with feedTabId as the scene.
                event {
                    click {
                        ctx.reportStoryClick(item.id, ctx.feedTabId)
                    }
                    didAppear {
                        ctx.reportStoryExposure(item.id, ctx.feedTabId)
                    }
                }
            }
        }
    }

    /**
     * The recommend tab gives "0", a tab with id 12 gives "12", and a tab without an id gives
     * "-1".
     */
    fun getTabCategoryId(tab: String): String {
        return if (tab == recommendTabName) {
            "0"
        } else {
            tabCategoryIds[tab]?.toString() ?: "-1"
        }
    }

    // 获取赛道——加载更多分页key，默认""
    fun getCurrentPagingKey(): String {
        // Keyed by tab name, so each tab keeps its own cursor.
        return tabPagingKeys[currentTab] ?: ""
    }

    // 获取赛道——是否还有更多数据，默认true
    fun hasMore(): Boolean {
        return tabHasMore[currentTab] ?: true
    }

    // 当前Tab的内容列表，不存在时创建
    private fun getTabDataListAccessor(): ObservableList<ContentItem> {
        // Creates and stores an empty list on first access, so a tab always returns the same list
        // object.
        var list = tabItemLists[currentTab]
        if (list == null) {
            list = ObservableList()
            tabItemLists[currentTab] = list
        }
        return list
    }

    // 为你推荐首屏请求回调
    private class WnsResponseHandler2(
        private val wnsFun: String,
        private val prefix: String,
        private val api: String,
        private val hostUid: String,
        private val response: GetMainPageRsp,
        private val bridgeModule: HRBridgeModule,
        private val page: StorySquarePage
    ) : (Any?) -> Unit {
        /**
         * Clears the guard set by requestMainPage so that later loads can go.
         */
        override fun invoke(result: Any?) {
            page.isLoading = false
        }
    }

    // 为你推荐加载更多请求回调
    private class WnsResponseHandler(
        private val wnsFun: String,
        private val prefix: String,
        private val api: String,
        private val hostUid: String,
        private val response: GetRecommStoryListRsp,
        private val bridgeModule: HRBridgeModule,
        private val page: StorySquarePage
    ) : (Any?) -> Unit {
        /**
         * Clears the guard set by requestRecommendStoryList.
         */
        override fun invoke(result: Any?) {
            page.isLoading = false
        }
    }

    // 分类Tab请求回调
    private class WnsResponseHandler3(
        private val wnsFun: String,
        private val prefix: String,
        private val api: String,
        private val hostUid: String,
        private val response: GetCategoryStoryListRsp,
        private val bridgeModule: HRBridgeModule,
        private val page: StorySquarePage,
        private val nextPageTab: Boolean
    ) : (Any?) -> Unit {
        /**
         * Clears the guard set for a category request.
         */
        override fun invoke(result: Any?) {
            page.isLoading = false
        }
    }

    /**
     * Decodes a native reply into packable and applies it to the page. Null and non-array results
     * become errors; arrays are read as [bytes, code, timestamp, message].
     */
    @Suppress("LongParameterList")
    private class WnsCallback(
        private val key: String,
        private val prefixCmd: String,
        private val cmd: String,
        private val target: String,
        private val packable: PackableValue,
        private val bridge: HRBridgeModule,
        private val page: StorySquarePage,
    ) : (Any?) -> Unit {
        /**
         * Implements the function type, so an instance can be passed directly as the native
         * callback.
         */
        override fun invoke(p1: Any?): Unit = onResult(p1)

        private fun onResult(o: Any?) {
            // A null reply becomes an error with code 0 and stops here.
            if (o == null) {
                applyResult(
                    Result2.error(0, "wns call failed")
                )
                return
            }
            val logTag = HRBridgeModule.getModuleName()
            KLog.i(logTag, "result: ${Result2}")
            when (o) {
                is Array<*> -> {
                    o.forEach { item -> KLog.i(logTag, "array class name: ${item?.let { it::class.simpleName }}, data: $item") }
                    // Timing starts before decoding, so netCost is the time until packable has
                    // been read.
                    val start = MonotonicClock.nowMs()
                    var netCost = 0L
                    val store: ProtoStore = ProtoMapStore()
                    // Precondition: element 0 holds the reply bytes. The cast sits outside
                    // runCatching, so any other type throws out of the callback.
                    val bytes = o[0] as ByteArray
                    // Each branch condition is compared with the value itself, so Int and Long codes end up parsed from text
                    val code = when (val v = o[1]) {
                        (v is Int) -> v as Int
                        (v is Long) -> (v as Long).toInt()
                        else -> v.toString().toIntOrNull() ?: -99908721
                    }
                    // Element 2 is taken only if it is an Int, otherwise null.
                    val timestamp = o.getOrNull(2) as? Int
                    // A missing message becomes "".
                    val msg = o.getOrNull(3)?.toString().orEmpty()
                    // runCatching covers loading, reading and applyResult itself. An exception in
                    // any of them ends in applyResult with code -99908720, so applyResult can run
                    // twice for one reply.
                    runCatching {
                        store.load(bytes)
                        // Looks up the reply body under the key given to the constructor; null
                        // means the reply has no entry for it.
                        val actualData = store[key]
                        if (actualData != null) {
                            packable.readFrom(ValueReader(actualData))
                            netCost = MonotonicClock.nowMs() - start
                            // The report task gets the array and the cost. It is scheduled with
                            // zero delay, so it runs after this call returns rather than inside
                            // it.
                            NetworkReportTask(o, bridge, Ref.LongRef().apply { element = netCost }, key).also {
                                setTimeout(0, it)
                            }
                            KLog.i(logTag, "code: $code, msg: $msg")
                            // Code 0 gives a success; any other code keeps the decoded data
                            // together with its code and message.
                            val result = if (code == 0) Result2.success(packable) else Result2(packable, code, msg)
                            applyResult(result)
                        } else {
                            // A missing entry is reported with the reply's code and the request
                            // identifiers.
                            applyResult(
                                Result2.error(
                                    code,
                                    "array call failed, actualData is null, prefixCmd: $prefixCmd, cmd: $cmd, target: $target"
                                )
                            )
                        }
                    }.onFailure { t ->
                        applyResult(
                            Result2.error(-99908720, "array call failed $t")
                        )
                    }
                }
                else -> {
                    // Any non-array reply is an error with the same code as a decoding failure.
                    applyResult(
                        Result2.error(-99908720, "array call failed $o")
                    )
                }
            }
        }

        // Stores the page state of the current tab on success, shows the failure otherwise
        private fun applyResult(result: Result2<PackableValue>) {
            // Success needs both isSuccess and data, and data is cast to the category-list reply
            // type.
            if (result.isSuccess && result.data != null) {
                // Writes under the tab that is current when the reply arrives, not necessarily the
                // one that sent the request.
                page.tabHasMore[page.currentTab] = (result.data as FeedResponse).hasMore
                page.tabPagingKeys[page.currentTab] = (result.data as FeedResponse).nextCursor
                // Appends to dataList, the list of the tab current at reply time; earlier items
                // stay.
                for (entry in (result.data as FeedResponse).categoryStories) {
                    page.dataList.add(page.toStoryItem(entry.story))
                }
            } else {
                // On failure only a toast is shown; the tab's paging state is left as it was.
                page.getBridgeModule().showToast(page.loadFailedText)
            }
            // Cleared on both paths so the next load can go.
            page.isLoading = false
            // null data gives null, which updateFooterState treats like true.
            page.updateFooterState((result.data as FeedResponse?)?.hasMore)
        }
    }

    // The page's state as the answer handler (a class of its own) reads and sets it.
    internal val hasMoreByKey get() = tabHasMore
    internal val messageByKey get() = tabPagingKeys
    internal val storyList get() = dataList
    internal fun pageKey() = currentTab
    internal fun loadFailedMessage() = loadFailedText
    internal fun setLoading(loading: Boolean) { isLoading = loading }
    internal fun setEmptyState(show: Boolean) { needShowEmpty = show }
    /**
     * null and true both end the footer as SUCCESS; only false shows no more data.
     */
    internal fun setHasMore(hasMore: Boolean?) = updateFooterState(hasMore)

    /**
     * Static accessors that read the given page's top margin and side padding.
     */
    companion object {
        // The page's own values that the attribute blocks (classes of their own) read.
        fun marginTop(page: StorySquarePage) = page.marginTop
        fun sidePadding(page: StorySquarePage) = page.sidePadding
    }
}
