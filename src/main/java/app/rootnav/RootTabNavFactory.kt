/*
 * Builds the per-tab navigation interceptors, keyed by RootTab, with entries only for MONEY and
 * HOME; each interceptor returns false from intercept for every tab and navigator it receives.
 */
package app.rootnav

import app.root.tab.RootPageNavigator
import cn.zenrevik.tingshu.sv.business.root.RootFragment
import cn.zenrevik.tingshu.sv.component.service.root.RootTab

object RootTabNavFactory {



    /**
     * 各 Tab 的导航拦截器
     */
    fun createTabFilters(fragment: RootFragment): Map<RootTab, RootPageNavigator.Interceptor2> {
        // A fresh HashMap on each call; looking up MINE or any other tab not put here yields null,
        // so the map gives no interceptor for it.
        return HashMap<RootTab, RootPageNavigator.Interceptor2>().also { filters ->
            createMoneyFilter().let { filter -> filters[RootTab.MONEY] = filter }
            createHomeFilter().let { filter -> filters[RootTab.HOME] = filter }
        }
    }

    fun createHomeFilter(): RootPageNavigator.Interceptor2 {
        return HomeTabFilter()
    }

    fun createMoneyFilter(): RootPageNavigator.Interceptor2 {
        return MoneyTabFilter()
    }

    /**
     * 首页过滤器
     */
    class HomeTabFilter : RootPageNavigator.Interceptor2 {
        override fun intercept(index: RootTab, nav: RootPageNavigator): Boolean {
            return false
        }
    }

    /**
     * 赚钱过滤器
     */
    class MoneyTabFilter : RootPageNavigator.Interceptor2 {
        override fun intercept(index: RootTab, nav: RootPageNavigator): Boolean {
            return false
        }
    }

}
