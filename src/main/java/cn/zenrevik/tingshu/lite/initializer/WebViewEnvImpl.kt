/*
 * Describes the web view environment: pool settings come unchanged from a fresh DefaultWebViewEnv,
 * and the plugin list holds a single entry, the UniversalWebViewPlugin info.
 */
package cn.zenrevik.tingshu.lite.initializer

import com.lordaren.lib_elbetix_webview.engine.webview.env.DefaultWebViewEnv
import com.lordaren.lib_elbetix_webview.engine.webview.env.IWebViewEnv
import com.lordaren.lib_elbetix_webview.pool.data.WebViewPoolInitData

import app.webbridge.UniversalWebViewPlugin

import webplugin.WebViewPlugin

class WebViewEnvImpl : IWebViewEnv {
    override fun getWebViewPoolInitData(): WebViewPoolInitData {

        return DefaultWebViewEnv().getWebViewPoolInitData()
    }

    override fun getWebViewPluginList(): MutableList<WebViewPlugin> {

        // A new mutable list is built on each call.
        return arrayListOf(UniversalWebViewPlugin.getPluginInfo())
    }
}
