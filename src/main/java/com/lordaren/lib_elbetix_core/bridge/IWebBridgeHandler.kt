/*
 * Declares the handler that serves WebView actions and JS bridge calls for a bridge center, and
 * which is released when its container is destroyed.
 */
package com.lordaren.lib_elbetix_core.bridge

import com.lordaren.karaoke.lib_remoteview.model.ResponseModel
import com.lordaren.lib_elbetix_core.engine.IWebEngineLifecycle
import remoteview.RequestHolder
import webbridge.WebBridgeController

interface IWebBridgeHandler {

    // 处理WebView动作
    fun handleWebViewAction(action: RequestHolder, iWebEngineLifecycle: IWebEngineLifecycle): ResponseModel

    // 处理JS桥动作
    fun fromJsBridge(url: String, method: String, args: String, libWebBridge: WebBridgeController): Int
    
    // 销毁
    fun destroy()

}
