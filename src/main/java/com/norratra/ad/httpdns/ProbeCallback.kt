/*
 * Completes one blocking sendProbe call. Each outcome sets the shared success flag and then counts
 * the latch down once, which releases the thread waiting in sendProbe.
 */
package com.norratra.ad.httpdns

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.e.proto.AdReport
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log.Logger2
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * 探测结果回调
 */
internal class ProbeCallback(url: String, ip: String, report: AdReport, val success: Ref.BooleanRef, private val latch: CountDownLatch) :
    RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {

    }

    override fun onResponse(request: Request, response: NetResponse) {
        Logger2.info(
            "HttpDnsResolver",
            "${request.url} 探测成功"
        )
        // The flag is set before countDown so the waiting thread reads it after await. The
        // response is closed here because nothing else handles it.
        success.element = true
        response.close()
        // counting 0
        latch.countDown()
    }

    override fun onFailure(request: Request, e: HttpErrorException) {
        Logger2.info(
            "HttpDnsResolver",
            " 探测失败"
        )
        success.element = false
        // counting 0
        latch.countDown()
    }
}
