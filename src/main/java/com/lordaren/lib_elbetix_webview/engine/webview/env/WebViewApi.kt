/*
 * Process-wide facade that forwards both environment queries to a swappable implementation,
 * starting with DefaultWebViewEnv.
 */
package com.lordaren.lib_elbetix_webview.engine.webview.env

import com.lordaren.lib_elbetix_webview.pool.data.WebViewPoolInitData
import webplugin.WebViewPlugin

object WebViewApi : IWebViewEnv {

    private var webViewEnv: IWebViewEnv = DefaultWebViewEnv()

    /**
     * Both getters delegate to the given environment from the next call on.
     */
    fun setWebViewEnv(webViewEnv: IWebViewEnv) {
        this.webViewEnv = webViewEnv
    }

    override fun getWebViewPluginList(): MutableList<WebViewPlugin>? {
        return webViewEnv.getWebViewPluginList()
    }

    override fun getWebViewPoolInitData(): WebViewPoolInitData {
        return webViewEnv.getWebViewPoolInitData()
    }
}
