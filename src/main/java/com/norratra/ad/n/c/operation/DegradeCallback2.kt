package com.norratra.ad.n.c.operation

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.NetResponse

/**
 * A splash ad request that cannot go over its preferred channel: the load's report notes the
 * degrade and its cause, and the request is sent again over plain HTTP with the given callback.
 */
class DegradeCallback2(private val actionReport: ActionReport?, private val useCache: Boolean) : DegradeCallback {

    override fun call(request: Request, cause: String, callback: RequestTypeCallback<NetResponse>) {
        Logger.info("OperationAdLoader", "degrade request, useCache:$useCache, cause:$cause")
        actionReport?.subAction = "degrade"
        actionReport?.extraInfo = cause
        HttpClient.getInstance().execute(request, callback)
    }
}
