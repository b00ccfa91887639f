/*
 * Creates a GET request for the given url on each call, with headers from TmeConfigManager built
 * with requestTime as the delay time.
 */
package com.norratra.ad.config2

import com.norratra.ad.base.net.Request
import com.norratra.ad.config.TmeConfigManager

class PosConfigRequestFactory(val url: String, val requestTime: Long?) : () -> Request {

    override fun invoke(): Request {
        val builder = Request.Builder()
        builder.withUrl(url)
        builder.addHeaders(TmeConfigManager.buildHeaders(delayTime = requestTime))
        builder.withMethod("GET")
        return builder.build()
    }
}
