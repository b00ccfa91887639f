/*
 * Forwards each event to the page as a call to the named JS handler, passing the JSON as text; a
 * null bridge drops the event.
 */
package com.norratra.ad.web.ad

import com.norratra.ad.web.bridge.JsBridge
import com.norratra.ad.webdownload.WebResultListener
import org.json.JSONObject

/**
 * 上报处理器
 */
internal class BridgeHandler(private val webView: JsBridge?) : WebResultListener {
    override fun onEvent(handlerName: String, data: JSONObject) {
        webView?.callHandler(handlerName, data.toString(), null)
    }
}
