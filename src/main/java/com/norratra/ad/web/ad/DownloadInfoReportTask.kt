/*
 * Turns download info into a JSON string with status, ret and pkgName and passes it to the owning
 * task's callback.
 */
package com.norratra.ad.web.ad

import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import org.json.JSONObject

class DownloadInfoReportTask(
    private val owner: ApkInfoTask,
    private val info: MediaCustomDownloaderCallBackInfo?
    ) : () -> Unit {
        override fun invoke() {
            val ret = JSONObject()
            // A null info gives status 0, ret 0 and an empty pkgName.
            ret.put("status",info?.status ?: 0)
            ret.put("ret",info?.eCode ?: 0)
            ret.put("pkgName",info?.pkgName ?: "")
            owner.callback.onReceiveValue(ret.toString())
        }
    }
