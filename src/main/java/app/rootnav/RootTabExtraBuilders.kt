/*
 * Supplies the preparation handlers that run before a tab is navigated to; the list holds exactly
 * one handler, and that handler does nothing.
 */
package app.rootnav

import app.root.tab.RootPageNavigator
import cn.zenrevik.tingshu.sv.business.root.RootFragment
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import fragment.navigation.Destination

/**
 * Description: Tab 导航前的预处理配置
 */
object RootTabExtraBuilders {
    fun createExtraConfigs(fragment: RootFragment): List<RootPageNavigator.PreparationHandler> {
        val list = ArrayList<RootPageNavigator.PreparationHandler>()
        list.add(createExtraConfig())
        return list
    }

    fun createExtraConfig(): RootPageNavigator.PreparationHandler {
        return EmptyExtraTabConfig()
    }

    class EmptyExtraTabConfig : RootPageNavigator.PreparationHandler {
        /**
         * Empty body, so preparing any tab and destination leaves both untouched.
         */
        override fun onPrepare(index: RootTab, dest: Destination) {
        }
    }

}
