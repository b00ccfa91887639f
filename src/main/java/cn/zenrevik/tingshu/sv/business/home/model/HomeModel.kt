/*
 * Describes the pages shown in the home screen tabs and builds each page's fragment through the
 * router. Each model holds a title, its bottom tab and flags for keeping the page alive,
 * pre-requesting data and showing the title bar. The companion creates the instances once and
 * lists them in allModels in tab order. tabModels drops the pages that a remote switch or an
 * experiment turns off.
 */
package cn.zenrevik.tingshu.sv.business.home.model

import androidx.fragment.app.Fragment

import cn.zenrevik.tingshu.sv.business.home.HomeFragment
import cn.zenrevik.tingshu.sv.common.abt.abUITest
import cn.zenrevik.tingshu.sv.component.service.home.HomeTab
import cn.zenrevik.tingshu.sv.component.service.settings.SystemSettingsService

import app.core.AppContextHolder2 as AppContext
import app.tabs.TabState
import common.res.R
import config.wns.wnsOfCacheBoolean
import config.wns.wnsOfCacheString
import displayutil.DisplayUtil
import router.Router
import ui.design.StatusBarMetrics

/**
 * 首页各页面模型类定义
 */
abstract class HomeModel(
    val title: String,
    val tab: HomeTab,
    private val keepAlive: Boolean,
    private val preRequest: Boolean,
    private val showTitleBar: Boolean,
)  {

    val isKeepAlive: Boolean get() = keepAlive

    val isPreRequest: Boolean get() = preRequest

    val isShowTitleBar: Boolean get() = showTitleBar

    /**
     * 创建首页Fragment
     */
    abstract fun createFragment(fragment: HomeFragment): Fragment

    /**
     * 使用路由配置方式创建首页Fragment
     * @property routePath 路由地址
     */
    class RouteModel(
        private val routePath: String,
        title: String,
        tab: HomeTab,
        keepAlive: Boolean = true,
        preRequest: Boolean = true,
        showTitleBar: Boolean = true,
    ): HomeModel(title, tab, keepAlive, preRequest, showTitleBar) {

        /**
         * The router result is cast directly, so a path that does not resolve to a Fragment throws
         * here instead of returning null.
         */
        override fun createFragment(fragment: HomeFragment): Fragment {
            return Router.getInstance().build(routePath).navigation() as Fragment
        }

    }

    /**
     * 使用本地Hippy方式创建首页Fragment
     * @property routeUrl 路由地址
     * @constructor
     *
     * @param title 页面标题
     * @param tab 对应的底部Table
     * @param keepAlive 页面keepAlive，Tab切换后，页面是否保留
     * @param preRequest 页面预加载模块
     * @param showTitleBar 是否展示顶部标题栏
     */
    class EvvivoModel(
        private val routeUrl: String,
        title: String,
        tab: HomeTab,
        keepAlive: Boolean = false,
        preRequest: Boolean = false,
        showTitleBar: Boolean = true,
    ): HomeModel(title, tab, keepAlive, preRequest, showTitleBar) {

        /**
         * Every hosted page goes through the same container route, and only jumpUrl picks the
         * page. The bottom padding is passed in pixels taken from the bottom bar dimension.
         */
        override fun createFragment(fragment: HomeFragment): Fragment {
            return Router.getInstance().build("/evvivoModule/maintab/fragment")
                .withString("jumpUrl", routeUrl)
                .withInt("SAVE_KEY_INDEX", tab.mValue)
                .withInt("PADDING_BOTTOM", AppContext.getResources().getDimensionPixelOffset(R.dimen.app_bottom_bar_main_height))
                .navigation() as Fragment
        }

    }

    companion object {
        /**
         * These are declared before the tab instances because companion properties initialize in
         * order, and specialTopic reads the channel name when it is built.
         */
        private val mChannelName: String by wnsOfCacheString("StringConfig", "SpecialTopicTabName", "剧场")

        private val mIsEnableChannel: Boolean by wnsOfCacheBoolean("SwitchConfig", "enableShowSpecialTopicTab", true)

        /**
         * The novel tab counts as enabled only when the experiment value equals "1".
         */
        private val mIsEnableNovel: Boolean by abUITest("novelPortalPageAndAds", "onLine", "0", true) { it == "1" }

        /**
         * defaultFeedName is read once here, so toggling personalised content later does not
         * change this tab's title.
         */
        val recommend: HomeModel =  HomeModel.RouteModel("/business_movie/recommend/fragment", defaultFeedName, HomeTab.RECOMMEND)

        val square: HomeModel = HomeModel.EvvivoModel("https://drama-pages.example?evvivo=playletHome&useLocal=1&navigationHeight=$headerHeight&preRequestCgi=proxy.wns&ab_type=${TabState.tabType}", "广场", HomeTab.SQUARE)

        /**
         * The positional true is keepAlive and overrides the hosted-page default of false.
         * rankList does the same.
         */
        val specialTopic: HomeModel = HomeModel.EvvivoModel("https://drama-pages.example?evvivo=specialTopic&useLocal=1&navigationHeight=$headerHeight&bottomMenuHeight=$bottomBarHeight&preRequestCgi=proxy.wns&ab_type=${TabState.tabType}",
            mChannelName, HomeTab.CHANNEL, true)

        val rankList: HomeModel = HomeModel.EvvivoModel("https://drama-pages.example?evvivo=rankList&useLocal=1&preRequestCgi=proxy.wns&ab_type=${TabState.tabType}", "榜单", HomeTab.RANKING, true)

        val novel: HomeModel = HomeModel.EvvivoModel("https://drama-pages.example/?evvivo=novel&navigationHeight=$headerHeight&preRequestCgi=proxy.wns&ab_type=${TabState.tabType}", "小说", HomeTab.NOVEL, keepAlive = false)

        // 故事入口
        val story: HomeModel = HomeModel.RouteModel(
            "/business_story/home/fragment",
            "故事",
            HomeTab.STORY,
            keepAlive = false,
            preRequest = false
        )

        val allModels: Array<HomeModel> = arrayOf(
            recommend,
            square,
            specialTopic,
            rankList,
            novel,
            story
        )

        /**
         * This is computed once, on first access, so later switch changes are ignored. When both
         * switches are on, it returns the allModels array itself. Otherwise it returns a filtered
         * copy: with the channel off and novel on, that gives recommend, square, rankList, novel
         * and story.
         */
        val tabModels: Array<HomeModel> by lazy {
            if (mIsEnableChannel && mIsEnableNovel) {
                allModels
            } else {
                allModels.toMutableList().apply {
                    // HomeModel does not override equals, so remove matches by identity and drops
                    // these exact shared instances.
                    if(!mIsEnableChannel) remove(specialTopic)
                    if(!mIsEnableNovel) remove(novel)
                }.toTypedArray()
            }
        }

        val storyModel: HomeModel
            get() = story

        val defaultFeedName: String
            get() = if (SystemSettingsService.get().getPersonaliseContentChecked()) "推荐" else "精选"

        /**
         * This is the status bar height in dp plus 60: a conversion result of 24 gives
         * navigationHeight=84. The value is fixed into the URLs when the companion initializes.
         */
        private val headerHeight: Int
            get() = DisplayUtil.pxToDp(StatusBarMetrics.statusBarHeight.toFloat()) + 60

        /**
         * Unlike PADDING_BOTTOM, this value is in dp, for use as a URL parameter.
         */
        private val bottomBarHeight: Int
            get() = DisplayUtil.pxToDp(AppContext.getResources().getDimension(R.dimen.app_bottom_bar_main_height))
    }


}
