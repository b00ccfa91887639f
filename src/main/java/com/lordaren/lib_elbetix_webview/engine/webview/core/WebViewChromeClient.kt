/*
 * Bridges web-core chrome events. Received titles are sent as CMD_SET_TITLE commands, and alerts
 * are handled only when their URL is a pay URL, in which case they go to the WebView proxy's pay
 * handler together with the host activity. Progress changes are ignored.
 */
package com.lordaren.lib_elbetix_webview.engine.webview.core

import webcore.ChromeCallback
import webcore.WebViewInstance
import com.lordaren.karaoke.lib_remoteview.model.RequestModel
import com.lordaren.lib_elbetix_core.engine.IWebViewBase
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction
import com.lordaren.lib_elbetix_webview.engine.webview.WebViewCmdW2MManager
import remoteview.RequestHolder
import app.common.util.ParamDecoder

class WebViewChromeClient(
    private val iCmdApi: IElbeTixAction,
    private val elbeTixContext: ElbeTixContext,
    private val baseApi: IWebViewBase
) : ChromeCallback {

    override fun onJsAlert(
        view: WebViewInstance?,
        url: String?,
        message: String?,
        jsResult: Any?
    ): Boolean {
        // Stays false when the URL is not a pay URL, when there is no proxy, or when the handler
        // yields null, since the safe call and ?: false cover each case.
        var isHandled = false
        if (ParamDecoder.isPayUrl(url)) {
            val webViewProxy = baseApi.getWebViewProxy()
            isHandled = webViewProxy?.handleMidasH5Pay(
                elbeTixContext.iElbeTix?.getActivity(),
                url,
                message,
                jsResult
            ) ?: false
        }
        return isHandled
    }

    override fun onReceivedTitle(view: WebViewInstance?, title: String?) {
        val model = RequestModel(WebViewCmdW2MManager.CMD_SET_TITLE, title)
        iCmdApi.request(RequestHolder(model, null))
    }

    override fun onProgressChanged(newProgress: Int) {
    }
}
