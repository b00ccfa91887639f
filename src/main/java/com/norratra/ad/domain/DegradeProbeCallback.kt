/*
 * Failure hook for a domain probe. When the request degrades, it records failure in the shared
 * BooleanRef and counts the shared latch down, so the thread awaiting that latch can read the
 * outcome.
 */
package com.norratra.ad.domain

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log.Logger2
import com.norratra.ad.e.proto.AdReport
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class DegradeProbeCallback(
    private val domain: DomainModeChecker,
    adReport: AdReport?,
    private val success: Ref.BooleanRef,
    private val latch: CountDownLatch
): DegradeCallback {

    override fun call(
        request: Request,
        cause: String,
        callback: RequestTypeCallback<NetResponse>
    ) {
        Logger2.info("DomainModeChecker", "${domain.key}:DowngradeCallback 探测失败")
        // The flag is set before countDown so that it is visible once await returns in the waiting
        // thread.
        success.element = false
        latch.countDown()
    }
}
