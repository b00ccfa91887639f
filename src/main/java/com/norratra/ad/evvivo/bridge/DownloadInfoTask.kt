/*
 * Resolves the ApkInfoTask's promise, if set, with a HippyMap of download status, error code and
 * package name. A null info gives 0, 0 and an empty name.
 */
package com.norratra.ad.evvivo.bridge

import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import com.tencent.mtt.hippy.common.HippyMap

class DownloadInfoTask(val holder: EvvivoAdImpl.ApkInfoTask, val info: MediaCustomDownloaderCallBackInfo?) : Function0<Unit> {
    override fun invoke() {
        val m = HippyMap()
        m.pushInt("status", info?.status ?: 0)
        m.pushInt("ret", info?.eCode ?: 0)
        m.pushString("pkgName", info?.pkgName ?: "")
        holder.promise?.resolve(m)
    }

}
