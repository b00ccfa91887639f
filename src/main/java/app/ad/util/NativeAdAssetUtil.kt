package app.ad.util

import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * Ad 数据类型判断
 */
fun TMENativeAdAsset.isImageAd(): Boolean {
    // Types outside both lists count as neither image nor video ads.
    return aDType == NativeAdType.IMAGE_LANDSCAPE || aDType == NativeAdType.IMAGE_PORTRAIT || aDType == NativeAdType.IMAGE_MIDDLE || aDType == NativeAdType.IMAGE_SMALL || aDType == NativeAdType.IMAGE_MIDDLE || aDType == NativeAdType.IMAGE_LIST || aDType == NativeAdType.BANNER_IMAGE
}

fun TMENativeAdAsset.isVideoAd(): Boolean {
    return aDType == NativeAdType.VIDEO_PORTRAIT || aDType == NativeAdType.VIDEO_LANDSCAPE || aDType == NativeAdType.VIDEO_ANIM || aDType == NativeAdType.VIDEO_SQUARE
}

/**
 * 判断广告网络类型是否为外部网络，排除AMS/MAD/TME
 *
 * @return 如果是外部网络返回true，否则返回false
 */
fun TMENativeAdAsset.isExternalNetwork(): Boolean {
    // Any value other than these three exact, case-sensitive strings counts as external.
    return this.adNetworkType != "AMS" && this.adNetworkType != "MAD" && this.adNetworkType != "TME"
}

/**
 * 上报原生广告关闭事件
 *
 */
fun TMENativeAdAsset.reportCloseEvent() {
    val reportEvent = MadReportEvent(action = "nfb", subAction = "nfb_close")
    // The close event goes through the asset's own event hook; nothing else is changed.
    reportEvent.let { this.onMadEvent(it) }
}
