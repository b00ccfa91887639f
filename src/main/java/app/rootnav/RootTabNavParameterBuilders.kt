/*
 * Creates the per-tab navigation parameter builders and holds their common base. createTabBuilders
 * maps HOME, MONEY and MINE to fresh builders that all share the same RootFragment. Each builder
 * runs the base hooks through super before its own work, so the launch log in onBeforeGenerate
 * happens for every tab.
 */
package app.rootnav

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import app.root.tab.RootPageNavigator
import cn.zenrevik.tingshu.sv.business.root.RootFragment
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import com.tencent.component.utils.LogUtil
import fragment.navigation.Destination

/**
 * Description: 构建导航构造器相关实现
 *
 */
object RootTabNavParameterBuilders {



    /**
     * 导航参数构造器
     */
    fun createTabBuilders(fragment: RootFragment): Map<RootTab, RootPageNavigator.ParameterBuilder> {
        return HashMap<RootTab, RootPageNavigator.ParameterBuilder>().also {
            it[RootTab.HOME] = HomeTabNavBuilder(fragment)
            it[RootTab.MONEY] = MoneyTabNavBuilder(fragment)
            it[RootTab.MINE] = MineTabNavBuilder(fragment)
        }
    }

    /**
     * Description: 基类导航参数构造器
     *
     */
    open class BaseTabNavBuilder(@JvmField val mFragment: RootFragment) : RootPageNavigator.ParameterBuilder {

        @CallSuper
        override fun onBeforeGenerate(index: RootTab, dest: Destination, bundle: Bundle) {
            super.onBeforeGenerate(index, dest, bundle)
            reportLaunch(index)
        }

        @CallSuper
        override fun onAfterGenerate(index: RootTab, dest: Destination, fragment: Fragment, bundle: Bundle) {
            super.onAfterGenerate(index, dest, fragment, bundle)
        }

        override fun onReuse(index: RootTab, dest: Destination, fragment: Fragment, bundle: Bundle) {
            super.onReuse(index, dest, fragment, bundle)
        }

        fun reportLaunch(tab: RootTab) {
            LogUtil.g("RootTabNavParameterBuilders", "pointLaunchMonitor with:$tab")
        }

    }
}
