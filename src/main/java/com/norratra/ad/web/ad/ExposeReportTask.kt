/*
 * Reports an exposure outcome to the callback held by the owner's reference, sending 0 for success
 * and 1 for failure; if the reference has been cleared, only the log line runs.
 */
package com.norratra.ad.web.ad

import android.webkit.ValueCallback
import com.norratra.ad.log.Logger2

private const val TAG = "WebAdImpl"

class ExposeReportTask(
        private val owner: WebAdBridge.BooleanCallback<*>,
        private val success: Boolean) : () -> Unit {
    override fun invoke() {
        Logger2.info(TAG, "exposeAd suss res ${owner.reference.get() != null}")
        (owner.reference.get() as ValueCallback<Int>?)?.onReceiveValue(
                if (!success) {
                    1
                } else {
                    0
                })
    }
}
