/*
 * Resolves the ApkInfoTask's promise, if set, with a HippyMap holding only ret = 1.
 */
package com.norratra.ad.evvivo.bridge

import com.tencent.mtt.hippy.common.HippyMap

class PromiseResolveTask(private val holder: EvvivoAdImpl.ApkInfoTask) : Function0<Unit> {
    override fun invoke() {
        holder.promise?.resolve(HippyMap().apply {
            pushInt("ret", 1)
        })
    }

}
