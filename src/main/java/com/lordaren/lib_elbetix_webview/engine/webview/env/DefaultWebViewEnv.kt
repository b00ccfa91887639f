/*
 * Fallback environment, and WebViewApi's starting one: it supplies no plugins and a fixed pool
 * setup.
 */
package com.lordaren.lib_elbetix_webview.engine.webview.env

import com.lordaren.lib_elbetix_webview.pool.data.WebViewPoolInitData
import webplugin.WebViewPlugin

class DefaultWebViewEnv : IWebViewEnv {
    override fun getWebViewPluginList(): MutableList<WebViewPlugin>? {
        return null
    }

    override fun getWebViewPoolInitData(): WebViewPoolInitData {
        // By position: system kernel off with pool size 0, x5 on with pool size 1, H5 bundle on.
        return WebViewPoolInitData(false, 0, true, 1, true)
    }
}
