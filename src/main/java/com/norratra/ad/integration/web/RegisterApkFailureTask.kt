/*
 * A task that takes no arguments and answers the page's response callback with a JSON object
 * holding ret 1; TMEWebAD posts it when listener registration throws.
 */
package com.norratra.ad.integration.web

import com.norratra.ad.web.bridge.JsBridge
import org.json.JSONObject

class RegisterApkFailureTask constructor(private val responseCallback: JsBridge.ResponseCallback) : () -> Unit {
    override fun invoke() {
        val jsonObject = JSONObject()
        jsonObject.put("ret", 1)
        responseCallback.onResponse(jsonObject)
    }

}
