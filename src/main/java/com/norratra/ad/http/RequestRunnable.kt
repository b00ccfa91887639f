package com.norratra.ad.http

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.common.log.Logger

/**
 * Sends a request whose answer nobody waits for (a tracking url): runs it on the worker thread,
 * closes the answer and logs a failure.
 */
class RequestRunnable(
    private val client: HttpClient,
    private val request: Request
) : Runnable {
    override fun run() {
        client.execute(request, object : RequestTypeCallback<NetResponse> {
            override fun onRequestStart() {
            }

            override fun onFailure(request: Request, error: HttpErrorException) {
                Logger.warn("RequestRunnable", "request failed: ${error.message}")
            }

            override fun onResponse(request: Request, response: NetResponse) {
                response.close()
            }
        })
    }
}
