/*
 * Holds the tab, optional sub-tab and source page used when entering the Home screen; EMPTY uses
 * HomeTab.INVALID, and DEFAULT comes from TabState.homeTab.
 */
package cn.zenrevik.tingshu.sv.component.service.home

import com.tencent.component.utils.LogUtil

import app.tabs.TabState
import app.tabs.Params

/**
 * Home界面的参数
 * @param mTab 默认页面
 * @param mSubTab 默认子页面
 * @param mFromPage 从哪个页面构造Home界面
 */
data class HomeEnteredParams(
    val mTab: HomeTab,
    val mSubTab: String? = null,
    val mFromPage: String? = null
) : Params() {

    companion object {
        val EMPTY: HomeEnteredParams = HomeEnteredParams(HomeTab.INVALID)

        val DEFAULT: HomeEnteredParams by lazy {
            // Computed and logged only on first access, so later changes to TabState.homeTab do
            // not change DEFAULT.
            val tab = TabState.homeTab
            LogUtil.g("HomeEnteredParams", "GetDefault: tab=$tab")
            HomeEnteredParams(tab)
        }
    }
}
