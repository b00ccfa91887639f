/*
 * Resolves the Promise behind the holder's reference with a JSON object. It holds status 1 only
 * when success is true (false or null give 0), ret 0, and the holder's posId as pkgName.
 */
package com.norratra.ad.evvivo.bridge

import com.norratra.ad.common.log.Logger
import com.tencent.mtt.hippy.modules.Promise
import org.json.JSONObject

class DownloadResultTask(private val holder: EvvivoAdImpl.InstalledCheckCallback<*>, private val success: Boolean?) : Function0<Unit> {
    override fun invoke() {
        Logger.info("EvvivoAdImpl", "report download suss res ${holder.reference.get() != null} $success")

        val json = JSONObject()
        json.put("status", if(success == true) 1 else 0)
        json.put("ret", 0)
        json.put("pkgName", holder.posId)
        (holder.reference.get() as Promise?)?.resolve(json)
    }

}
