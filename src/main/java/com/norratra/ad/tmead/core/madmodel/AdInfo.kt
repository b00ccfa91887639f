package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.util.CryptoUtils
import org.json.JSONObject

/**
 * One MAD ad as the ad server sends it: its base data, its material (ui), its report data, its
 * landing page and the ad-proxy package it came in.
 */
class AdInfo {
    var base: BaseInfo? = null
    var ui: UiInfo? = null
    var report: ReportInfo? = null
    var landingPage: LandingPageInfo? = null
    var microPkg: MicroPkg? = null
    var customParam: String? = null
    var resourceUrl: String? = null

    /** The position the ad was selected for, and the user it was selected for. */
    var posId: String? = null
    var uin: String? = null

    /** How often and when the ad was shown here (kept with the cached material). */
    var showTimes: Int = 0
    var firstShowTime: Long = 0L
    var lastShowTime: Long = 0L

    /** Set from the position's config when the ad is chosen; not part of the answer. */
    @Transient
    var autoGainAudioFocus: Boolean = false

    /**
     * The ad's price under the day's key: base.price decrypts to a JSON object of prices by key.
     * An absent or undecryptable price counts as 0.
     */
    fun getAdInfoPrice(ecpmKey: String): Long {
        val price = base?.price
        if (price.isNullOrEmpty()) return 0L
        return try {
            JSONObject(CryptoUtils.decrypt(price)).optLong(ecpmKey, 0L)
        } catch (e: Exception) {
            0L
        }
    }
}

class BaseInfo {
    var cl: String? = null
    /** The position the answer gave the ad under. */
    var posId: String? = null
    var adSource: Long? = null
    var priority: Int? = null
    var fakeExpo: Int? = null
    var weight: Int? = null
    var isLocalAd: Int? = null
    var clType: Int? = null
    var price: String? = null
    var splashResources: String? = null
    var effectiveTime: Long? = null
    var autoSkipInterval: Int? = null
    var microPkg: MicroPkg? = null
    var version: Long? = null
    var extInfo: String? = null
}

class UiInfo {
    var txt: String? = null
    var img: String? = null
    var aesImg: String? = null
    var imgS: String? = null
    var video: String? = null
    var videoUrls: List<String?>? = null
    var corporateLogo: String? = null
    var corporateImageName: String? = null
    var guideButtonText: String? = null
    var legalText: String? = null
    var allowMicAuthorityText: String? = null
    var denyMicAuthorityText: String? = null
    var leftButtonText: String? = null
    var rightButtonText: String? = null
    var saveVideoText: String? = null
    var posId: String? = null
    var showMaxTime: Int? = null
    var scrollIconImage: String? = null
}

class ReportInfo {
    var ticket: String? = null
}

/** The ad-proxy package an ad came in: its provider and what the provider passes through. */
class MicroPkg {
    var provider: String? = null
    var passThroughData: JSONObject? = null
    var property: MicroPkgProperty? = null
    var system: MicroPkgSystem? = null
}

class MicroPkgProperty {
    var maturity: Maturity? = null
    var sspBidRatioChd: String? = null
}

class Maturity {
    var autoSkipDuration: Long? = null
}

class MicroPkgSystem {
    var youlianghuiAppId: String? = null
    var youlianghuiPosId: String? = null
}
