/*
 * Passes 0 to the ValueCallback behind the holder's reference when success is true, and -1 when it
 * is false or null. A cleared reference skips the call.
 */
package com.norratra.ad.evvivo.bridge

import android.webkit.ValueCallback
import com.norratra.ad.common.log.Logger

class ValueCallbackTask(private val holder: EvvivoAdImpl.ReportCallback<*>, private val success: Boolean?) : Function0<Unit> {
    override fun invoke() {
        Logger.info("EvvivoAdImpl", "report suss res ${holder.reference.get() != null}")
        (holder.reference.get() as ValueCallback<Int>?)?.onReceiveValue(
            if (success != true) -1 else 0
        )
    }

}
