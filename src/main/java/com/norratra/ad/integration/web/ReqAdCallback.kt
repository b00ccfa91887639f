/*
 * Forwards a web ad load result to the page: the value is cast to a nullable JSONObject, logged
 * only in the test environment, then passed as is to the response callback, so any other non-null
 * value throws at the cast.
 */
package com.norratra.ad.integration.web

import android.webkit.ValueCallback
import com.norratra.ad.log.Logger2
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.web.bridge.JsBridge
import org.json.JSONObject

class ReqAdCallback<T>(private val responseCallback: JsBridge.ResponseCallback) : ValueCallback<T> {
    override fun onReceiveValue(s: T) {
        val value: JSONObject? = s as JSONObject?
        if (TmeAdsCore.isTestEnvironment) {
            Logger2.info(TMEWebAD.TAG, "req rsp: $value")
        }
        responseCallback.onResponse(value)
    }
}
