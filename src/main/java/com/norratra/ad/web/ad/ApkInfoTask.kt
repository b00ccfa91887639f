/*
 * Looks up download info for one package through the Tangram ad manager and posts either a report
 * task or an error task to the main thread, and that task answers the stored callback.
 */
package com.norratra.ad.web.ad

import android.webkit.ValueCallback
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.log.Logger2

private const val TAG = "WebAdImpl"

class ApkInfoTask(
        internal val apkName: String,
        val callback: ValueCallback<String>)
    : () -> Unit {
    override fun invoke() {
        try {
            Logger2.info(TAG, "getApkInfo name :$apkName ")
            val apkInfo = TangramAdManager.getInstance().adActionTrigger.getApkInfo(apkName)
            ViewUtils.runOnMainThread(DownloadInfoReportTask(this,apkInfo))
        } catch (e: Exception) {
            // Any exception from the lookup still answers the callback, with the error task.
            ViewUtils.runOnMainThread(DownloadInfoErrorTask(this))
        }
    }
}
