/*
 * Defines the home screen's channels, each pairing a title and HomeTab with flags for title, nav
 * bar and preload, plus a way to build its fragment. RouteChannel fragments come from a router
 * path, while EvvivoChannel fragments all come from one shared router fragment given a web URL,
 * the tab value and the bottom bar height. The companion builds the six channels once, drops the
 * special topic channel when a cached config switch is off, and exposes STORY as the default.
 */
package home.channel

import androidx.fragment.app.Fragment
import app.tabs.TabState
import app.core.AppContextHolder2 as AppContextHolder
import cn.zenrevik.tingshu.sv.business.home.HomeFragment
import cn.zenrevik.tingshu.sv.component.service.home.HomeTab
import cn.zenrevik.tingshu.sv.component.service.settings.SystemSettingsService
import common.res.R
import config.wns.wnsOfCacheBoolean as booleanConfig
import config.wns.wnsOfCacheString as stringConfig
import displayutil.DisplayUtil
import router.Router
import ui.design.StatusBarMetrics

sealed class HomeChannel(
    val route: String,
    val tab: HomeTab,
    val showTitle: Boolean,
    val showNavBar: Boolean,
    val preload: Boolean
) {
    companion object {
        /**
         * Read only inside channelsLazy, so just its value at the first access of channels decides
         * the list.
         */
        private val mIsEnableChannel by booleanConfig("SwitchConfig", "enableShowSpecialTopicTab", true)

        private val mChannelName by stringConfig("StringConfig", "SpecialTopicTabName", "剧场")

        /**
         * The title is taken from homeTabLabel when the companion initializes, so a later change
         * of the personalise setting does not rename this channel.
         */
        private val RECOMMEND = RouteChannel(
            "/business_movie/recommend/fragment",
            homeTabLabel, HomeTab.RECOMMEND, true, true,
        )

        /**
         * Each URL string is built once at companion initialization, so topOffset, bottomBarHeight
         * and TabState.tabType are captured at that moment.
         */
        private val SQUARE = EvvivoChannel(
            "https://playlet.qq.com?evvivo=playletHome&useLocal=1&navigationHeight=${topOffset}&preRequestCgi=proxy.wns&ab_type=${TabState.tabType}",
            "广场", HomeTab.SQUARE, false, false
        )

        /**
         * Only showTitle is given; showNavBar false and preload true come from EvvivoChannel
         * defaults.
         */
        private val SPECIAL_TOPIC = EvvivoChannel(
            "https://playlet.qq.com?evvivo=specialTopic&useLocal=1&navigationHeight=${topOffset}&bottomMenuHeight=${bottomBarHeight}&preRequestCgi=proxy.wns&ab_type=${TabState.tabType}",
            mChannelName,
            HomeTab.CHANNEL, true
        )

        private val RANKING = EvvivoChannel(
            "https://playlet.qq.com?evvivo=rankList&useLocal=1&preRequestCgi=proxy.wns&ab_type=${TabState.tabType}", "榜单",
            HomeTab.RANKING, true, false
        )

        private val NOVEL = EvvivoChannel(
            "https://playlet.qq.com/?evvivo=novel&navigationHeight=${topOffset}&preRequestCgi=proxy.wns&ab_type=${TabState.tabType}",
            "小说", HomeTab.NOVEL, false, false
        )

        private val STORY = RouteChannel(
            "/business_story/home/fragment",
            "故事", HomeTab.STORY, false, false,
        )

        /**
         * Order here is kept by channels, with or without SPECIAL_TOPIC.
         */
        private val allChannels = arrayOf<HomeChannel>(RECOMMEND, SQUARE, SPECIAL_TOPIC, RANKING, NOVEL, STORY)

        // The special topic tab is left out when it is switched off by config
        private val channelsLazy =
            lazy {
                if (mIsEnableChannel) {
                    allChannels
                } else {
                    // Removal matches by equals, which these classes do not override, so only the
                    // SPECIAL_TOPIC instance goes and the other five keep their order.
                    val list = allChannels.toMutableList()
                    list.remove(SPECIAL_TOPIC)
                    list.toTypedArray()
                }
            }

        val channels get() = channelsLazy.value

        val defaultChannel: HomeChannel get() = STORY

        val homeTabLabel get() = if (SystemSettingsService.get().getPersonaliseContentChecked()) "推荐" else "精选"

        /**
         * Bottom bar height in dp for the special topic URL, while EvvivoChannel passes the same
         * dimension to its fragment in pixels as PADDING_BOTTOM.
         */
        private val bottomBarHeight
            get() = DisplayUtil.pxToDp(
                AppContextHolder.getResources().getDimension(R.dimen.app_bottom_bar_main_height)
            )

        /**
         * Status bar height converted by pxToDp plus 60; a 24 dp status bar gives 84.
         */
        private val topOffset get() = DisplayUtil.pxToDp(StatusBarMetrics.statusBarHeight.toFloat()) + 60
    }

    class RouteChannel(
        private val mRoutePath: String,
        mTitle: String,
        mTab: HomeTab,
        showTitle: Boolean = true,
        showNavBar: Boolean = true,
        preload: Boolean = true
    ) : HomeChannel(
        mTitle, mTab, showTitle, showNavBar, preload
    ) {
        /**
         * Each call navigates the router afresh; the cast throws if navigation yields null or
         * something that is not a Fragment.
         */
        override fun createFragment(homeFragment: HomeFragment): Fragment {
            return Router.getInstance()
                .build(mRoutePath).navigation() as Fragment
        }
    }

    class EvvivoChannel(
        private val mRouteUrl: String,
        mTitle: String,
        mTab: HomeTab,
        showTitle: Boolean = false,
        showNavBar: Boolean = false,
        preload: Boolean = true
    ) : HomeChannel(
        mTitle, mTab, showTitle, showNavBar, preload
    ) {
        /**
         * Every Evvivo channel gets the same router fragment and differs only by URL and by the
         * tab value stored under SAVE_KEY_INDEX.
         */
        override fun createFragment(homeFragment: HomeFragment): Fragment {
            return Router.getInstance().build("/evvivoModule/maintab/fragment")
                .withString("jumpUrl", mRouteUrl)
                .withInt(
                    "SAVE_KEY_INDEX", tab.mValue
                )
                .withInt(
                    "PADDING_BOTTOM",
                    AppContextHolder.getResources()
                        .getDimensionPixelOffset(R.dimen.app_bottom_bar_main_height)
                )
                .navigation() as Fragment
        }
    }

    abstract fun createFragment(homeFragment: HomeFragment): Fragment
}
