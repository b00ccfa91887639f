/*
 * Delivers the stored success flag to the BooleanPromiseCallback behind the holder's reference,
 * after logging whether it still exists. It does nothing once the reference is cleared.
 */
package com.norratra.ad.evvivo

import com.norratra.ad.integration.hippyad.BooleanPromiseCallback
import com.norratra.ad.integration.hippyad.SoftRefResultCallback
import com.norratra.ad.common.log.Logger

class ValueReceiveTask(private val holder: SoftRefResultCallback<*>, private val success: Boolean?) : Function0<Unit> {
    override fun invoke() {
        Logger.info("EvvivoAdManagerModule", "report suss res ${holder.reference.get() != null}")
        (holder.reference.get() as BooleanPromiseCallback?)?.onReceiveValue(
            success
        )
    }

}
