/*
 * Success and failure callback for a domain probe request. Both outcomes write the shared
 * BooleanRef and then count the latch down once, so a thread awaiting the latch reads the probe
 * result after it is released.
 */
package com.norratra.ad.domain

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log.Logger2
import com.norratra.ad.e.proto.AdReport
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class DomainProbeCallback(
    private val domain: DomainModeChecker,
    adReport: AdReport?,
    private val success: Ref.BooleanRef,
    private val latch: CountDownLatch
) : RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, response: NetResponse) {
        Logger2.info("DomainModeChecker", "${request.url} 探测成功")
        // The flag is written before countDown so that the waiting thread sees it once await
        // returns.
        success.element = true
        // The response body is not read; it is closed here before the waiter is released.
        response.close()
        latch.countDown()
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        Logger2.info("DomainModeChecker", "${domain.key}:探测失败")
        // Failure writes false in the same order as success, so the waiter never proceeds before
        // the flag is set.
        success.element = false
        latch.countDown()
    }
}
