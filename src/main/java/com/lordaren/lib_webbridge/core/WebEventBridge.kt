/*
 * Routes calls from a web page to registered plugins by action name, sends events back to the page
 * as JSON, and forwards host lifecycle, permission and activity results to plugins and proxy
 * workers. Construction adds the given WebBridgeApi to a process-wide list, which
 * sendEventToOtherWebs walks to reach other pages, and onDestroy2 takes it out again and swaps the
 * page for an empty one. addPlugin fills actionMap and moves any displaced plugin into
 * oldActionMap, and both onWebBridge overloads try those two maps in that order. Plugin
 * registration and most lifecycle forwarding lock on this instance.
 */
package com.lordaren.lib_webbridge.core

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import app.webbridge2.BridgeCallback
import app.webbridge2.BridgeCallbackImpl
import bridgecore.BridgeContext
import app.webbridge2.BridgeEventHandler
import app.webbridge2.BridgeEventManager
import app.webbridge2.BridgeEventSender
import app.webbridge2.BridgePlugin
import app.webbridge2.BridgeProxyManager
import app.webbridge2.BridgeReporter
import app.webbridge2.DefaultBridgeContext
import bridgecore.EmptyHostPage
import app.webbridge2.EventSender
import app.webbridge2.HostPage
import app.webbridge2.InvokeRunnable
import bridgelog.BridgeLogger
import bridgelog.GsonUtil
import java.util.concurrent.CopyOnWriteArrayList
import webbridge.WebBridgeApi

/**
 * bridgeProxyManager may be null; then every proxy-worker loop below is skipped and
 * getEventRegistry falls back to a default registry.
 */
open class WebEventBridge(libWebBridge: WebBridgeApi, webview: HostPage, bridgeProxyManager: BridgeProxyManager?) : BridgeContext {
    private val handler: Handler
    /**
     * Kept as var because onDestroy2 replaces it with an EmptyHostPage.
     */
    private var webview: HostPage
    private val plugins: MutableList<BridgePlugin>
    /**
     * Maps each action to the newest plugin that declared it.
     */
    private val actionMap: MutableMap<String?, BridgePlugin?>
    /**
     * Holds only the most recently displaced plugin per action: if plugins A, B and C all declare
     * "x" in that order, actionMap has C, oldActionMap has B, and A is reachable from neither map.
     */
    private val oldActionMap: MutableMap<String?, BridgePlugin?>
    /**
     * Read and cleared by onActivityResult, so each request code reaches its plugin at most once.
     */
    private var pluginsByRequestCode: MutableMap<Int?, BridgePlugin?> = LinkedHashMap()
    val bridgeProxyManager: BridgeProxyManager?
    private val defaultCallback: BridgeCallback
    private val bridgeContext: EventSender
    val jsBridge: BridgeEventManager

    val iLibWebBridge: WebBridgeApi

    init {
        this.iLibWebBridge = libWebBridge
        this.webview = webview
        this.bridgeProxyManager = bridgeProxyManager
        BridgeLogger.f(TAG, "WebEventBridge init, libwebbridgeList addLibWebBridge: $libWebBridge ${libWebBridge.bridge?.iWebView?.currentUrl() ?: "unknown"}")
        // Registering here makes this page a target of other bridges' sendEventToOtherWebs until
        // onDestroy2 removes it.
        libWebBridges.add(libWebBridge)

        // Bound to the main looper so callback2 and the cross-page broadcast always run on the UI
        // thread, whatever thread calls them.
        this.handler = Handler(Looper.getMainLooper())
        this.plugins = ArrayList()
        this.actionMap = LinkedHashMap()
        this.oldActionMap = LinkedHashMap()

        this.defaultCallback = BridgeCallbackImpl(this.webview)

        this.bridgeContext = BridgeEventSender(libWebBridge, this.webview)
        this.jsBridge = BridgeEventManager(this.bridgeContext)
    }

    /**
     * Returns false without touching the page when the page has not registered cmd. Otherwise data
     * is wrapped with code 0. If Gson throws, the page still gets an event, built as an error
     * wrapper with code -60 and the exception's cause in the message. The result is whatever the
     * page's sendEvent returns.
     */
    fun sendEvent(cmd: String, data: Any?): Boolean {
        if (!iLibWebBridge.bridge.eventRegistry.getEventState(cmd)) {
            BridgeLogger.i(TAG, "sendEvent: err, event= $cmd is unregistered !!!")
            BridgeReporter.reportSendEvent(cmd, "unregister")
            return false
        }

        var dataJson: String
        try {
            dataJson = GsonUtil.getsGson().toJson(BridgeBaseRspWrap(0L, data))
        } catch (e: Exception) {
            BridgeLogger.c(TAG, "sendEvent: err", e)
            dataJson = GsonUtil.getsGson().toJson(BridgeBaseRspErrWrap("send event err: " + e.cause, -60L, ""))
        }
        return webview.sendEvent(cmd, dataJson)
    }

    /**
     * Same checks and error path as sendEvent, but the already-serialized string becomes the data
     * value, so Gson writes it as a quoted JSON string, not as a nested object.
     */
    fun sendEventJson(cmd: String, dataJson: String): Boolean {
        if (!iLibWebBridge.bridge.eventRegistry.getEventState(cmd)) {
            BridgeLogger.i(TAG, "sendEvent: err, event= $cmd is unregistered !!!")
            BridgeReporter.reportSendEvent(cmd, "unregister")
            return false
        }

        var json: String
        try {
            json = GsonUtil.getsGson().toJson(BridgeBaseRspWrap(0L, dataJson))
        } catch (e: Exception) {
            BridgeLogger.c(TAG, "sendEvent: err", e)
            json = GsonUtil.getsGson().toJson(BridgeBaseRspErrWrap("send event err: " + e.cause, -60L, ""))
        }
        return webview.sendEvent(cmd, json)
    }

    /**
     * The lock keeps the actionMap and oldActionMap update and the plugins list consistent when
     * plugins are added from several threads.
     */
    fun addPlugin(plugin: BridgePlugin) {
        synchronized(this) {
            for (action in plugin.getActionSet()) {
                if (actionMap.containsKey(action)) {
                    BridgeLogger.i(TAG, "addPlugin: action err, action=" + action
                            + " exist in" + actionMap[action]!!.javaClass.name + ",current plugin is " + plugin.javaClass.name)
                    // the replaced plugin is kept as a fallback handler for this action
                    oldActionMap[action] = actionMap[action]!!
                    actionMap[action] = plugin
                } else {
                    actionMap[action] = plugin
                }
            }
            // The plugin joins the lifecycle list even if every one of its actions was already
            // claimed, so it still gets pause, resume, register and destroy calls.
            this.plugins.add(plugin)
        }
    }

    /**
     * Each plugin takes the lock separately; later entries in the list win any shared action.
     */
    fun addPlugins(plugins: List<BridgePlugin>) {
        for (plugin in plugins) {
            addPlugin(plugin)
        }
    }

    /**
     * Used as the page address in every action report below.
     */
    val url: String?
        get() {
            if (webview == null) {
                BridgeLogger.i(TAG, "getUrl, webview is null")
                return ""
            }
            return webview.currentUrl()
        }

    override fun getIWebView(): HostPage {
        return webview
    }

    /**
     * The page's event registrations live in the proxy manager; without one, a registry that
     * refuses every event.
     */
    override fun getEventRegistry(): BridgeEventHandler {
        return bridgeProxyManager ?: DefaultBridgeContext().eventRegistry
    }

    override fun getWebViewFragment(): Fragment? {
        return webview.baseFragment
    }

    override fun getLibWebBridge(): WebBridgeApi {
        return iLibWebBridge
    }

    fun attachKeyboardFragment(fragment: Fragment) {
        webview.attachKeyboardFragment(fragment)
    }

    /**
     * Bundle calls try the newest plugin from actionMap first; the replaced plugin is tried when
     * that call returns false, and answers alone when actionMap has none.
     */
    open fun onWebBridge(type: Int, action: String?, data: Bundle?, bridgeCallback: BridgeCallback?): Boolean {
        var result: Boolean
        if (action == null) {
            BridgeLogger.b(TAG, "onWebBridge return false,cause: action is null")
            return false
        }
        if (data == null) {
            BridgeLogger.b(TAG, "onWebBridge return false,cause: data is null")
            return false
        }

        // A caller that passes no callback gets replies through the default callback bound to this
        // page.
        val callback = if (bridgeCallback != null) bridgeCallback else defaultCallback
        val plugin = actionMap[action]
        if (plugin != null) {
            BridgeLogger.a(TAG, "onWebBridge: plugin=" + plugin.javaClass.name)
            result = plugin.onEvent(type, action, data, callback)
            // A false result from the newest plugin counts as "not handled", so the displaced
            // plugin gets the same call. The report says "done" if either returned true, otherwise
            // "proxyUnSupport".
            if (!result) {
                val oldPlugin = oldActionMap[action]
                if (oldPlugin != null) {
                    BridgeLogger.a(TAG, "onWebBridge: to mOldActionMap plugin=" + oldPlugin.javaClass.name)
                    result = oldPlugin.onEvent(type, action, data, callback)
                }
            }
            BridgeReporter.reportActionHandle(action, "bundle", if (result) "done" else "proxyUnSupport",
                    this.url)
            return result
        }
        // With no current plugin, the displaced one answers alone and its result is reported the
        // same way.
        val oldPlugin = oldActionMap[action]
        if (oldPlugin != null) {
            BridgeLogger.a(TAG, "onWebBridge: plugin=" + oldPlugin.javaClass.name)
            result = oldPlugin.onEvent(type, action, data, callback)
            BridgeReporter.reportActionHandle(action, "bundle", if (result) "done" else "proxyUnSupport",
                    this.url)
            return result
        }


        // Neither map knows the action, which is reported as "pluginUnSupport" rather than
        // "proxyUnSupport".
        BridgeLogger.b(TAG, "onWebBridge: unsupport web action: " + action)
        BridgeReporter.reportActionHandle(action, "bundle", "pluginUnSupport", this.url)
        return false
    }


    /**
     * JSON calls follow the same order as the Bundle overload.
     */
    open fun onWebBridge(type: Int, action: String?, data: String?, bridgeCallback: BridgeCallback?): Boolean {
        var result: Boolean
        if (action == null) {
            BridgeLogger.b(TAG, "onWebBridge return false,cause: action is null")
            return false
        }
        if (data == null) {
            BridgeLogger.b(TAG, "onWebBridge return false,cause: data is null")
            return false
        }

        val callback = if (bridgeCallback != null) bridgeCallback else defaultCallback
        val plugin = this.actionMap[action]
        // Only the report tag differs from the Bundle overload: "json" instead of "bundle".
        if (plugin != null) {
            BridgeLogger.a(TAG, "onWebBridge: plugin: [" + plugin.javaClass.name + "]")
            result = plugin.onEvent(type, action, data, callback)
            if (!result) {
                val oldPlugin = this.oldActionMap[action]
                if (oldPlugin != null) {
                    BridgeLogger.a(TAG, "onWebBridge: to mOldActionMap plugin=" + oldPlugin.javaClass.name)
                    result = oldPlugin.onEvent(type, action, data, callback)
                }
            }
            BridgeReporter.reportActionHandle(action, "json", if (result) "done" else "proxyUnSupport",
                    this.url)
            return result
        }

        val oldPlugin = this.oldActionMap[action]
        if (oldPlugin != null) {
            BridgeLogger.a(TAG, "onWebBridge: plugin=" + oldPlugin.javaClass.name)
            result = oldPlugin.onEvent(type, action, data, callback)
            BridgeReporter.reportActionHandle(action, "json", if (result) "done" else "proxyUnSupport",
                    this.url)
            return result
        }

        BridgeLogger.b(TAG, "onWebBridge: unsupport web action: $action")
        BridgeReporter.reportActionHandle(action, "json", "pluginUnSupport", this.url)
        return false
    }

    /**
     * Always replies through the default callback, posted to the main thread, so the reply arrives
     * after this method returns.
     */
    fun callback2(cmd: String, json: String) {
        postToMainThread { getBridgeCallback().callback(cmd, json) }
    }

    fun getBridgeCallback(): BridgeCallback {
        return defaultCallback
    }

    /**
     * The plugin lookup and removal run outside the lock. Every proxy worker receives the result
     * whatever the request code.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val plugin = this.pluginsByRequestCode[requestCode]
        plugin?.onActivityResult(requestCode, resultCode, data)
        this.pluginsByRequestCode.remove(requestCode)
        synchronized(this) {
            if (this.bridgeProxyManager != null) {
                val listener = this.bridgeProxyManager.getCurrentProxyList()
                if (listener != null) {
                    for (worker in listener) {
                        worker.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        }
    }

    /**
     * Only proxy workers are notified here; plugins receive onRegister instead.
     */
    fun onCreate() {
        synchronized(this) {
            if (this.bridgeProxyManager != null) {
                val listener = this.bridgeProxyManager.getCurrentProxyList()
                if (listener != null) {
                    for (worker in listener) {
                        worker.onCreate(this)
                    }
                }
            }
        }
    }

    /**
     * Order matters: plugins are destroyed and then cleared, so later pause or resume calls reach
     * none of them. Proxy workers follow. Then the bridge leaves the global list, and last the
     * page is replaced.
     */
    fun onDestroy2() {
        synchronized(this) {
            for (plugin in plugins) {
                plugin.onDestroy()
            }
            plugins.clear()
            if (this.bridgeProxyManager != null) {
                val listener = this.bridgeProxyManager.getCurrentProxyList()
                if (listener != null) {
                    for (worker in listener) {
                        worker.onDestroy(this)
                    }
                }
            }
            BridgeLogger.f(TAG, "libwebbridgeList onDestroy,removeLibWebBridge: $iLibWebBridge")
            // From here on, sendEventToOtherWebs on other bridges skips this page.
            libWebBridges.remove(iLibWebBridge)
            // swap in an empty page so later calls no longer reach the destroyed webview
            this.webview = EmptyHostPage()
        }
    }

    /**
     * Plugins are paused before proxy workers, and onResume2 keeps the same order.
     */
    fun onPause2() {
        synchronized(this) {
            for (plugin in plugins) {
                plugin.onPause()
            }
            if (this.bridgeProxyManager != null) {
                val listener = this.bridgeProxyManager.getCurrentProxyList()
                if (listener != null) {
                    for (worker in listener) {
                        worker.onPause(this)
                    }
                }
            }
        }
    }

    /**
     * Passes this bridge as the context each plugin keeps for later calls.
     */
    fun onRegister() {
        synchronized(this) {
            for (plugin in plugins) {
                plugin.onRegister(this)
            }
        }
    }

    /**
     * Permission results go only to proxy workers, never to plugins.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>?, grantResults: IntArray?) {
        synchronized(this) {
            if (this.bridgeProxyManager != null) {
                val listener = this.bridgeProxyManager.getCurrentProxyList()
                if (listener != null) {
                    for (worker in listener) {
                        worker.onRequestPermissionsResult(requestCode, permissions, grantResults)
                    }
                }
            }
        }
    }

    fun onResume2() {
        synchronized(this) {
            for (plugin in plugins) {
                plugin.onResume()
            }
            if (this.bridgeProxyManager != null) {
                val listener = this.bridgeProxyManager.getCurrentProxyList()
                if (listener != null) {
                    for (worker in listener) {
                        worker.onResume(this)
                    }
                }
            }
        }
    }

    override fun getProxyManager(): BridgeProxyManager? {
        return this.bridgeProxyManager
    }

    /**
     * Returns true at once; delivery happens later on the main thread. For example, with bridges
     * A, B and C registered and this call made from B, the posted loop calls handleWebEvent on A
     * and C with an empty first argument and skips B. A false result from a page is only logged.
     */
    override fun sendEventToOtherWebs(cmd: String?, param: Any?): Boolean {
        postToMainThread {
            for (bridge in libWebBridges) {
                if (bridge == iLibWebBridge || bridge.handleWebEvent("", cmd, param)) {
                    continue
                }
                BridgeLogger.b(TAG, "send err:$bridge, $cmd $param")
            }
        }
        return true
    }

    fun postToMainThread(runnable: () -> Unit) {
        // InvokeRunnable adapts the Kotlin lambda to the Runnable that Handler.post expects.
        this.handler.post(InvokeRunnable(runnable))
    }

    override fun getWebviewRef(): HostPage {
        return this.webview
    }

    companion object {
        private const val TAG: String = "WebEventBridge"

        /**
         * A copy-on-write list lets the posted broadcast loop walk a snapshot while bridges add or
         * remove themselves on other threads.
         */
        val libWebBridges: CopyOnWriteArrayList<WebBridgeApi> = CopyOnWriteArrayList()
    }
}
