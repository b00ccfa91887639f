/*
 * Reports a result to the callback held by the owner's ref, sending 0 for success and 1 for
 * failure; nothing is delivered once the ref is cleared.
 */
package com.norratra.ad.web.ad

import android.webkit.ValueCallback
import com.norratra.ad.log.Logger2

private const val TAG = "WebAdImpl"

/**
 * 上报任务
 */
class ReportTask(
        private val owner: CacheReleaseCallback<*>,
        private val success: Boolean) : () -> Unit {
    override fun invoke() {
        Logger2.info(TAG, "report suss res ${owner.ref.get() != null}")
        (owner.ref.get() as ValueCallback<Int>?)?.onReceiveValue(
            if (!success) {
                1
            } else {
                0
            })

    }

}
