package com.norratra.ad.core

import android.content.Context
import android.view.View
import com.norratra.ad.integration.IAdJSBridgeProxy

/**
 * The host's web view as the ad SDK's page bridge (JsBridge) sees it: the SDK adds its script
 * interface, evaluates script (with an X5 or a system ValueCallback, by isX5WebView) and loads
 * urls through it. A host that gives the SDK no client web view of its own keeps the defaults.
 */
interface IWebViewBridgeProxy {
    fun addJavascriptInterface(any: Any, name: String)

    fun evaluateJavascript(script: String, valueCallback: Any)

    fun loadUrl(url: String)

    fun setJavaScriptEnabled(enabled: Boolean)

    fun isX5WebView(): Boolean

    /** Creates a web view of the proxy's own; null: none. */
    fun createClientWebView(context: Context?): Boolean? = null

    fun destroy() {}

    /** The proxy's own web view, which only a proxy that creates one has. */
    fun getView(): View = throw IllegalStateException("no client web view")

    /** The bridge now serving the page. */
    fun updateBridge(bridge: IAdJSBridgeProxy?) {}
}
