package com.norratra.ad.operation.loader

import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.log.Logger2
import com.norratra.ad.n.c.operation.AdLoadCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The live splash request's deadline: when it fires before the answer, it marks the request as
 * timed out (so the late answer is dropped) and fails the load. Fires at most once.
 */
class TimeoutTask(
    private val timeoutFlag: AtomicBoolean,
    private val callback: AdLoadCallback
) : Runnable {
    override fun run() {
        if (!timeoutFlag.compareAndSet(false, true)) return
        Logger2.debug("LiveSplashAdLoader", "loadOperationAd live request timed out")
        callback.onFail(AdLoadException(TIMEOUT_CODE, "实时广告请求超时"), null)
    }

    companion object {
        const val TIMEOUT_CODE = 4001109
    }
}
