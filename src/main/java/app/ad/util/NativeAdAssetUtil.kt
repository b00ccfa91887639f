/*
 * Classifies a native ad asset by its ad type and network type, and sends a close-feedback event
 * through it. isImageAd and isVideoAd compare getADType() against fixed sets of NativeAdType
 * values, so an asset of any other type returns false for both.
 */
package app.ad.util

import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * Ad 数据类型判断
 */
fun TMENativeAdAsset.isImageAd(): Boolean {
    return getADType() == NativeAdType.IMAGE_LANDSCAPE || getADType() == NativeAdType.IMAGE_PORTRAIT || getADType() == NativeAdType.IMAGE_MIDDLE || getADType() == NativeAdType.IMAGE_SMALL || getADType() == NativeAdType.IMAGE_MIDDLE || getADType() == NativeAdType.IMAGE_LIST || getADType() == NativeAdType.BANNER_IMAGE
}

fun TMENativeAdAsset.isVideoAd(): Boolean {
    return getADType() == NativeAdType.VIDEO_PORTRAIT || getADType() == NativeAdType.VIDEO_LANDSCAPE || getADType() == NativeAdType.VIDEO_ANIM || getADType() == NativeAdType.VIDEO_SQUARE
}

/**
 * 判断广告网络类型是否为外部网络，排除AMS/MAD/TME
 *
 * @return 如果是外部网络返回true，否则返回false
 */
fun TMENativeAdAsset.isExternalNetwork(): Boolean {
    // These are exact, case-sensitive string comparisons, so a lowercase value such as "ams"
    // counts as external.
    return this.adNetworkType != "AMS" && this.adNetworkType != "MAD" && this.adNetworkType != "TME"
}

/**
 * 上报原生广告关闭事件
 *
 */
fun TMENativeAdAsset.reportCloseEvent() {
    // Only action "nfb" and feedbackAction "nfb_close" are set. Every other field keeps its
    // constructor default.
    val reportEvent = MadReportEvent(action = "nfb", feedbackAction = "nfb_close")
    reportEvent.let { this.onMadEvent(it) }
}
