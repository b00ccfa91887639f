/*
 * Forwards calls from page script to the command layer. Each bridge call is wrapped as a JsCallReq
 * of method and args, serialized to JSON, and sent under CMD_DISPATCH_JSCALL2 with a null result
 * callback, so no reply reaches the page through this class. fromFullJsBridge always returns
 * false.
 */
package com.lordaren.lib_elbetix_webview.engine.webview.core

import webcore.JsBridgeCallback2
import com.lordaren.karaoke.lib_remoteview.model.RequestModel
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction
import com.lordaren.lib_elbetix_core.engine.action.JsCallReq
import com.lordaren.lib_elbetix_webview.engine.webview.WebViewCmdW2MManager
import com.lordaren.lib_elbetix_webview.engine.webview.log.H5LogManager
import remoteview.RequestHolder
import app.runtime2.SharedExecutorHolder

/**
 * 负责bridge的通信，
 * H5->java 默认路由到JsBridge请重写 fromJsBridge、fromFullJsBridge
 */
class JsBridgeCallback(private val iCmdApi : IElbeTixAction, private val elbeTixContext: ElbeTixContext) :
    JsBridgeCallback2 {
    /**
     * Logs the call with this object's hashCode and the page's initial URL, then sends the
     * request. The request's return value is ignored, so 1 is returned whatever the command layer
     * does.
     */
    override fun fromJsBridge(url: String?, method: String?, args: String?): Int {
        H5LogManager.getInstance().logcatWebViewH5Interactive(
            hashCode(),
            2,
            elbeTixContext.webInitParams.url,
            url
        )
        val req = JsCallReq(method, args)
        val model = RequestModel(WebViewCmdW2MManager.CMD_DISPATCH_JSCALL2, SharedExecutorHolder.getInstance().toJson(req))
        iCmdApi.request(RequestHolder(model, null))
        return 1
    }

    override fun fromFullJsBridge(url: String?): Boolean {
        return false
    }
}
