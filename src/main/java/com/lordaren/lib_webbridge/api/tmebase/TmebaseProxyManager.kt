/*
 * Holds one replaceable implementation for each of seventeen bridge API slots, each slot starting
 * as its matching Default object, plus a list of the objects registered as activity lifecycle
 * listeners. reset() puts every slot back to a fresh default and rebuilds the list from those
 * seventeen objects. resetProxy() swaps one slot and keeps the list in step by removing the old
 * object before adding the new one. setProxy() assigns a slot and appends the argument while
 * leaving the earlier object in the list. Both pick the slot by the first proxy interface, in
 * declaration order, that the argument implements, and return false without changing anything when
 * none matches.
 */
package com.lordaren.lib_webbridge.api.tmebase

import app.webbridge2.ActivityLifecycleListener
import java.util.concurrent.CopyOnWriteArrayList

class TmebaseProxyManager {
    /**
     * Each slot is typed by its proxy interface, and reset() adds these fields to a list of
     * ActivityLifecycleListener, so every proxy interface here is a subtype of
     * ActivityLifecycleListener. The default objects created by these initializers are not put
     * into proxyList; the list stays empty until reset() or setProxy() runs.
     */
    var sProxyTmebaseDebugApi: com.lordaren.lib_webbridge.api.tmebase.base.TmebaseDebugApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.base.TmebaseDebugApiProxyDefault()
    var sProxyTmebaseEventApi: com.lordaren.lib_webbridge.api.tmebase.base.TmebaseEventApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.base.TmebaseEventApiProxyDefault()
    var sProxyTmebaseMessageApi: com.lordaren.lib_webbridge.api.tmebase.base.TmebaseMessageApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.base.TmebaseMessageApiProxyDefault()
    var sProxyTmebasePreformanceApi: com.lordaren.lib_webbridge.api.tmebase.base.TmebasePreformanceApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.base.TmebasePreformanceApiProxyDefault()
    var sProxyTmebaseReportApi: com.lordaren.lib_webbridge.api.tmebase.base.TmebaseReportApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.base.TmebaseReportApiProxyDefault()
    var sProxyTmebaseSystemApi: com.lordaren.lib_webbridge.api.tmebase.base.TmebaseSystemApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.base.TmebaseSystemApiProxyDefault()
    var sProxyTmebaseBundleApi: com.lordaren.lib_webbridge.api.tmebase.bundle.TmebaseBundleApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.bundle.TmebaseBundleApiProxyDefault()
    var sProxyTmebaseBatteryApi: com.lordaren.lib_webbridge.api.tmebase.device.TmebaseBatteryApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.device.TmebaseBatteryApiProxyDefault()
    var sProxyTmebaseClipboardApi: com.lordaren.lib_webbridge.api.tmebase.device.TmebaseClipboardApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.device.TmebaseClipboardApiProxyDefault()
    var sProxyTmebaseNetworkApi: com.lordaren.lib_webbridge.api.tmebase.device.TmebaseNetworkApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.device.TmebaseNetworkApiProxyDefault()
    var sProxyTmebaseScreenApi: com.lordaren.lib_webbridge.api.tmebase.device.TmebaseScreenApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.device.TmebaseScreenApiProxyDefault()
    var sProxyTmebaseVibrateApi: com.lordaren.lib_webbridge.api.tmebase.device.TmebaseVibrateApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.device.TmebaseVibrateApiProxyDefault()
    var sProxyTmebaseJumpApi: com.lordaren.lib_webbridge.api.tmebase.jump.TmebaseJumpApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.jump.TmebaseJumpApiProxyDefault()
    var sProxyTmebaseLocationApi: com.lordaren.lib_webbridge.api.tmebase.location.TmebaseLocationApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.location.TmebaseLocationApiProxyDefault()
    var sProxyTmebaseInteractApi: com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseInteractApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseInteractApiProxyDefault()
    var sProxyTmebaseStatusBarApi: com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseStatusBarApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseStatusBarApiProxyDefault()
    var sProxyTmebaseWindowApi: com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseWindowApiProxy
        = com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseWindowApiProxyDefault()

    /**
     * Starts empty and is filled only by reset(), resetProxy() and setProxy().
     * CopyOnWriteArrayList copies its array on every add or remove, so an iteration sees a fixed
     * snapshot and does not throw ConcurrentModificationException when the list changes meanwhile.
     * It allows duplicates, and remove(Object) drops only the first equal element.
     */
    val proxyList: CopyOnWriteArrayList<ActivityLifecycleListener> = CopyOnWriteArrayList()

    /**
     * Clears the list first, so afterwards it holds exactly the seventeen new defaults whatever
     * was registered before. Fresh instances are created instead of reusing the old defaults, so
     * any custom proxy set earlier leaves both its slot and the list. Example: after
     * setProxy(customDebug) the list holds customDebug; after reset() it holds seventeen defaults
     * and customDebug is gone.
     */
    fun reset() {
        proxyList.clear()
        sProxyTmebaseDebugApi = com.lordaren.lib_webbridge.api.tmebase.base.TmebaseDebugApiProxyDefault()
        sProxyTmebaseEventApi = com.lordaren.lib_webbridge.api.tmebase.base.TmebaseEventApiProxyDefault()
        sProxyTmebaseMessageApi = com.lordaren.lib_webbridge.api.tmebase.base.TmebaseMessageApiProxyDefault()
        sProxyTmebasePreformanceApi = com.lordaren.lib_webbridge.api.tmebase.base.TmebasePreformanceApiProxyDefault()
        sProxyTmebaseReportApi = com.lordaren.lib_webbridge.api.tmebase.base.TmebaseReportApiProxyDefault()
        sProxyTmebaseSystemApi = com.lordaren.lib_webbridge.api.tmebase.base.TmebaseSystemApiProxyDefault()
        sProxyTmebaseBundleApi = com.lordaren.lib_webbridge.api.tmebase.bundle.TmebaseBundleApiProxyDefault()
        sProxyTmebaseBatteryApi = com.lordaren.lib_webbridge.api.tmebase.device.TmebaseBatteryApiProxyDefault()
        sProxyTmebaseClipboardApi = com.lordaren.lib_webbridge.api.tmebase.device.TmebaseClipboardApiProxyDefault()
        sProxyTmebaseNetworkApi = com.lordaren.lib_webbridge.api.tmebase.device.TmebaseNetworkApiProxyDefault()
        sProxyTmebaseScreenApi = com.lordaren.lib_webbridge.api.tmebase.device.TmebaseScreenApiProxyDefault()
        sProxyTmebaseVibrateApi = com.lordaren.lib_webbridge.api.tmebase.device.TmebaseVibrateApiProxyDefault()
        sProxyTmebaseJumpApi = com.lordaren.lib_webbridge.api.tmebase.jump.TmebaseJumpApiProxyDefault()
        sProxyTmebaseLocationApi = com.lordaren.lib_webbridge.api.tmebase.location.TmebaseLocationApiProxyDefault()
        sProxyTmebaseInteractApi = com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseInteractApiProxyDefault()
        sProxyTmebaseStatusBarApi = com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseStatusBarApiProxyDefault()
        sProxyTmebaseWindowApi = com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseWindowApiProxyDefault()
        // All slots are assigned before any add so the list receives the new objects, not the
        // replaced ones. The list ends up in field order, Debug first and Window last.
        proxyList.add(sProxyTmebaseDebugApi)
        proxyList.add(sProxyTmebaseEventApi)
        proxyList.add(sProxyTmebaseMessageApi)
        proxyList.add(sProxyTmebasePreformanceApi)
        proxyList.add(sProxyTmebaseReportApi)
        proxyList.add(sProxyTmebaseSystemApi)
        proxyList.add(sProxyTmebaseBundleApi)
        proxyList.add(sProxyTmebaseBatteryApi)
        proxyList.add(sProxyTmebaseClipboardApi)
        proxyList.add(sProxyTmebaseNetworkApi)
        proxyList.add(sProxyTmebaseScreenApi)
        proxyList.add(sProxyTmebaseVibrateApi)
        proxyList.add(sProxyTmebaseJumpApi)
        proxyList.add(sProxyTmebaseLocationApi)
        proxyList.add(sProxyTmebaseInteractApi)
        proxyList.add(sProxyTmebaseStatusBarApi)
        proxyList.add(sProxyTmebaseWindowApi)
    }
    /**
     * Returns true when the argument matched a slot, false otherwise. The list size stays the
     * same, but the new object goes to the end. Example: after reset() the list is [debugDefault,
     * eventDefault, …, windowDefault]. resetProxy(debugB) removes debugDefault and appends debugB,
     * so the list still has seventeen entries with debugB last. If the old object was never added,
     * for example when reset() was never called, the remove finds nothing and the list grows by
     * one.
     */
    fun resetProxy(bridgeProxy: ActivityLifecycleListener): Boolean{
        // Branches are tested top to bottom and only the first match runs. An object that
        // implements both the Debug and Event proxy interfaces fills only the Debug slot, and the
        // Event slot keeps its previous object.
        when (bridgeProxy) {
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebaseDebugApiProxy -> {
                // The remove has to come before the assignment, because afterwards the field no
                // longer refers to the old object and it could not be found to remove. remove
                // matches by equals and removes only the first matching entry, so if the old
                // object had been added twice by setProxy(), one copy stays in the list.
                proxyList.remove(sProxyTmebaseDebugApi)
                sProxyTmebaseDebugApi= bridgeProxy
                proxyList.add(sProxyTmebaseDebugApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebaseEventApiProxy -> {
                proxyList.remove(sProxyTmebaseEventApi)
                sProxyTmebaseEventApi= bridgeProxy
                proxyList.add(sProxyTmebaseEventApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebaseMessageApiProxy -> {
                proxyList.remove(sProxyTmebaseMessageApi)
                sProxyTmebaseMessageApi= bridgeProxy
                proxyList.add(sProxyTmebaseMessageApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebasePreformanceApiProxy -> {
                proxyList.remove(sProxyTmebasePreformanceApi)
                sProxyTmebasePreformanceApi= bridgeProxy
                proxyList.add(sProxyTmebasePreformanceApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebaseReportApiProxy -> {
                proxyList.remove(sProxyTmebaseReportApi)
                sProxyTmebaseReportApi= bridgeProxy
                proxyList.add(sProxyTmebaseReportApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebaseSystemApiProxy -> {
                proxyList.remove(sProxyTmebaseSystemApi)
                sProxyTmebaseSystemApi= bridgeProxy
                proxyList.add(sProxyTmebaseSystemApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.bundle.TmebaseBundleApiProxy -> {
                proxyList.remove(sProxyTmebaseBundleApi)
                sProxyTmebaseBundleApi= bridgeProxy
                proxyList.add(sProxyTmebaseBundleApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.device.TmebaseBatteryApiProxy -> {
                proxyList.remove(sProxyTmebaseBatteryApi)
                sProxyTmebaseBatteryApi= bridgeProxy
                proxyList.add(sProxyTmebaseBatteryApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.device.TmebaseClipboardApiProxy -> {
                proxyList.remove(sProxyTmebaseClipboardApi)
                sProxyTmebaseClipboardApi= bridgeProxy
                proxyList.add(sProxyTmebaseClipboardApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.device.TmebaseNetworkApiProxy -> {
                proxyList.remove(sProxyTmebaseNetworkApi)
                sProxyTmebaseNetworkApi= bridgeProxy
                proxyList.add(sProxyTmebaseNetworkApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.device.TmebaseScreenApiProxy -> {
                proxyList.remove(sProxyTmebaseScreenApi)
                sProxyTmebaseScreenApi= bridgeProxy
                proxyList.add(sProxyTmebaseScreenApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.device.TmebaseVibrateApiProxy -> {
                proxyList.remove(sProxyTmebaseVibrateApi)
                sProxyTmebaseVibrateApi= bridgeProxy
                proxyList.add(sProxyTmebaseVibrateApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.jump.TmebaseJumpApiProxy -> {
                proxyList.remove(sProxyTmebaseJumpApi)
                sProxyTmebaseJumpApi= bridgeProxy
                proxyList.add(sProxyTmebaseJumpApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.location.TmebaseLocationApiProxy -> {
                proxyList.remove(sProxyTmebaseLocationApi)
                sProxyTmebaseLocationApi= bridgeProxy
                proxyList.add(sProxyTmebaseLocationApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseInteractApiProxy -> {
                proxyList.remove(sProxyTmebaseInteractApi)
                sProxyTmebaseInteractApi= bridgeProxy
                proxyList.add(sProxyTmebaseInteractApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseStatusBarApiProxy -> {
                proxyList.remove(sProxyTmebaseStatusBarApi)
                sProxyTmebaseStatusBarApi= bridgeProxy
                proxyList.add(sProxyTmebaseStatusBarApi)
            }
            is com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseWindowApiProxy -> {
                proxyList.remove(sProxyTmebaseWindowApi)
                sProxyTmebaseWindowApi= bridgeProxy
                proxyList.add(sProxyTmebaseWindowApi)
            }
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Uses the same first-match dispatch as resetProxy(), but only assigns the slot. The previous
     * object for that slot is not removed from proxyList. Example: after reset() the list has
     * seventeen entries; setProxy(debugC) makes debugC the Debug slot and the list grows to
     * eighteen, still holding debugDefault. Calling setProxy(debugC) again adds a second copy,
     * making nineteen. Returns false for an argument that matches no proxy interface.
     */
    fun setProxy(bridgeProxy: ActivityLifecycleListener): Boolean {
        when(bridgeProxy) {
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebaseDebugApiProxy -> {
                sProxyTmebaseDebugApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebaseEventApiProxy -> {
                sProxyTmebaseEventApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebaseMessageApiProxy -> {
                sProxyTmebaseMessageApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebasePreformanceApiProxy -> {
                sProxyTmebasePreformanceApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebaseReportApiProxy -> {
                sProxyTmebaseReportApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.base.TmebaseSystemApiProxy -> {
                sProxyTmebaseSystemApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.bundle.TmebaseBundleApiProxy -> {
                sProxyTmebaseBundleApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.device.TmebaseBatteryApiProxy -> {
                sProxyTmebaseBatteryApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.device.TmebaseClipboardApiProxy -> {
                sProxyTmebaseClipboardApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.device.TmebaseNetworkApiProxy -> {
                sProxyTmebaseNetworkApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.device.TmebaseScreenApiProxy -> {
                sProxyTmebaseScreenApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.device.TmebaseVibrateApiProxy -> {
                sProxyTmebaseVibrateApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.jump.TmebaseJumpApiProxy -> {
                sProxyTmebaseJumpApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.location.TmebaseLocationApiProxy -> {
                sProxyTmebaseLocationApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseInteractApiProxy -> {
                sProxyTmebaseInteractApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseStatusBarApiProxy -> {
                sProxyTmebaseStatusBarApi = bridgeProxy
            }
            is com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseWindowApiProxy -> {
                sProxyTmebaseWindowApi = bridgeProxy
            }
            else -> {
                return false
            }
        }
        // Reached only after a branch matched, because the else branch returns early. The argument
        // is appended without any check for a copy already in the list.
        proxyList.add(bridgeProxy)
        return true
    }
}
