package com.norratra.ad.j.f.f

import android.webkit.ValueCallback
import org.json.JSONObject

/**
 * Answers a web page's reward ad call: the result code with its message, and the ad's token,
 * pass-through params and ad info when there are any.
 */
object RewardCallbackHelper {

    @JvmStatic
    fun notifyResult(ret: Int, msg: String?, token: String?, extParam: String?, callback: ValueCallback<Any?>?,
                     adInfo: String? = null) {
        val result = JSONObject()
        result.put("ret", ret)
        result.put("msg", msg ?: "")
        token?.let { result.put("token", it) }
        extParam?.let { result.put("extParam", it) }
        adInfo?.let { result.put("adInfo", it) }
        callback?.onReceiveValue(result)
    }
}
