/*
 * Callback that, when invoked, answers the JS bridge callback with {"ret":1}; a null callback does
 * nothing.
 */
package com.norratra.ad.webdownload

import com.norratra.ad.web.bridge.JsBridge
import org.json.JSONObject

class CallbackOkLambda(private val callback: JsBridge.ResponseCallback?) : Function0<Unit> {
    override fun invoke() {
        callback?.let {
            val jsonObject = JSONObject()
            jsonObject.put("ret", 1)
            it.onResponse(jsonObject)
        }
    }
}
