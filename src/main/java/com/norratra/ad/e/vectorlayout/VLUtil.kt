/*
 * Prepares VL card data and card files for ad positions. convertAdToVLData turns an AdInfo into
 * the JSON the renderer reads. downloadVLIfNeed compares the card id taken from a URL with the id
 * cacheDb stores for the position; on a mismatch or a missing file it calls downloadVL.
 * downloadVL's wrapping listener reports timing and forwards events to a VLDownloadListener, which
 * updates cacheDb. reportVLCache reports, once per position, whether that position's configured
 * card is on disk.
 */
package com.norratra.ad.e.vectorlayout

import android.webkit.ValueCallback
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download.DownloadTask
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

internal object VLUtil {

    /**
     * Maps posId to the card id of its last completed download; VLDownloadListener writes it and
     * downloadVLIfNeed reads it.
     */
    val cacheDb = VectorLayoutCache()

    /**
     * Positions already reported by reportVLCache. It is a concurrent set, so checks and adds from
     * several threads stay consistent.
     */
    private val reportedPosIds = CopyOnWriteArraySet<String>()

    val dynamicGroupPosIDs = arrayListOf(
        "2891860716803883856",
        "5357888276617270348",
        "2852370657281356734",
        "6666377482398110236",
        "184"
    )

    /**
     * The result is {adinfo:{base, ui, customParam, entryPosId}, skiptext}, with a missing base,
     * ui or customParam becoming an empty object. Any error, such as customParam that is not JSON
     * object text, is logged. The object is then returned as built so far, which is empty because
     * adinfo is added last.
     */
    fun convertAdToVLData(adData: AdInfo): JSONObject {
        val mResData = JSONObject()
        try {
            val adJsonObj = JSONObject()
            adJsonObj.put(
                "base",
                adData.base?.run {
                    JSONObject(GsonUtils.toJson(this))
                } ?: JSONObject()
            )
            adJsonObj.put(
                "ui",
                adData.ui?.run {
                    JSONObject(GsonUtils.toJson(this)).apply {
                        // The video value is also put under video_url, next to the Gson-serialized
                        // ui fields.
                        adData.ui?.video?.let {
                            put("video_url", it)
                        }
                    }
                } ?: JSONObject()
            )
            adJsonObj.put(
                "customParam",
                adData.customParam?.takeIf { it.isNotBlank() }?.run {
                    JSONObject(this)
                } ?: JSONObject()
            )
            adJsonObj.put("entryPosId", adData.entryPosId)
            mResData.put("adinfo", adJsonObj)
            mResData.put("skiptext", "跳过")
        } catch (t: Throwable) {
            Logger2.errorWithThrowable("VLUtil", "convertSplashAdBeanToVLData error", t)
        }
        return mResData
    }

    /**
     * Saves the card to the VL cache dir as <vlFileName>.card. Progress, partial completion,
     * failure and pause are forwarded; start, connect and cancel are not.
     */
    fun downloadVL(vlFileName: String, vectorLayoutUrl: String, downloadListener: DownloadListener2?) {
        val startTime = System.currentTimeMillis()
        var costTime = 0L

        val fileDir = File(FileUtils2.getVectorLayoutCacheDir())
        val task = DownloadTask(
            dir = fileDir,
            fileName = "$vlFileName.card",
            url = vectorLayoutUrl
        )
        DownloadManager.getInstance(TmeAdsCore.context).download(
            task,
            vectorLayoutUrl,
            object : DownloadListener2 {
                override fun onStarted() {
                }

                override fun onConnecting() {
                }

                override fun onConnected(total: Long, isRangeSupport: Boolean, isPartialDownload: Boolean) {
                }

                override fun onProgress(finished: Long, total: Long, progress: Int) {
                    downloadListener?.onProgress(finished, total, progress)
                }

                override fun onPartialDownloadCompleted(
                    finished: Long,
                    realPartPreDownloadStrategy: Int,
                    totalSize: Long
                ) {
                    downloadListener?.onPartialDownloadCompleted(finished, realPartPreDownloadStrategy, totalSize)
                }

                override fun onFailed(error: DownloadError) {
                    downloadListener?.onFailed(error)
                }

                override fun onPaused() {
                    downloadListener?.onPaused()
                }

                override fun onCanceled() {
                }

                override fun onCompleted() {
                    costTime = System.currentTimeMillis() - startTime
                    AdEventReporter.report("vl_download", null, value = "1", extra = vectorLayoutUrl, timeCost = costTime)
                    downloadListener?.onCompleted()
                }

            }
        )
    }

    /**
     * Builds the same path downloadVL writes to. For example, a URL ending in /cards/abc.card maps
     * to <cache dir>abc.card.
     */
    fun isVLDownloaded(vectorLayoutUrl: String): Boolean {
        if (vectorLayoutUrl.isEmpty()) return false
        val cardId = getVLFileName(vectorLayoutUrl)
        val filePath = FileUtils2.getVectorLayoutCacheDir() + cardId + ".card"
        return File(filePath).exists()
    }

    /**
     * Returns true only when a download was started; the callback then hears true from
     * VLDownloadListener on completion. A null or empty URL gives the callback false, and a cache
     * hit gives it true; both cases return false.
     */
    fun downloadVLIfNeed(vectorLayoutUrl: String?, posId: String, callback: ValueCallback<Boolean>?): Boolean {
        if (vectorLayoutUrl.isNullOrEmpty()) {
            callback?.onReceiveValue(false)
            return false
        }
        val cardId = getVLFileName(vectorLayoutUrl)
        val cachedCardId = cacheDb.getString(posId, "")
        val cachedFile = File("${FileUtils2.getVectorLayoutCacheDir()}$cachedCardId.card")
        // A matching id whose file is gone still downloads again.
        if (cardId == cachedCardId && cachedFile.exists()) {
            callback?.onReceiveValue(true)
        }else {
            Logger2.info("VLUtil", "downloadVL $vectorLayoutUrl ")
            downloadVL(
                cardId, vectorLayoutUrl,
                VLDownloadListener(vectorLayoutUrl, posId, cardId, callback, cachedCardId, cachedFile)
            )
            return true
        }
        return false
    }

    /**
     * Takes the last path segment and cuts it at .card, so a/b/abc.card?v=2 gives abc. Without a /
     * or .card, the whole remaining text is kept.
     */
    fun getVLFileName(vectorLayoutUrl: String) = vectorLayoutUrl.substringAfterLast("/").substringBefore(".card")

    private fun isPreviewId(bundleID: String?): Boolean = bundleID?.contains("previewID") == true

    fun reportVLCache(posId: String) {
        if (!reportedPosIds.contains(posId)) {
            val posConfig = PosConfigManager.getPosConfig(posId)
            val vectorLayoutUrl = posConfig?.vectorLayoutUrl
            // A blank URL returns before the position is marked, so a later call can still report
            // once the config has a URL.
            if (vectorLayoutUrl.isNullOrBlank()) return
            // add returns false when another thread added posId after the contains check, so only
            // one caller reports.
            if (!reportedPosIds.add(posId)) return
            val result = if (isVLDownloaded(vectorLayoutUrl)) "1" else "0"
            AdEventReporter.report("vlcache", null, posId = posId, value = result, extra = vectorLayoutUrl)
        } else {
            Logger2.debug("VLUtil", "$posId already report")
        }
    }
}
