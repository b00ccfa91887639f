package com.norratra.ad.j.f

import com.norratra.ad.integration.web.ExposeAdCallback

/**
 * Answers the page's "exposeAd" call with the exposure's result code (0 exposed, 1 failed), on
 * the thread it is run on (the UI thread, where ExposeAdCallback posts it).
 */
class ExposeResultTask(private val owner: ExposeAdCallback, private val result: Int?) : Runnable {
    override fun run() {
        owner.responseCallback.onResponse(result)
    }
}
