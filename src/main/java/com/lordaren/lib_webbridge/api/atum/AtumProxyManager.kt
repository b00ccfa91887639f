/*
 * Keeps one active proxy for each of two atum interfaces, both in a typed slot and in proxyList,
 * which ProxyManager gathers from. The slots start with default implementations, but proxyList
 * starts empty, so reset must run for the defaults to be listed.
 */
package com.lordaren.lib_webbridge.api.atum

import app.webbridge2.ActivityLifecycleListener
import com.lordaren.lib_webbridge.api.atum.boobgoose.AtumBoobGooseProxy
import com.lordaren.lib_webbridge.api.atum.boobgoose.AtumBoobGooseProxyDefault
import com.lordaren.lib_webbridge.api.atum.common.AtumCommonApiProxy
import com.lordaren.lib_webbridge.api.atum.common.AtumCommonApiProxyDefault
import java.util.concurrent.CopyOnWriteArrayList

/**
 * * 各个补天模块的proxy管理
 */
open class AtumProxyManager {
    val proxyList = CopyOnWriteArrayList<ActivityLifecycleListener>()
    var sProxyAtumBoobGoose: AtumBoobGooseProxy = AtumBoobGooseProxyDefault()
    var sProxyAtumCommonApi: AtumCommonApiProxy = AtumCommonApiProxyDefault()

    open fun reset() {
        proxyList.clear()
        sProxyAtumBoobGoose = AtumBoobGooseProxyDefault()
        sProxyAtumCommonApi = AtumCommonApiProxyDefault()
        proxyList.add(sProxyAtumBoobGoose)
        proxyList.add(sProxyAtumCommonApi)
    }

    open fun resetProxy(bridgeProxy: ActivityLifecycleListener): Boolean {
        // modify someone proxy object
        return when (bridgeProxy) {
            is AtumBoobGooseProxy -> {
                // The slot's previous occupant is taken out of the list, so only one proxy of this
                // kind stays listed. The is-checks run in order, so a proxy implementing both
                // interfaces fills only the first slot.
                proxyList.remove(sProxyAtumBoobGoose)
                sProxyAtumBoobGoose = bridgeProxy
                proxyList.add(bridgeProxy)
                true
            }

            is AtumCommonApiProxy -> {
                proxyList.remove(sProxyAtumCommonApi)
                sProxyAtumCommonApi = bridgeProxy
                proxyList.add(bridgeProxy)
                true
            }

            else -> {
                false
            }
        }
    }

    open fun setProxy(bridgeProxy: ActivityLifecycleListener): Boolean {
        when (bridgeProxy) {

            is AtumBoobGooseProxy -> {
                sProxyAtumBoobGoose = bridgeProxy
                // Unlike resetProxy, this keeps the previous occupant in the list. After reset,
                // setProxy with a new boob goose proxy leaves three entries, while resetProxy
                // would leave two.
                proxyList.add(bridgeProxy)
                return true
            }

            is AtumCommonApiProxy -> {
                sProxyAtumCommonApi = bridgeProxy
                proxyList.add(bridgeProxy)
                return true
            }

            else -> {
                return false
            }
        }
    }

}
