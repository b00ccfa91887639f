/*
 * Process-wide holder of HomeEnteredParams, seeded with both defaults; setTab passes setParams new
 * params carrying only the given tab.
 */
package home.entry

import cn.zenrevik.tingshu.sv.component.service.home.HomeTab
import app.tabs.ParamsHolder

object HomeEnteredStore : ParamsHolder<HomeEnteredParams>(
    HomeEnteredParams.defaultValue,
    HomeEnteredParams.default
) {

    /**
     * 用指定 tab 更新首页启动参数
     */
    fun setTab(tab: HomeTab) {
        super.setParams(HomeEnteredParams(tab))
    }
}
