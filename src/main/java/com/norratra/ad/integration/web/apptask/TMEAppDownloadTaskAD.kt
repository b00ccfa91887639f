/*
 * Serves an app-download task ad for one placement. It loads an ad from the placement's cache or
 * from the network, then drives the click, download, app-open and reward steps, reporting each to
 * the ad and to the caller's listener. loadAd must run first, because it records the channel type
 * that the expose and click reports attach, and it caches online ads and their package names under
 * posId. performClick either opens an installed app through openApp, where AppOpenTracker decides
 * reward or failure, or registers a download-status listener before calling the ad's click. Reward
 * receipt and a failed download both delete the ad's cache entry by its ticket.
 */
package com.norratra.ad.integration.web.apptask

import android.content.Context
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import com.qq.e.tg.download.interfaces.APKDownloadListener
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.download.DownloadBusinessDataManager
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.integration.nativead.TMES2SNativeAd
import com.norratra.ad.appopen.task.AppOpenTracker
import com.norratra.ad.appopen.task.ResultCallback
import org.json.JSONObject

/**
 * Holds the placement id and the caller's listener for its lifetime, and keeps the channel type
 * from its latest loadAd call.
 */
class TMEAppDownloadTaskAD(
    private val context: Context,
    private val posId: String,
    private val listener: TMEAppDownloadTaskAdListener
) {
    /**
     * Null until loadAd runs, or when custom_param has no String channel_type; getExtraJsonStr
     * then returns null, so expose and click events carry no extra.
     */
    private var channelType: String? = null

    /**
     * Runs on the SDK's worker. A null ad, or a missing or empty ticket, only logs, and the cache
     * is left unchanged.
     */
    fun deleteCache(ad: TMENativeAdAsset?) {
        ViewUtils.post {
            // as? yields null when the extra is absent or is not a String, so both cases take the
            // invalid-ticket branch.
            val ticket = ad?.getExtra("ticket") as? String
            if (ticket == null || ticket.isEmpty()) {
                Logger.info(TAG, "deleteCache, fail, ticket invalid")
                return@post
            }
            Logger.info(TAG, "deleteCache, delete cache success")
            DownloadBusinessDataManager.removeAd(
                posId = posId,
                key = ticket
            )
        }
    }

    fun loadAd(loadAdParamsBuilder: LoadAdParams.Builder) {
        // Sends the package names already cached for this posId as one pipe-joined value, e.g.
        // [a.b, c.d] becomes "a.b|c.d".
        loadAdParamsBuilder.customParam(
            "pkg_name_resources",
            DownloadBusinessDataManager.getPackageNames(posId).joinToString("|")
        )
        val loadAdParams = loadAdParamsBuilder.build()
        val extraParam = loadAdParams.getMap("custom_param") ?: emptyMap()
        // Overwritten on every loadAd call; a missing or non-String value resets it to null.
        channelType = extraParam["channel_type"] as? String
        // try every cached ad until one can be parsed
        for (cacheAd in DownloadBusinessDataManager.getCacheAds(posId)) {
            // A fresh parser is made for each cached entry, and getS2SRequestParams runs with the
            // built params before each parse; the first non-null asset is delivered and no network
            // request is made.
            val parser = TMES2SNativeAd(context, posId)
            parser.getS2SRequestParams(1, loadAdParams)
            val adAsset = parser.parseSingleS2SData(cacheAd.second)
            if (adAsset != null) {
                Logger.info(TAG, "loadAd from cache")
                listener.onAdLoad(adAsset)
                return
            }
        }
        Logger.info(TAG, "loadAd from online")
        // Reached only when no cached entry parses; requests one ad and uses only the first of the
        // returned list.
        TMENativeAD(context, posId, object : TMENativeAdListener {
            override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
                val ad = adList.firstOrNull()
                if (ad == null) {
                    listener.onAdLoadFail("no ad")
                    return
                }

                // expires_time is multiplied by 1000, e.g. 600 becomes 600000; if it is absent or
                // not a Long, such as an Int, it becomes 0 and the ad is not cached.
                val expiredTime =
                    ((ad.getExtra("expires_time") as? Long) ?: 0L) * 1000L
                val adInfoJsonStr = ad.getExtra("adInfoJson") as? String
                val ticket = ad.getExtra("ticket") as? String
                // An ad is cached only with a positive expiry, a non-empty adInfoJson and a
                // non-empty ticket; the ticket is the key that deleteCache later removes.
                if (expiredTime > 0L &&
                    adInfoJsonStr != null && adInfoJsonStr.isNotEmpty() &&
                    ticket != null && ticket.isNotEmpty()
                ) {
                    DownloadBusinessDataManager.cacheAd(
                        posId = posId,
                        expiredTime = expiredTime,
                        key = ticket,
                        adStr = adInfoJsonStr
                    )
                }

                (ad.getExtra("pkg_name") as? String)?.let {
                    Logger.info(
                        TAG,
                        "cachePackageName, posId:$posId, pkgName:$it"
                    )
                    // The package name is cached even when the ad itself is not, so later loadAd
                    // calls still send it in pkg_name_resources.
                    DownloadBusinessDataManager.cachePackageName(
                        posId = posId,
                        packageName = it
                    )
                }

                // Delivered whether or not caching happened.
                listener.onAdLoad(ad)
            }

            override fun onAdError(error: AdError) {
                listener.onAdLoadFail(error.toString())
            }
        }).loadAd(1, loadAdParams)
    }

    fun reportExpose(ad: TMENativeAdAsset?, isLooseMode: Boolean) {
        // Only loose mode reports an expose; otherwise nothing is sent.
        if (ad == null || !isLooseMode) {
            return
        }

        val extra = getExtraJsonStr()
        val exposeParams = if (!extra.isNullOrEmpty()) {
            HashMap<String, Any>().apply {
                put("extra_msg_json_str", extra)
            }
        } else {
            null
        }

        // exposeParams is null, not an empty map, when there is no channel type.
        ad.onEvent("ad_app_task_download_banner_expose_loose", exposeParams)
    }

    private fun reportClick(ad: TMENativeAdAsset?, clickParam: Map<String, Any>? = null) {
        ad ?: return

        // A map is always sent, and it is empty when there is no channel type.
        val clickParams = HashMap<String, Any>()
        getExtraJsonStr()?.let {
            clickParams["extra_msg_json_str"] = it
        }
        ad.onEvent(
            "ad_app_task_open_banner_click",
            clickParams
        )
    }

    private fun getExtraJsonStr(): String? {
        // Builds a one-field JSON string by interpolation, e.g. channel type "x" gives
        // {"channel_type":"x"}; a null or empty channel type gives null.
        return channelType?.takeIf { it.isNotEmpty() }?.let {
            "{\"channel_type\":\"$channelType\"}"
        }
    }

    fun openApp(adAsset: TMENativeAdAsset): Boolean {
        Logger.info(TAG, "openApp")
        // Missing or wrongly typed extras default to an empty package name and a zero interval;
        // reward_time is read only as an Int.
        val packageName = adAsset.getExtra("pkg_name") as? String ?: ""
        val timeInterval = adAsset.getExtra("reward_time") as? Int ?: 0
        val tracker: AppOpenTracker =
            AppOpenTracker(packageName, timeInterval.toLong(),
                object : ResultCallback {
                    // On success the ad gets a reward event before the caller's onReward;
                    // otherwise the caller gets error 10001 with the tracker's interval.
                    override fun onResult(isAppOpened: Boolean, interval: Long) {
                        if (isAppOpened) {
                            adAsset.onMadEvent(MadReportEvent("reward"))
                            listener.onReward(interval)
                        } else {
                            listener.onAdRewardFail(
                                interval,
                                10001,
                                "not reach interval"
                            )
                        }
                    }
                }
            )

        // Returns what tracker.start() reports; performClick ignores this value.
        return tracker.start()
    }

    fun performClick(adAsset: TMENativeAdAsset) {
        val packageName = adAsset.getExtra("pkg_name") as? String
        Logger.info(TAG, "performClick, $packageName")
        // An installed app skips the download path: the click is reported, openApp runs, and no
        // download listener is registered.
        if (packageName != null && packageName.isNotEmpty() &&
            DeviceUtils.isAppInstalled(context, packageName)
        ) {
            reportClick(adAsset)
            openApp(adAsset)
            Logger.info(TAG, "performClick, installed, openApp")
            return
        }
        // Registered before callOnClick; each non-installed click makes a new listener with its
        // own once-only flag.
        GlobalSetting.registerTangramAPKDownloadListener(
            AppDownloadStatusListener(
                pkgName = packageName,
                ad = adAsset
            )
        )
        // getExtraJsonStr serves only as the non-empty check here; the payload nests channel_type
        // as an object, e.g. {"extra_msg_json_str":{"channel_type":"x"}}, and any JSON error falls
        // back to an empty string.
        val extraMsgJsonStr = try {
            getExtraJsonStr()?.let {
                val obj = JSONObject()
                val jsonObj = JSONObject()
                jsonObj.put("channel_type", channelType)
                obj.put("extra_msg_json_str", jsonObj)
                obj.toString()
            }
        } catch (e: Throwable) {
            null
        }
        adAsset.callOnClick(extraMsgJsonStr ?: "")
    }

    fun reportRewardReceive(ad: TMENativeAdAsset?) {
        Logger.info(TAG, "reportRewardReceive")
        // The reward-receive event is sent before the ad's cache entry is deleted by its ticket.
        ad?.onMadEvent(MadReportEvent("reward_receive", actionEntity = 80))
        deleteCache(ad)
    }

    /**
     * Filters download updates to one package and maps their status codes to ad events; a null
     * pkgName matches only updates whose pkgName is also null.
     */
    private inner class AppDownloadStatusListener(
        private val pkgName: String?,
        private val ad: TMENativeAdAsset
    ) :
        APKDownloadListener {
        private var downloadReported = false
        override fun onAPKStatusUpdate(info: MediaCustomDownloaderCallBackInfo) {
            if (pkgName != info.pkgName) {
                return
            }

            ViewUtils.post {
                try {
                    val status = info.status
                    if (TmeAdsCore.isTestEnvironment) {
                        Logger.info(TAG, "download info: ${info.pkgName} $status  ${info.eCode}")
                    }
                    // The caller sees every status of the matching package, including those no
                    // branch below handles.
                    listener.onDownloadStatusChange(status)
                    when (status) {
                        4 -> {
                            // reported only once per click
                            if (downloadReported) {
                                return@post
                            }
                            // The flag lives on this listener instance, so later status 4 updates
                            // for the same click send no event.
                            downloadReported = true
                            ad.onMadEvent(MadReportEvent("download", actionEntity = 82))
                        }
                        8 -> {
                            ad.onMadEvent(MadReportEvent("download", actionEntity = 83))
                        }
                        1 -> {
                            ad.onMadEvent(MadReportEvent("download", actionEntity = 84))
                            // Statuses 1 and 16 unregister the listener, so no later status from
                            // this download is handled.
                            GlobalSetting.unregisterTangramAPKDownloadListener()
                        }
                        // download failed
                        16 -> {
                            Logger.info(
                                TAG,
                                "performClick, download fail, delete ad cache"
                            )
                            // Removes the cached entry keyed by this ad's ticket, then stops
                            // listening.
                            deleteCache(ad)
                            GlobalSetting.unregisterTangramAPKDownloadListener()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the status handling is logged here and not rethrown.
                    Logger.errorWithThrowable(TAG, "registerAPKDownloadListener ", e)
                }
            }
        }
    }

    companion object {
        const val TAG = "TMEAppDownloadTaskAD"
    }
}
