/*
 * Answers the owning task's callback with a JSON string whose ret field is 1, which marks a failed
 * lookup.
 */
package com.norratra.ad.web.ad

import org.json.JSONObject

class DownloadInfoErrorTask(
        private val owner: ApkInfoTask,
        ) : () -> Unit {
    override fun invoke() {
        val cb = owner.callback
        val ret = JSONObject()
        ret.put("ret",1)
        cb.onReceiveValue(ret.toString())
    }
}
