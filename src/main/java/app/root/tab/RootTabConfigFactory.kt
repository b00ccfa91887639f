/*
 * Builds the RootPageNavigator for the root fragment's tabs, wiring three tab destinations
 * together with the filters, extra configs, parameter builders and post handlers created from that
 * fragment. createTabConfig calls buildTabRoutes for the route map and opens on the home tab. Each
 * route's fragment tag comes from its tab's mValue.
 */
package app.root.tab

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.rootnav.RootTabExtraBuilders
import app.rootnav.RootTabNavFactory
import app.rootnav.RootTabNavParameterBuilders
import cn.zenrevik.tingshu.sv.business.root.RootFragment
import cn.zenrevik.tingshu.sv.business.root.route.nav.RootTabNavPostHandlers
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import fragment.navigation.Destination

object RootTabConfigFactory {

    /**
     * requireContext throws if the fragment is not attached, so this must run only once the
     * fragment has a context.
     */
    fun createTabConfig(fragment: RootFragment, fragmentManager: FragmentManager, containerId: Int): RootPageNavigator {
        val context = fragment.requireContext()
        val rootTabRoutes = buildTabRoutes()
        val firstTab = RootTab.HOME
        val tabFilters = RootTabNavFactory.createTabFilters(fragment)
        val extraConfigs = RootTabExtraBuilders.createExtraConfigs(fragment)
        val tabBuilders = RootTabNavParameterBuilders.createTabBuilders(fragment)
        val tabPostHandlers = RootTabNavPostHandlers.createPostHandlers(fragment)
        return RootPageNavigator(
            context = context,
            fragmentManager = fragmentManager,
            containerId = containerId,
            defaultTab = firstTab,
            destMap = rootTabRoutes,
            interceptors = tabFilters,
            preparationHandlers = extraConfigs,
            parameterBuilders = tabBuilders,
            postHandlers = tabPostHandlers
        )
    }


    /**
     * Only HOME, MONEY and MINE get destinations, so any other RootTab has no route here. The
     * HashMap keeps no order.
     */
    fun buildTabRoutes(): Map<RootTab, Destination> {
        val routes = HashMap<RootTab, Destination>()
        val homeTabKey = RootTab.HOME
        routes[homeTabKey] = Destination("/business_home/home/fragment", getMainTabFragmentTag(homeTabKey.mValue), homeTabKey)
        val moneyTabKey = RootTab.MONEY
        routes[moneyTabKey] = Destination("/welvetec/main", getMainTabFragmentTag(moneyTabKey.mValue), moneyTabKey)
        val mineTabKey = RootTab.MINE
        routes[mineTabKey] = Destination("/business_user/mine", getMainTabFragmentTag(mineTabKey.mValue), mineTabKey)
        return routes
    }


    /**
     * For example, index 2 yields MAIN_TAB_ACTIVITY_FRAGMENT_TAG_2, so distinct mValue numbers
     * keep the tab tags apart.
     */
    fun getMainTabFragmentTag(index: Int): String {
        return "MAIN_TAB_ACTIVITY_FRAGMENT_TAG_$index"
    }

}
