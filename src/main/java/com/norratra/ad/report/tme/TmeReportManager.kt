/*
 * Sends tracking GET requests for ad feedback, exposure, clicks and blank pages. Feedback,
 * exposure and click each pick a URL in one of two ways. When report.useCommonUrl is 1, the URL
 * comes from getTrackingNoJudge. Otherwise it is a per-ad URL stamped by addEventParams. The
 * chosen URL goes to sendTrackingUrl, which drops null or empty URLs and enqueues the rest on
 * HttpClient with a TmeReportCallback. Exposure and click then enqueue their third-party URLs
 * directly. Exposure also reads and sets the ad's tmeExposeTracked flag, which persists across
 * calls.
 */
package com.norratra.ad.report.tme

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log.Logger2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getTrackingNoJudge
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.util.ActivityStateTracker

internal object TmeReportManager {

    /**
     * Appends the time in whole seconds and the foreground flag with "&", which assumes the URL
     * already has a query. For example, "u?a=1" at 5000 ms while in the foreground gives
     * "u?a=1&eventsTime=5&onForeground=true". An empty input returns empty, so the sender later
     * drops it.
     */
    fun addEventParams(url: String): String {
        if (url.isEmpty()) return ""
        return "$url&eventsTime=${System.currentTimeMillis() / 1000}&onForeground=${ActivityStateTracker.isForeground}"
    }

    fun reportFeedback(ad: AdInfo, type: String) {
        // Only AMS ads are excluded. Any other ad, TME or not, continues.
        if (ad.isAMSAd()) return
        // The common URL is used unchanged, without event params or action. For the nfbUrl path,
        // "close" yields nfbUrl plus event params plus "&action=close". A missing or empty nfbUrl
        // returns without sending.
        val fbUrl = if (ad.report?.useCommonUrl == 1) {
            ad.getTrackingNoJudge("feedback")
        } else {
            ad.report?.nfbUrl?.takeIf { it.isNotEmpty() }
                ?.let { addEventParams(it) + "&action=${type}" }
                ?: return
        }
        sendTrackingUrl(fbUrl, "tme负反馈")
    }

    fun reportClose(ad: AdInfo) {
        reportFeedback(ad, "close")
    }

    fun reportSkip(ad: AdInfo) {
        reportFeedback(ad, "skip")
    }

    /**
     * 曝光上报：useCommonUrl 为 1 时使用通用 tracking 链接，否则使用 apurl；
     * 之后上报第三方曝光链接。
     */
    fun reportExposure(ad: AdInfo, ignoreRepeat: Boolean) {
        Logger2.debug("TMEReportManager", "触发调用曝光监控")
        if (!ad.isTmeAd()) {
            Logger2.debug("TMEReportManager", "触发调用曝光监控 不是TME广告 不触发")
            return
        }
        // ignoreRepeat set to true sends again even when the flag is already set.
        if (!ignoreRepeat && ad.tmeExposeTracked.get()) {
            Logger2.debug("TMEReportManager", "trackExpoUrl, strict expose already tracked")
            return
        }
        // The flag is set before the URL is checked, so an ad with an empty exposure URL is still
        // marked as tracked.
        ad.tmeExposeTracked.set(true)

        val exposeUrl = if (ad.report?.useCommonUrl == 1) {
            ad.getTrackingNoJudge("expo")
        } else {
            // An empty apurl stays empty through addEventParams, and sendTrackingUrl then logs and
            // drops it.
            ad.report?.apurl.orEmpty().let { addEventParams(it) }
        }
        sendTrackingUrl(exposeUrl, "TME严口径曝光")

        // 第三方曝光监测
        ad.report?.thirdPartyExposureUrls?.let { thirdPartyTracking ->
            thirdPartyTracking.forEach { url ->
                if (SdkEnv.isDebuggable()){
                    Logger2.debug("TMEReportManager", "tracking thirdPartyTracking click url: $url")
                }
                // return@forEach skips only this URL.
                if (url.isNullOrEmpty()) {
                    Logger2.warn("TMEReportManager", "第三方点击 url is empty")
                    return@forEach
                } else {
                    Logger2.debug("TMEReportManager", "TME[第三方点击]上报链接 $url")
                    // Third-party URLs are sent as is, without event params, even when the main
                    // exposure URL was empty.
                    HttpClient.getInstance().enqueue(
                        Request.Builder().withUrl(url).build(),
                        TmeReportCallback("第三方点击")
                    )
                }
            }
        }
    }

    /**
     * Enqueues the request and returns immediately. Its result is only logged by the callback.
     */
    fun sendTrackingUrl(url: String?, tag: String) {
        if (url.isNullOrEmpty()) {
            Logger2.warn("TMEReportManager", "$tag url is empty")
            return
        }
        Logger2.debug("TMEReportManager", "TME[$tag]上报链接 $url")
        HttpClient.getInstance()
            .enqueue(Request.Builder().withUrl(url).build(), TmeReportCallback(tag))
    }

    /**
     * 点击上报：useCommonUrl 为 1 时使用通用 tracking 链接，否则使用 rl；
     * 之后上报第三方点击链接。
     */
    fun reportClick(ad: AdInfo) {
        Logger2.debug("TMEReportManager", "[trackClickUrl]")
        if (!ad.isTmeAd()) {
            Logger2.debug("TMEReportManager", "触发点击上报 不是TME广告 不触发")
            return
        }
        // Clicks have no repeat flag, so every call sends again.
        val clickUrl = if (ad.report?.useCommonUrl == 1) {
            ad.getTrackingNoJudge("click")
        } else {
            ad.report?.rl.orEmpty().let { addEventParams(it) }
        }
        sendTrackingUrl(clickUrl, "tme点击")

        // 第三方点击上报
        ad.report?.thirdPartyClickUrls?.let { thirdPartyTracking ->
            thirdPartyTracking.forEach { url ->
                if (SdkEnv.isDebuggable()){
                    Logger2.debug("TMEReportManager", "tracking thirdPartyTracking click url: $url")
                }
                // Empty entries are logged and skipped, and the loop goes on.
                if (url.isNullOrEmpty()) {
                    Logger2.warn("TMEReportManager", "第三方点击 url is empty")
                } else {
                    Logger2.debug("TMEReportManager", "TME[第三方点击]上报链接 $url")
                    HttpClient.getInstance().enqueue(
                        Request.Builder().withUrl(url).build(),
                        TmeReportCallback("第三方点击")
                    )
                }
            }
        }
    }

    /**
     * errorPages itself is the URL, with event params appended. A null or empty value only logs.
     */
    fun reportBlankUrl(errorPages: String?) {
        if (!errorPages.isNullOrEmpty()) {
            Logger2.debug("TMEReportManager", "report empty url is $errorPages")
            sendTrackingUrl(addEventParams(errorPages), "空包")
        } else {
            Logger2.debug("TMEReportManager", "report empty url is emptyUrl")
        }
    }

    /**
     * One instance is made per request. The tag only labels the log lines.
     */
    private class TmeReportCallback(
        private val tag: String?
    ) : RequestTypeCallback<NetResponse> {
        override fun onRequestStart() {}
        override fun onResponse(request: Request, response: NetResponse) {
            Logger2.debug("TMEReportManager", "TME[$tag]上报成功 ${response.code}")
            // The response is closed after its code is logged. Its body is never read.
            response.close()
        }

        /**
         * A failure is only logged. There is no retry.
         */
        override fun onFailure(request: Request, exception: HttpErrorException) {
            Logger2.debug("TMEReportManager", "TME[$tag]上报失败,error:$exception")
        }
    }
}
