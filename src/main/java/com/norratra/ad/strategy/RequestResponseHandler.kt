/*
 * Bridges a ValueCallback to a RequestTypeCallback<String> for one request, passing a non-empty
 * string on as the response and reporting an empty one as a failure.
 */
package com.norratra.ad.strategy

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.common.log.Logger

class RequestResponseHandler<T>(private val callback: RequestTypeCallback<String>, private val request: Request) : ValueCallback<T> {


    override fun onReceiveValue(value: T) {
        // Any value that is not a String fails this cast.
        val configResult = value as String
        if (configResult.isNotEmpty()) {
            callback.onResponse(request, configResult)
        } else {
            callback.onFailure(request, HttpErrorException(-1))
            Logger.error("StrategiesManager", "[fetchConfig],onFailure")
        }
    }

}
