/*
 * Sends the splash SDK's two server calls over the shared HttpClient. fetchSplashAd posts an ad
 * request as JSON. A one-shot flag guards its callback, and a delayed timeout task and the HTTP
 * answer race for that flag, so the caller hears at most one failure or response. fetchAdConfig
 * gets the positions' config from a URL that ApiProxy builds, and hands the callback straight to
 * the client.
 */
package com.norratra.ad.internal.net.ad

import android.content.Context
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.proxy.ApiProxy
import com.norratra.ad.common.proxy.ProxyRegistry
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.internal.api.ad.AdRequest
import com.norratra.ad.operation.external.AdLoaderParams
import com.norratra.ad.util.GsonUtils
import java.util.concurrent.atomic.AtomicBoolean

/** The TME splash SDK's server API: the positions' config and a position's splash ad. */
object TmeAdApi {

    /**
     * Posts [request] as JSON to the position's ad domain; [callback] hears the answer's text, or
     * a failure (-500 when no answer came within [timeout] ms, if it is set).
     */
    fun fetchSplashAd(domain: String, timeout: Int, request: AdRequest, callback: RequestTypeCallback<String>) {
        // A value that does not start with "http" is taken as a host and gets the https scheme in
        // front. One that starts with "http" or "https" is used as it is.
        val url = if (domain.startsWith("http")) domain else "https://$domain"
        val httpRequest = Request.Builder().withUrl(url).withMethod("POST")
            .withRequestBody(RequestBody2.create(GsonUtils.toJson(request), MediaType2.JSON)).build()
        // The timeout task and the HTTP callbacks share this flag. Whichever flips it from false
        // to true first delivers its outcome, and any later one is dropped.
        val done = AtomicBoolean(false)
        // With a timeout of 0 or less no timer is set, and the caller waits as long as the HTTP
        // client does.
        if (timeout > 0) {
            ExecutorUtils.postDelayed(Runnable {
                // For example, with timeout 3000 and no answer after 3000 ms, the caller gets -500
                // "timeout". An answer that comes later finds the flag set and is ignored.
                if (done.compareAndSet(false, true)) callback.onFailure(httpRequest, HttpErrorException(-500, "timeout"))
            }, timeout.toLong())
        }
        HttpClient.getInstance().request(httpRequest, object : RequestTypeCallback<String> {
            // The start is passed on without the flag, so it can reach the caller even after the
            // timeout has already failed the request.
            override fun onRequestStart() = callback.onRequestStart()

            override fun onFailure(request: Request, error: HttpErrorException) {
                if (done.compareAndSet(false, true)) callback.onFailure(request, error)
            }

            override fun onResponse(request: Request, response: String) {
                if (done.compareAndSet(false, true)) callback.onResponse(request, response)
            }
        })
    }

    fun fetchAdConfig(context: Context?, appId: String, loaderParams: AdLoaderParams, callback: RequestTypeCallback<String>) {
        // The query carries the app id as mid and the load's trace id, and ApiProxy puts its base
        // URL in front.
        val url = ProxyRegistry.instance.get(ApiProxy::class.java)
            .buildUrl("sdk/splash/config?mid=$appId&traceId=${loaderParams.traceId}")
        // The Builder's default method is used, and the callback gets the client's answers
        // directly, with no timeout of its own.
        HttpClient.getInstance().request(Request.Builder().withUrl(url).build(), callback)
    }
}
