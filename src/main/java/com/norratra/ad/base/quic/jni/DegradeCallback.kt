package com.norratra.ad.base.quic.jni

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.NetResponse

/**
 * Called when a request cannot go over the preferred channel (QUIC) and has to be degraded; the
 * callback may resend it with the given request callback.
 */
interface DegradeCallback {
    fun call(request: Request, cause: String, callback: RequestTypeCallback<NetResponse>)
}
