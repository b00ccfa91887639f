/*
 * A shared dispatcher, created lazily, that logs the requested QUIC flag with QUIC and DNS
 * management reported as off, then passes every request and callback to HttpClient's shared
 * instance.
 */
package com.norratra.ad.http

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.log.Logger2

internal class RequestDispatcher {

    fun requestByQuic(reqByQUIC: Boolean, request: Request,
                      callback: RequestTypeCallback<NetResponse>, degradeCallback: DegradeCallback) {
        Logger2.info("TMEAdNetworkManager", "reqByQUIC:$reqByQUIC, quicEnable:false,dnsManagerEnable:false")

        HttpClient.getInstance().execute(request, callback)
    }

    companion object {
        val instance by lazy { RequestDispatcher() }
    }
}
