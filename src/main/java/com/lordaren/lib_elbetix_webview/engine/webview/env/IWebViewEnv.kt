/*
 * Contract for supplying web view plugins and pool init data, which WebViewApi forwards to one
 * implementation.
 */
package com.lordaren.lib_elbetix_webview.engine.webview.env

import com.lordaren.lib_elbetix_webview.pool.data.WebViewPoolInitData
import webplugin.WebViewPlugin

interface IWebViewEnv {

    fun getWebViewPluginList(): MutableList<WebViewPlugin>?

    fun getWebViewPoolInitData():WebViewPoolInitData

}
