/*
 * Loads pages, reports the last path and exposes an optional WebViewProxy.
 */
package com.lordaren.lib_elbetix_core.engine

import app.webview2.WebViewProxy

interface IWebViewBase {

    fun loadWebPage(url: String)
    fun getLastPath(): String
    fun getWebViewProxy(): WebViewProxy?

}
