/*
 * Launch parameters for the home screen: a required tab plus an optional sub-tab, source page and
 * video id. The companion offers two defaults, a fixed INVALID-tab instance and a lazily built one
 * taken from TabState.homeTab.
 */
package home.entry

import cn.zenrevik.tingshu.sv.component.service.home.HomeTab
import com.tencent.component.utils.LogUtil
import app.tabs.Params
import app.tabs.TabState

/**
 * 首页启动参数
 */
data class HomeEnteredParams(
    val mTab: HomeTab,
    val mSubTab: String? = null,
    val mFromPage: String? = null,
    val mVideoId: String? = null
) : Params() {
    companion object {

        val default: HomeEnteredParams
            get() = DEFAULT

        val defaultValue: HomeEnteredParams
            get() = LAZY_DEFAULT.value

        private val DEFAULT = HomeEnteredParams(HomeTab.INVALID)

        /**
         * It is built on first access, so TabState.homeTab is read and logged once rather than at
         * class load.
         */
        private val LAZY_DEFAULT: Lazy<HomeEnteredParams> = lazy { createDefault() }

        private fun createDefault(): HomeEnteredParams {
            val tab = TabState.homeTab
            LogUtil.g("HomeEnteredParams", "GetDefault: tab=$tab")
            return HomeEnteredParams(tab)
        }
    }

}
