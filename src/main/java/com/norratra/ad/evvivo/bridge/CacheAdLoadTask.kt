/*
 * Rebuilds an ad from a response cached on disk under the MD5 of the ticket, and reports the
 * outcome to the owner on the main thread. A non-empty cache that parses into an ad goes to
 * handleLoadedAds. A parse that yields null reports error 10000. A missing, empty or unreadable
 * file reports 10001. Every outcome goes through the same callback.
 */
package com.norratra.ad.evvivo.bridge

import android.webkit.ValueCallback
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMES2SNativeAd
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2

class CacheAdLoadTask(val owner: EvvivoAdImpl, val ticket: String, val nativeAd: TMES2SNativeAd, val loadParams: LoadAdParams, private val posId: String, private val callback: ValueCallback<String>) : Runnable {
    override fun run() {
        var adsJson: String = "";
        Logger.info("EvvivoAdImpl", "getCacheAd ")
        try {
            // Read failures are only logged and leave adsJson empty, so they fall into the 10001
            // branch.
            adsJson = FileUtils2.readAdResponse(Md5Utils2.md5(ticket)) ?: ""
        } catch (e: Exception) {

            Logger.errorWithThrowable("EvvivoAdImpl", "getCacheAd error", e)
        }
        if (adsJson.isNotEmpty()) {
            nativeAd.getS2SRequestParams(1, loadParams)
            val ad = nativeAd.parseSingleS2SData(adsJson)
            if (ad != null) {
                ViewUtils.runOnMainThread {
                    owner.handleLoadedAds(posId, listOf(ad), callback, null, null)
                }
            } else {
                ViewUtils.runOnMainThread {
                    owner.notifyAdError(posId, AdError(10000, "no cache ad no asset"), callback)
                }
            }
        } else {
            ViewUtils.runOnMainThread {
                owner.notifyAdError(posId, AdError(10001, "no cache ad from cache"), callback)
            }
        }
    }
}
