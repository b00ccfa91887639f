/*
 * Aggregates bridge proxies from four fixed per-module managers plus any named extension managers
 * registered at runtime. Every bulk operation fans out to the fixed managers in the order playlet,
 * tmebase, atum, tme, then to the extension map. setProxy and resetProxy stop at the first manager
 * that accepts the proxy, so that order decides ownership when a proxy matches more than one
 * module.
 */
package com.lordaren.lib_webbridge.api

import app.webbridge2.ActivityLifecycleListener
import app.webbridge2.ExtendProxyManager
import com.lordaren.lib_webbridge.api.atum.AtumProxyManager
import com.lordaren.lib_webbridge.api.playlet.PlayletProxyManager
import com.lordaren.lib_webbridge.api.tme.TmeProxyManager
import com.lordaren.lib_webbridge.api.tmebase.TmebaseProxyManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 各个模块的proxy管理
 */
open class ProxyManager {
    val playletProxyManager = PlayletProxyManager()
    val tmebaseProxyManager = TmebaseProxyManager()
    val atumProxyManager = AtumProxyManager()
    val tmeProxyManager = TmeProxyManager()
    /**
     * Extension managers are keyed by name. The map is concurrent, so registration can overlap the
     * iteration done by the methods below, and its iteration order, which those methods follow, is
     * not defined.
     */
    val extendProxyManagerMap = ConcurrentHashMap<String, ExtendProxyManager>()


    fun addExtendModels(additionalExtendProxyModels: Map<String, ExtendProxyManager>) {
        if (additionalExtendProxyModels.isNotEmpty()) {
            // Entries whose names already exist are replaced, not merged.
            extendProxyManagerMap.putAll(additionalExtendProxyModels)
        }
    }

    open fun getCurrentProxyList(): List<ActivityLifecycleListener> {
        // A new list is returned on each call, so callers can iterate it while managers change.
        // Later changes in any manager do not appear in a list already returned.
        val result = CopyOnWriteArrayList<ActivityLifecycleListener>()
        result.addAll(playletProxyManager.proxyList)
        result.addAll(tmebaseProxyManager.proxyList)
        result.addAll(atumProxyManager.proxyList)
        result.addAll(tmeProxyManager.proxyList)
        if (extendProxyManagerMap.isNotEmpty()) {
            for (entry in extendProxyManagerMap) {
                result.addAll(entry.value.proxyList)
            }
        }
        return result
    }

    open fun reset() {
        playletProxyManager.reset()
        tmebaseProxyManager.reset()
        atumProxyManager.reset()
        tmeProxyManager.reset()
        if (extendProxyManagerMap.isNotEmpty()) {
            for (entry in extendProxyManagerMap) {
                entry.value.reset()
            }
        }

    }

    open fun resetProxy(bridgeProxy: ActivityLifecycleListener): Boolean {
        // modify someone proxy object
        if (playletProxyManager.resetProxy(bridgeProxy)) return true
        if (tmebaseProxyManager.resetProxy(bridgeProxy)) return true
        if (atumProxyManager.resetProxy(bridgeProxy)) return true
        if (tmeProxyManager.resetProxy(bridgeProxy)) return true
        if (extendProxyManagerMap.isNotEmpty()) {
            for (entry in extendProxyManagerMap) {
                if (entry.value.resetProxy(bridgeProxy)) return true
            }
        }
        // Reached only when no manager accepted the proxy.
        return false
    }

    open fun setProxy(bridgeProxy: ActivityLifecycleListener): Boolean {
        // find someone proxy object
        if (playletProxyManager.setProxy(bridgeProxy)) return true
        if (tmebaseProxyManager.setProxy(bridgeProxy)) return true
        if (atumProxyManager.setProxy(bridgeProxy)) return true
        if (tmeProxyManager.setProxy(bridgeProxy)) return true
        if (extendProxyManagerMap.isNotEmpty()) {
            for (entry in extendProxyManagerMap) {
                if (entry.value.setProxy(bridgeProxy)) return true
            }
        }

        return false
    }


    fun addExtendModel(name: String, extendProxyModel: ExtendProxyManager) {
        // Replaces any manager already registered under this name.
        extendProxyManagerMap[name] = extendProxyModel
    }

    fun getExtendModel(name: String): ExtendProxyManager? {
        return extendProxyManagerMap[name]
    }

}
