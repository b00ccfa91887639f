/*
 * Holds the tab to show when entering the Root screen; EMPTY uses RootTab.INVALID, and DEFAULT
 * comes from TabState.rootTab.
 */
package cn.zenrevik.tingshu.sv.component.service.root

import com.tencent.component.utils.LogUtil

import app.tabs.TabState
import app.tabs.Params

/**
 * Root界面的参数
 * @param mTab 默认页面
 */
data class RootEnteredParams(
    val mTab: RootTab
) : Params() {

    companion object {
        val EMPTY: RootEnteredParams = RootEnteredParams(RootTab.INVALID)

        /**
         * 默认参数
         */
        val DEFAULT: RootEnteredParams by lazy {
            // Evaluated once on first access, so DEFAULT keeps the tab read at that moment.
            val tab = TabState.rootTab
            LogUtil.g("RootEnteredParams", "GetDefault: tab=$tab")
            RootEnteredParams(tab)
        }
    }
}
