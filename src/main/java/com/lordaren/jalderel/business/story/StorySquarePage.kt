/*
 * Shows a tabbed story feed inside a scroller and loads it from the bridge's async byte calls.
 * Each tab keeps its own observable list, offset, paging key and has-more flag in maps, and
 * dataList is pointed at the current tab's list. Pull-to-refresh and footer events from the
 * recycler go to fetchData, which picks one of three requests; each reply fills the tab's list and
 * updates the footer. One isLoading flag blocks every request while another is running. Exposure
 * reports are sent once per story, or once for the rank module, until the page reappears or the
 * tab changes.
 */
package com.lordaren.jalderel.business.story

import background.gradientBackground
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.views.FooterRefreshEndState
import com.tencent.kuikly.core.views.FooterRefreshState
import com.tencent.kuikly.core.views.RefreshViewState
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.tabsView
import com.lordaren.karaoke.kmp.lib.design.KKRecyclerView
import com.lordaren.jalderel.base.BasePager
import com.lordaren.karaoke.kmp.lib.design.kkRecycler
import model.StoryFeedItem
import model.StoryRankItem
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import protocol.CategoryStoryListRequest
import protocol.CategoryStoryListResult
import protocol.MainPageRequest
import protocol.MainPageResult
import protocol.RankItemData
import protocol.RecommendStoryListRequest
import protocol.RecommendStoryListResult
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import storydata.StoryItemData
import widgets.RecyclerStateChange
import com.tencent.kuikly.core.base.ViewRef

/**
 * Reply callbacks and refresh resets reach the recycler through kkRecyclerRef, which is assigned
 * in the ref block of body, so they depend on body having been built.
 */
internal class StorySquarePage : BasePager() {

    private val leftPadding = 16f
    private val rightPadding = 16f
    /**
     * Set on every body build to the page width minus both left paddings; for a 375 wide page this
     * is 343.
     */
    var contentWidth = 0f
    private val itemSpacing = 8f
    private var marginTop by observable(0f)
    private var marginBottom by observable(0f)
    /**
     * Computed in created as (pageViewWidth - 2 * (16 + 16 + 8)) / 3; for a 375 wide page, (375 -
     * 80) / 3 ≈ 98.3.
     */
    private var rankingItemWidth by observable(0f)
    /**
     * Holds at most three entries, ranked 1 to 3, from the main page reply; it is cleared on each
     * first recommend load.
     */
    private var dataListRank by observableList<StoryRankItem>()
    /**
     * Reassigned to the stored list of the current tab, so a reply that fills feedsOf(tab) for
     * that tab changes the list the page reads.
     */
    var dataList by observableList<StoryFeedItem>()
    var tabList by observableList<String>()
    private var isLoading by observable(false)
    /**
     * Set to true by any failed request and cleared at the start of every fetchData.
     */
    var needShowEmpty by observable(false)
    private var refreshState by observable(RefreshViewState.IDLE)
    private var footerRefreshState by observable(FooterRefreshState.IDLE)
    private var refreshText by observable("")
    private var footerRefreshText by observable("")
    /**
     * Starts with the same string as recommendTabName, which fetchData compares against to choose
     * the recommend requests.
     */
    var currentTab by observable("为你推荐")
    /**
     * Lets the rank module exposure be reported once; pageDidAppear clears it.
     */
    private var rankExposed = false
    lateinit var kkRecyclerRef: ViewRef<KKRecyclerView>
    private val pageSize = 20
    private val recommendTabName = "为你推荐"
    private val loadFailedText = "数据加载失败"
    private var fromPage = ""
    /**
     * Keyed by storyId; cleared in pageDidAppear and switchTab, so a story is reported again after
     * the page reappears or the tab changes.
     */
    private var exposedItems = mutableMapOf<String, Boolean>()
    private var feedTab = "story_square_feed"
    private var rankingTab = "story_square_ranking_list"
    private var tabOffsets = mutableMapOf<String, Long>() // 记录每个 Tab 当前的分页位置
    private var tabFeeds = mutableMapOf</* tab */ String, ObservableList<StoryFeedItem>>() // 各个 Tab 需要独立保存列表数据
    private var tabHasMore = mutableMapOf<String, Boolean>() // 各个 Tab 是否可以继续加载更多数据
    private var tabPagingKeys = mutableMapOf<String, String>() // 服务端的 pagingKey

    override fun created() {
        super.created()
        // A missing param falls back to 0.
        marginTop = pageData.params.optDouble("marginTop", 0.0).toFloat()
        marginBottom = pageData.params.optDouble("marginBottom", 0.0).toFloat()
        rankingItemWidth = (pageData.pageViewWidth - 2 * (leftPadding + rightPadding + itemSpacing)) / 3
        fromPage = pageData.params.optString("fromPage", "")
        // Only the recommend tab is put into tabList here.
        tabList.add(currentTab)
        // The empty list is bound before fetchData, so the first reply fills the list already on
        // screen.
        dataList = currentTabFeeds()
        fetchData()
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        reportFirstScreen()
        KLog.i("StorySquarePage", "report pageDidAppear $fromPage")
        bridgeModule.report("story_square_page#reads_all_module#null#exposure#0") {
            put("from_page", fromPage)
        }
        // Clearing both guards here makes items and the rank module report exposure again on each
        // appearance.
        exposedItems.clear()
        rankExposed = false
        reportTabExposure(currentTab)
    }

    override fun onReceivePagerEvent(pagerEvent: String, eventData: JSONObject) {
        super.onReceivePagerEvent(pagerEvent, eventData)
        // Only the refreshFromPage event type is handled; the new fromPage is used in every later
        // report.
        if (eventData.optString("eventType") == "refreshFromPage") {
            fromPage = eventData.optString("fromPage")
            KLog.i("StorySquarePage", "onReceivePagerEvent fromPage $fromPage")
        }
    }

    override fun body(): ViewContainer<*, *>.() -> Unit {
        return {
            contentWidth = pageData.pageViewWidth - 2 * leftPadding
            attr {
                backgroundColor(Color.WHITE)
            }

            gradientBackground {
                angle = 180f
                // Colour stops as (colour, position): the light tint holds from 0 to 0.24, then
                // fades to white at 1.
                colors((Color(0xFFECF5FF) to 0f), (Color(0xFFECF5FF) to .24f), (Color(0xFFFFFFFF) to 1f))
            }

            Scroller {
                attr {
                    flexDirectionColumn()
                    paddingTop(marginTop)
                    paddingBottom(marginBottom)
                }

                kkRecycler {
                    ref {
                        kkRecyclerRef = it
                    }

                    attr {
                        // The top gap is added only once the feed has items.
                        if (dataList.size > 0) {
                            marginTop(15.0f)
                        }
                        width(contentWidth)
                        backgroundColor(Color.WHITE)
                        borderRadius(6.0f, 6.0f)
                        overflow(true)
                    }

                    event {
                        // Header and footer state changes go to the same handlers that the
                        // companion forwards.
                        onRefresh {
                            onRefreshStateChanged(it.state)
                        }
                        onFooterRefresh {
                            onFooterRefreshStateChanged(it.state)
                        }
                    }

                    tabsView {
                        index {
                            // The tab position is looked up by name; a name not in tabList gives
                            // -1.
                            tabList.indexOf(currentTab)
                        }

                        attr {
                            flex(1f)
                            padding(1.0f)
                            borderColor("#FF509EFF")
                            borderWidth(1.0f)
                            borderRadius(8.0f, 8.0f, 8.0f, 8.0f)
                        }

                        event {
                            onCurrentTabChange {
                                // An index outside tabList gives the empty name, which switchTab
                                // then handles like any other new tab.
                                switchTab(tabList.getOrElse(it.index) { "" })
                            }
                        }
                    }
                }
            }
        }
    }

    private fun currentTabFeeds(): ObservableList<StoryFeedItem> {
        return feedsOf(currentTab)
    }

    /**
     * The first lookup of a tab creates and stores an empty list, and later lookups return that
     * same instance.
     */
    private fun feedsOf(tab: String): ObservableList<StoryFeedItem> {
        return tabFeeds.getOrPut(tab) { ObservableList() }
    }

    /**
     * Every state is stored, but only REFRESHING starts a next-page load.
     */
    private fun onFooterRefreshStateChanged(state: FooterRefreshState) {
        footerRefreshState = state
        if (state == FooterRefreshState.REFRESHING) {
            loadMore()
        }
    }

    /**
     * A pull to refresh reloads the first page of the current tab through resetRefreshState.
     */
    private fun onRefreshStateChanged(state: RefreshViewState) {
        refreshState = state
        if (state == RefreshViewState.REFRESHING) {
            resetRefreshState()
        }
    }

    // 根据是否还有更多数据更新底部加载状态
    // A reply for a tab that is no longer shown leaves the footer alone.
    private fun updateLoadMoreState(tab: String) {
        if (tab != currentTab) {
            return
        }
        // A tab with no reply yet has no entry, gives null, and takes the SUCCESS branch.
        val hasMore = tabHasMore[tab]
        if (hasMore == false) {
            kkRecyclerRef.view?.footerRefresh?.view?.endRefresh(FooterRefreshEndState.NONE_MORE_DATA)
            footerRefreshText = "已加载全部"
        } else {
            kkRecyclerRef.view?.footerRefresh?.view?.endRefresh(FooterRefreshEndState.SUCCESS)
            footerRefreshText = ""
        }
    }

    /**
     * Switching to an already loaded tab shows its stored list without a new request.
     */
    fun switchTab(tab: String) {
        if (currentTab == tab) {
            return
        }
        exposedItems.clear()
        // The exposure report uses the new tab name before currentTab changes, so its cursor is
        // the new tab's.
        reportTabExposure(tab)
        currentTab = tab
        dataList = currentTabFeeds()

        // An empty list, whether never loaded or empty after a reply, starts a full reload.
        if (dataList.size == 0) { // 如果当前 Tab 数据没有加载过，则加载数据
            resetRefreshState()
        }
    }

    /**
     * Clears the footer's end state, starts the header refresh animation, then fetches the first
     * page.
     */
    private fun resetRefreshState() {
        kkRecyclerRef.view?.footerRefresh?.view?.resetRefreshState()
        kkRecyclerRef.view?.refresh?.view?.beginRefresh(true)
        fetchData()
    }

    private fun convertFeedItem(data: StoryItemData): StoryFeedItem {
        val item = StoryFeedItem()
        item.storyId = data.storyId
        item.title = data.title
        item.cover = data.cover
        item.author = data.author
        // Tags are added one at a time to the item's own tag list.
        data.tags.forEach { tag -> item.tags.add(tag) }
        return item
    }

    private fun convertRankItem(rankItemData: RankItemData, rank: Int): StoryRankItem {
        val item = StoryRankItem()
        // Callers pass a 1-based rank.
        item.rank = rank
        item.storyId = rankItemData.storyData.storyId
        item.title = rankItemData.storyData.title
        item.cover = rankItemData.storyData.cover
        return item
    }

    /**
     * A placeholder entry with only isRankModule set and no story fields.
     */
    private fun createRankModuleItem(): StoryFeedItem {
        val item = StoryFeedItem()
        item.isRankModule = true
        return item
    }

    private fun fetchCategoryData(isLoadMore: Boolean) {
        // A request already in flight blocks this one, whatever its tab.
        if (isLoading) {
            return
        }
        // A load-more stops here once the tab's reply said there is no more.
        if (isLoadMore && !canLoadMore()) {
            return
        }
        isLoading = true
        val request = CategoryStoryListRequest()
        // An empty uid is sent as 0.
        request.uid = if (bridgeModule.getUid() != "") bridgeModule.getUid().toLong() else 0
        request.pageSize = pageSize
        // A first-page fetch sends an empty paging key; a load-more sends the key stored from the
        // last reply.
        request.pagingKey = if (isLoadMore) currentTabPagingKey() else ""
        // The stored offset is sent whenever the tab has one, including on a first-page fetch.
        tabOffsets[currentTab]?.let { request.offset = it }
        // The tab is captured here so the reply writes into the tab that asked, even if the user
        // switched tabs meanwhile.
        val tab = currentTab

        bridgeModule.asyncByteCall("dj.story_homepage.webapp.get_category_story_list", request) {
            isLoading = false
            // isLoading is cleared and the header refresh ended before the error check, so both
            // run on failure too.
            kkRecyclerRef.view?.refresh?.view?.endRefresh()
            if (it.errCode != 0) {
                needShowEmpty = true
                KLog.e("StorySquarePage", "category request error [${it.errCode}] ${it.errMsg}")
                return@asyncByteCall
            }
            val result = it.data as CategoryStoryListResult
            val feeds = feedsOf(tab)
            // A first-page reply replaces the list; a load-more reply appends to it.
            if (!isLoadMore) {
                feeds.clear()
            }
            result.data.stories.forEach { itemData -> feeds.add(convertFeedItem(itemData)) }
            tabOffsets[tab] = result.data.offset
            tabPagingKeys[tab] = result.data.pagingKey
            // More data is expected when the offset is -1 or a paging key came back; offset 40
            // with key "" gives false, and offset -1 with key "" gives true.
            tabHasMore[tab] = result.data.offset == -1L || result.data.pagingKey != ""
            updateLoadMoreState(tab)
        }
    }

    private fun fetchMoreRecommendData() {
        // canLoadMore reads the current tab, while the reply writes to the recommend tab by name.
        if (!canLoadMore() || isLoading) {
            return
        }
        isLoading = true
        val request = RecommendStoryListRequest()
        request.uid = if (bridgeModule.getUid() != "") bridgeModule.getUid().toLong() else 0
        request.pageSize = pageSize
        request.pagingKey = currentTabPagingKey()
        bridgeModule.asyncByteCall("dj.story_homepage.webapp.get_recomm_story_list", request) {
            isLoading = false
            kkRecyclerRef.view?.refresh?.view?.endRefresh()
            if (it.errCode != 0) {
                needShowEmpty = true
                KLog.e("StorySquarePage", "category request error ${it.errMsg}")
                return@asyncByteCall
            }
            val result = it.data as RecommendStoryListResult
            val feeds = feedsOf(recommendTabName)
            // Stories are appended; no offset is stored for the recommend tab.
            result.data.stories.forEach { itemData -> feeds.add(convertFeedItem(itemData)) }
            tabPagingKeys[recommendTabName] = result.data.pagingKey
            tabHasMore[recommendTabName] = result.data.offset == -1L || result.data.pagingKey != ""
            updateLoadMoreState(recommendTabName)
        }
    }

    private fun fetchFirstRecommendData() {
        if (isLoading) {
            return
        }
        isLoading = true
        val request = MainPageRequest()
        request.uid = if (bridgeModule.getUid() != "") bridgeModule.getUid().toLong() else 0
        request.pageSize = pageSize
        bridgeModule.asyncByteCall("dj.story_homepage.webapp.get_main_page", request) {
            isLoading = false
            kkRecyclerRef.view?.refresh?.view?.endRefresh()
            if (it.errCode != 0) {
                needShowEmpty = true
                KLog.e("StorySquarePage", "category request error ${it.errMsg}")
                return@asyncByteCall
            }
            val result = it.data as MainPageResult
            dataListRank.clear()
            // take(3) keeps up to three entries, and index + 1 ranks them 1, 2, 3.
            result.data.rankingListData.ranklist.take(3).forEachIndexed { index, data ->
                dataListRank.add(convertRankItem(data, index + 1))
            }
            val feeds = feedsOf(recommendTabName)
            // After clearing, the placeholder goes in first, so the list holds one more item than
            // the stories returned.
            feeds.clear()
            feeds.add(createRankModuleItem()) // 占位
            result.data.feedListData.stories.forEach { itemData ->
                feeds.add(convertFeedItem(itemData))
            }
            tabPagingKeys[recommendTabName] = result.data.feedListData.pagingKey
            // Same has-more rule as the category reply, read from the feed part of the main page
            // reply.
            tabHasMore[recommendTabName] = result.data.feedListData.offset == -1L || result.data.feedListData.pagingKey != ""
            updateLoadMoreState(recommendTabName)
        }
    }

    private fun fetchData(isLoadMore: Boolean = false) {
        // Cleared before routing, so an error from an earlier request stops showing when a new
        // fetch starts.
        needShowEmpty = false
        // The recommend tab uses the main page request for its first page and the recommend list
        // request for later pages; every other tab uses the category request for both.
        if (currentTab == recommendTabName) {
            if (isLoadMore) {
                fetchMoreRecommendData()
            } else {
                fetchFirstRecommendData()
            }
        } else {
            fetchCategoryData(isLoadMore)
        }
    }

    /**
     * Returns "0" for the recommend tab, "-1" for a tab with no stored offset, and otherwise the
     * offset as text, so 40 becomes "40". A stored offset of -1 also gives "-1".
     */
    fun getTabCursor(tab: String): String {
        return when (tab) {
            recommendTabName -> "0"
            else -> {
                when (tabOffsets[tab]) {
                    null -> "-1"
                    else -> "${tabOffsets[tab]}"
                }
            }
        }
    }

    private fun reportTabExposure(tab: String) {
        bridgeModule.report("story_square_page#story_category_tab#null#exposure#0") {
            put("str1", getTabCursor(tab))
            put("str2", tab)
            put("from_page", fromPage)
        }
    }

    /**
     * Only the first exposure of each storyId since the last clear is reported.
     */
    fun onItemExposure(storyId: String, scene: String) {
        if (exposedItems.containsKey(storyId)) {
            return
        }
        exposedItems[storyId] = true
        bridgeModule.report("story_square_page#mono_story_item#null#exposure#0") {
            put("from_page", fromPage)
            put("str1", scene)
            put("str2", getTabCursor(currentTab))
            put("str10", storyId)
        }
    }

    /**
     * Clicks are not deduplicated: each click reports and then opens the reader with the storyId.
     */
    fun onClickItem(storyId: String, scene: String) {
        bridgeModule.report("story_square_page#mono_story_item#null#click#0") {
            put("from_page", fromPage)
            put("str1", scene)
            put("str2", getTabCursor(currentTab))
            put("str10", storyId)
        }
        bridgeModule.openStoryReader(storyId, 3)
    }

    /**
     * For ids a, b, c this gives "a,b,c"; an empty rank list gives "".
     */
    private fun joinRankStoryIds(): String { // 链接 storyId，以逗号分隔
        return dataListRank.map { it.storyId }.joinToString(",")
    }

    /**
     * The ids sent are whatever dataListRank holds at the time, so an exposure before the first
     * reply sends "".
     */
    fun onRankModuleExposure() {
        if (rankExposed) {
            return
        }
        rankExposed = true
        bridgeModule.report("story_square_page#ranking_module#null#exposure#0") {
            put("str10", joinRankStoryIds())
        }
    }

    /**
     * Reports the click with the ranked ids, then opens a fixed link.
     */
    fun onRankModuleClick() {
        bridgeModule.report("story_square_page#full_ranking_list_entrance#null#click#0") {
            put("str10", joinRankStoryIds())
        }
        bridgeModule.jumpToUrl("qmdj://link.example?action=webview&url=https%3A%2F%2Fweb.example%3Fhippy%3Dstory_ranking%26fromPage%3Dstory_square_page")
    }

    private fun loadMore() {
        fetchData(true)
    }

    /**
     * Only ranks 0, 1 and 2 have an embedded image; any other rank gives "".
     */
    private fun getRankIcon(rank: Int): String {
        when (rank) {
            0 -> return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAmCAMAAAC1U+gzAAAAV1BMVEUAAAD/OEX/OEX/OUf/OEX/OEX/N0T/N0T/OUf/N0X/N0X/Okf/OEX/////Vl//9PT/SFL/6On/urv/3N3/0dL/cXb/xcf/rrD/oqX/lpn/ZGv/fYL/io4YFpslAAAADHRSTlMA3+8gz7+gkG9fT0CfFxAqAAABKUlEQVQ4y5WT2xKDIAxEwdp7FPCK2P//zkqIA3aaGbNPq+wJxKDa9b7XFZwQxR8YPg1crnBamNdwXpQXARpkwBOEgBYCLxACN/jV+PFrm6xtk0qgPqatN01Uh6GpSQoFcBxx6xqSswDQ00O5A5Pf9gCwZHsWGOKyGRAzAME5gywHjFjOgsUYdrFGt3BAR7lsYI5u5ACXzktHs9kxAPY4RWeQzI4BsAW/mYBkrsEBC52XOs01OGDaz+uJpBorA+BcTUmSCxwQF4f9a7miBgtQ7oPTzTVYAOc7jz7POeAbFhiaLA+w77WwQDhc1b8XA6oSgNWkuFnKPaFU/fM/zL1zw2KBNHddd2zhpkCmlxDQSgg8hYBWMkBfEJDkRcB1ywuA6qGSToXr+1uRvpztVpBzvQCmAAAAAElFTkSuQmCC"
            1 -> return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAmCAMAAAC1U+gzAAAAb1BMVEUAAAD/YSv/YSv/YSv/Wi3/ZCv/YCv/Yiv/YSv/YCv/Yiv/YSv/Yyv/YCv/YSv/YSv/////xbT/s5r/d0v/7Ob/9vP/i2f/bDz/49r/2c3/gVn/qI7/lXT/vKf/2M3/0MD/n4L/oID/6+b/z8D/qY2J/E8jAAAAD3RSTlMA3+/PICC/oJBfT0DPcG+xpdUeAAABSUlEQVQ4y5WTW2KDIBBFNbZ5tiWAgoKxJs3+19hyZcQUPuB+JArnIMNoRbkcmx3LiMe/AGcL73uWHfA1y08hDwF8gXBihUJdKJxZoXCIhtQsRskochZ21BuheaW16K4uXC7ygLtWBOG1xbIF4Bi3qrhS7CpEPIWDp3Q6KQyYm6B1TALtl0XGlKAAaKZRh+TuV/llVEoAIenC+I2xbwynhNY9YN2a4X8xKAzDsaAd9uOuuoD40udIoBLciRtvIk/aWSxYKm7cnPwdTZGxQMWt/VIRHwk9Tj+YUIlPCW5yotNqXeMHNIb4lADu7st8on83zCWFZV4J/EtDL6qLSgogfATu1tikYALA8bwQRcwOAmX0UGfJpmhCPv59D7f+8ZismzZ8k1D4AUJBzoVCXRUKp0KhrsqE+g1CCV8k7MFnC7vPakkW3Bwvlc8vAQJsLfCQXK0AAAAASUVORK5CYII="
            2 -> return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAmCAMAAAC1U+gzAAAAaVBMVEUAAAD/rQD/rQD/rQD7rAD/qwD/rQD/qwD/rAD/rAD/qwD/rgD/rAD/qwD/rwD/rQD/////9eT/uCz/+vH/swr/6sj/wVP/8Nb/zHP/1pD/5rr/3J7/4a3/0YH/x2T/4K3/vUH/68j/0YLn54XxAAAAD3RSTlMA3+/PICCgkF9PQL+/cG92Nh9KAAABSklEQVQ4y5WT15KDMAxFIeymbREuuNB3//8jE8s2BsbDoPuQROEcIkuhiHneqgucSMB/ET4tfHzB6SBfwvkQeRRKoAl3IAolUXgAUbjCPsrYkS/VbOyg1kK1paUVtcvkFaOxYjwJ2xVzVocw+S77VC1CjsdMAF2qhrzQuGuiQU3A7Cvssc8Kyl3SEiQyfMJXMO6tywqeiL1zZYwZAQZXjFnBtaKX1uTqXAxygnRY6z6JaEKr92PdH8G6ZS0mr8OxsgI267Y64iDDPQ5+oY2d22iCafxUm6zg2hXJ3Cwzu+nlVtu5tEcCcgZXi6Plh2MVuFJlBaIoaGU0fpsVEAmx4Z96OKU5ET2AyvKXtQCj8ID4d5WNfJt4qHbPQ6cZ+xtkrBrGdKfWxLUAWh5EoSyIwp0olAVNKD9RoPAk4fvNE4TLT+FzCq5uzyLkBa+Ga/c25R8tAAAAAElFTkSuQmCC"
        }
        return ""
    }

    private fun canLoadMore(): Boolean {
        // A tab with no reply yet counts as having more.
        return tabHasMore.getOrElse(currentTab) { true }
    }

    private fun currentTabPagingKey(): String {
        // A tab with no stored key gives "".
        return tabPagingKeys.getOrElse(currentTab) { "" }
    }

    companion object {
        // The page's own values that the body's blocks (classes of their own) read.
        fun createItems(page: StorySquarePage) = page.dataListRank
        fun itemWidth(page: StorySquarePage) = page.rankingItemWidth
        fun badgeIcon(page: StorySquarePage, rank: Int) = page.getRankIcon(rank)
        fun cardPadding(page: StorySquarePage) = page.rightPadding
        fun leftPadding(page: StorySquarePage) = page.leftPadding
        fun marginTop(page: StorySquarePage) = page.marginTop
        fun marginBottom(page: StorySquarePage) = page.marginBottom
        fun refreshText(page: StorySquarePage) = page.refreshText
        fun footerRefreshText(page: StorySquarePage) = page.footerRefreshText
        /**
         * The two state updaters forward to the same private handlers that the page's own recycler
         * events use.
         */
        fun updateRefreshState(page: StorySquarePage, change: RecyclerStateChange<RefreshViewState>) = page.onRefreshStateChanged(change.state)
        fun updateFooterRefreshState(page: StorySquarePage, change: RecyclerStateChange<FooterRefreshState>) =
            page.onFooterRefreshStateChanged(change.state)
    }
}
