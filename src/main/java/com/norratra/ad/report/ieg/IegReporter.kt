/*
 * Fills placeholder tokens in IEG tracking URLs and sends each URL as a GET report through
 * MadReportManager. The is* predicates only classify a raw query, source, event or ExtraInfo into
 * reward, exposure-end or close cases, and they send nothing. Each report method takes a nullable
 * URL list and returns without sending when the list is null or empty; otherwise it sends one
 * request per URL, in list order. ExtraInfo carries the ad size and the flags that shape the
 * substitutions. IegEventType supplies the string values that are written into the type
 * placeholders.
 */
package com.norratra.ad.report.ieg

import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DisplayUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.report.model.AdReportEvent
import com.norratra.ad.report.model.MadReportManager

object IegReporter {

    /**
     * True only for these two exact strings; null, or a different casing, gives false.
     */
    fun isRewardEvent(query: String?): Boolean {
        return query == "video_see_time"  || query == "reward"
    }

    /**
     * Both conditions must hold. A null extraInfo counts as not ended, because the safe call
     * yields null, which is not equal to true.
     */
    fun isExposureEnd(querySource: String?, extraInfo: ExtraInfo?): Boolean {
        return querySource == "other" && extraInfo?.expoEnd == true
    }

    fun isCloseEvent(
        query: String?,
        queryActType: Int?,
        querySource: String?,
        queryEventCode: Int?,
        event: AdReportEvent?,
        extraInfo: ExtraInfo?
    ): Boolean {
        // Any one of four independent cases marks a close: a click with act type 4 and event code
        // 10002, a skip or close event name, a close coming from the reward-video-end source, or
        // an ExtraInfo flagged as auto close. Example: query "close" with querySource "other", no
        // event and no autoClose returns false.
        return (query == "click" && queryActType == 4 && queryEventCode == 10002) ||
                (event != null && (event.eventName == "nfb_skip" || event.eventName == "nfb_close")) ||
                (query == "close" && querySource == "reward_video_end") ||
                extraInfo?.autoClose == true
    }

    fun reportPlayEvents(
        urls: List<String>?,
        query: String?,
        extraInfo: ExtraInfo?
    ) {
        // An empty list is treated like null, so nothing is sent and no ExtraInfo is created.
        urls?.takeIf { it.isNotEmpty() }?.let {
            var extra = extraInfo
            // For reward queries the play event is forced to the reward type, and a default
            // ExtraInfo is created when none was passed. When the caller did pass an ExtraInfo,
            // that same instance has its playEvent overwritten.
            if (query == "reward") {
                extra = extra ?: ExtraInfo()
                extra.playEvent = IegReporter.IegEventType.AD_APK_PLAY_REWARD.value
            }

            it.forEach {
                // Other queries keep the caller's playEvent, and with no ExtraInfo the placeholder
                // becomes an empty string. The false flag makes the match case-sensitive.
                var playUrl = it.replace(
                    "{PLAY_EVENT_TYPE}",
                    extra?.playEvent.orEmpty(),
                    false
                )
                MadReportManager.sendGetReport(playUrl, query.orEmpty())
                Logger2.debug("IEGReporter", "reportIEG ${query}上报链接：$playUrl")
            }
        }
    }

    fun reportImpressions(
        impressionUrls: List<String>?,
        query: String?,
        videoType: Int?,
        extraInfo: ExtraInfo?
    ) {
        impressionUrls?.takeIf { it.isNotEmpty() }?.let {
            it.forEach {
                // Video types 1 and 3 report an endcard impression; every other value, including
                // null, reports a plain ad impression.
                val event = if (videoType == 1 || videoType == 3) {
                    IegReporter.IegEventType.ENDCARD_IMP
                } else {
                    IegReporter.IegEventType.AD_IMP
                }
                var impressionUrl =
                    it.replace("{IMP_EVENT_TYPE}", event.value, false)
                // Width and height are written only when both are non-zero; otherwise both
                // placeholders are blanked. For example, a 1080x0 ad sends empty values for both.
                if (extraInfo != null && extraInfo.adWidth != 0 && extraInfo.adHeight != 0) {
                    impressionUrl =
                        impressionUrl.replace("{AD_WIDTH}", "${extraInfo.adWidth}")
                    impressionUrl =
                        impressionUrl.replace("{AD_HEIGHT}", "${extraInfo.adHeight}")
                } else {
                    impressionUrl =
                        impressionUrl.replace("{AD_WIDTH}", "")
                    impressionUrl =
                        impressionUrl.replace("{AD_HEIGHT}", "")
                }

                MadReportManager.sendGetReport(impressionUrl, query.orEmpty())
                Logger2.debug("IEGReporter", "reportIEG ${query}上报链接：$impressionUrl")
            }
        }
    }

    fun reportExposureEnd(
        impressionUrls: List<String>?,
        query: String?,
        videoType: Int?,
        extraInfo: ExtraInfo?,
        duration: Long?
    ) {
        impressionUrls?.takeIf { it.isNotEmpty() }?.let {
            // Even when URLs are present, nothing is sent unless query is exactly "other" and
            // ExtraInfo marks the exposure as ended.
            if (query == "other" && extraInfo?.expoEnd == true) {
                it.forEach {
                    val event = if (videoType == 1 || videoType == 3) {
                        IegReporter.IegEventType.ENDCARD_IMP
                    } else {
                        IegReporter.IegEventType.AD_IMP
                    }
                    var impressionUrl =
                        it.replace("{IMP_EVENT_TYPE}", event.value, false)
                    // A null duration is written as 0.
                    if (impressionUrl.isNotEmpty()) {
                        impressionUrl =
                            impressionUrl.replace("{IMP_DURATION}", "${duration ?: 0}", false)
                    }
                    // At this point query is known to be "other", so no orEmpty fallback is
                    // needed.
                    MadReportManager.sendGetReport(impressionUrl, query)
                    Logger2.debug("IEGReporter", "reportIEG 曝光结束 ${query}上报链接：$impressionUrl")
                }
            }
        }
    }

    fun reportClicks(
        clickUrls: List<String>?,
        query: String?,
        videoType: Int?,
        duration: Long?
    ) {
        clickUrls?.takeIf { it.isNotEmpty() }?.let {
            it.forEach {
                val event = if (videoType == 1 || videoType == 3) {
                    IegReporter.IegEventType.ENDCARD_CLICK
                } else {
                    IegReporter.IegEventType.AD_CLICK
                }
                var clickUrl =
                    it.replace("{CLICK_EVENT_TYPE}", event.value, false)
                // A null duration leaves this placeholder empty, unlike the exposure-end report,
                // which writes 0.
                clickUrl =
                    clickUrl.replace("{PLAY_DURATION}", "${duration ?: ""}", false)

                MadReportManager.sendGetReport(clickUrl, query.orEmpty())
                Logger2.debug("IEGReporter", "reportIEG ${query}上报链接：$clickUrl")
            }
        }
    }

    fun reportSkips(
        skipUrls: List<String>?,
        query: String?,
        videoType: Int?,
        duration: Long?,
        extraInfo: ExtraInfo?
    ) {
        skipUrls?.takeIf { it.isNotEmpty() }?.let {
            it.forEach {
                // Endcard videos (types 1 and 3) give "2" whatever autoClose is. Other videos give
                // "0" for an auto close and "1" for a user skip.
                val type = if (videoType == 1 || videoType == 3) {
                    "2" //endcard
                } else {
                    if (extraInfo?.autoClose == true) {
                        "0"
                    } else {
                        "1"
                    }
                }
                var skipUrl =
                    it.replace("{SKIP_EVENT_TYPE}", type, false)
                // Both 0 and null blank the placeholder, so a duration of 0 is never sent; 1500
                // becomes "1500".
                skipUrl =
                    skipUrl.replace(
                        "{PLAY_DURATION}",
                        if (duration == 0L) {
                            ""
                        } else {
                            "${duration ?: ""}"
                        },
                        false
                    )
                MadReportManager.sendGetReport(skipUrl, query.orEmpty())
                Logger2.debug("IEGReporter", "reportIEG ${query}上报链接：$skipUrl")
            }
        }
    }

    /**
     * Width and height default to the full screen size, read at construction time, which needs
     * TmeAdsCore.context. playEvent defaults to empty, and reportPlayEvents writes it into URLs
     * unchanged.
     */
    class ExtraInfo(
        var adWidth: Int = DisplayUtils.getScreenWidth(TmeAdsCore.context),
        var adHeight: Int = DisplayUtils.getScreenHeight(TmeAdsCore.context),
        var playEvent: String = "",
        // 自动关闭区分于主动关闭，skip 事件上报时区分主动跳过/自动关闭
        var autoClose: Boolean = false,
        var expoEnd: Boolean = false
    ) {
        /**
         * Lists every property explicitly, because a plain class has no generated toString.
         */
        override fun toString(): String {
            return "ExtraInfo(adWidth=$adWidth, adHeight=$adHeight, playEvent='$playEvent', autoClose=$autoClose, expoEnd=$expoEnd)"
        }
    }

    /**
     * 上报事件类型
     */
    enum class IegEventType(
        val value: String
    ) {
        AD_IMP("ad_imp"),

        ENDCARD_IMP("endcard_imp"),

        AD_CLICK("ad_click"),

        ENDCARD_CLICK("endcard_click"),

        /**
         * Among the play values, only AD_APK_PLAY_REWARD is referenced in this object. The value
         * strings, not the enum names, are what end up in URLs.
         */
        AD_APK_PLAY_START("ad_apk_play_start"),

        AD_APK_PLAY_ONE_QUARTER("ad_apk_play_one_quarter"),

        AD_APK_PLAY_ONE_HALF("ad_apk_play_one_half"),

        AD_APK_PLAY_THREE_QUARTER("ad_apk_play_three_quarter"),

        AD_APK_PLAY_COMPLETE("ad_apk_play_complete"),

        AD_APK_PLAY_PAUSE("ad_apk_play_pause"),

        AD_APK_PLAY_RESUME("ad_apk_play_resume"),

        AD_APK_PLAY_REWARD("ad_apk_play_reward")
    }

}
