/*
 * Receives APK download status updates and, on the main thread, sends each one to the owning
 * task's action listener as a TMEAdApkDownloadEvent JSON. When an update has status 4 for a
 * package that is a key in the owner's adCache, it queues a SaveAdInfoTask on the serial executor
 * with that entry's pair of strings, then drops the entry.
 */
package com.norratra.ad.webdownload

import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import com.qq.e.tg.download.interfaces.APKDownloadListener
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.init.TmeAdsCore
import org.json.JSONObject

internal class ApkDownloadStatusListener(private val owner: WebDownloadTask) : APKDownloadListener {

  override fun onAPKStatusUpdate(infoList: MediaCustomDownloaderCallBackInfo?) {
    ViewUtils.runOnMainThread {
      try {
        if (TmeAdsCore.isTestEnvironment) {
          Logger2.info("WebDownloadTask", "download info: ${infoList?.pkgName} ${infoList?.status}  ${infoList?.eCode}")
        }
        val jsonObject = JSONObject()
        // A null update still produces an event, with status and ret of 0 and a blank pkgName.
        jsonObject.put("status", infoList?.status ?: 0)
        jsonObject.put("ret", infoList?.eCode ?: 0)
        jsonObject.put("pkgName", infoList?.pkgName ?: "")

        owner.actionListener?.onEvent("TMEAdApkDownloadEvent", jsonObject)
        // A null pkgName is looked up as a blank key, both here and in the arguments below.
        if (infoList != null && infoList.status == 4 && owner.adCache.containsKey(infoList.pkgName ?: "")) {
          Logger2.info("WebDownloadTask", "registerAPKDownloadListener update ad expire")
          // 更新该包名对应广告的过期信息
          ExecutorUtils.execute2(
              ExecutorType.SERIAL,
              SaveAdInfoTask(
              owner,
              true,
                  owner.adCache[infoList.pkgName ?: ""]?.first ?: "",
                  owner.adCache[infoList.pkgName ?: ""]?.second ?: ""
              )
          )
          // The task's arguments are read before this removal, and removing the entry means a
          // repeated status-4 update for the package queues no second save.
          owner.adCache.remove(infoList.pkgName)
        }
      } catch (e: Exception) {
        Logger2.errorWithThrowable("WebDownloadTask", "registerAPKDownloadListener ", e)
      }
    }
  }
}
