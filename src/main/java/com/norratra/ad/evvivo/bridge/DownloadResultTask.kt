package com.norratra.ad.evvivo.bridge

import com.norratra.ad.common.log.Logger
import org.json.JSONObject

class DownloadResultTask(private val holder: EvvivoAdImpl.DownloadPromiseHolder, private val success: Boolean) : Function0<Unit> {
    override fun invoke() {
        Logger.info("EvvivoAdImpl", "report download suss res ${holder.promiseRef.get() != null} $success")

        // ret is always 0 here; the outcome is carried by status, which is 1 on success and 0
        // otherwise.
        val json = JSONObject()
        json.put("status", if(success) 1 else 0)
        json.put("ret", 0)
        json.put("pkgName", holder.pkgName)
        holder.promiseRef.get()?.resolve(json)
    }

}
