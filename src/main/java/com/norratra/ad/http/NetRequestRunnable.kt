package com.norratra.ad.http

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback

/**
 * Builds the request on the worker thread and runs it there.
 */
class NetRequestRunnable(
    private val client: HttpClient,
    private val requestUnit: () -> Request,
    private val callback: RequestTypeCallback<NetResponse>
) : Runnable {
    override fun run() {
        client.execute(requestUnit(), callback)
    }
}
