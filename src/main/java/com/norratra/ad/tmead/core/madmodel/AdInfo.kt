package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.util.CryptoUtils
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One MAD ad as the ad server sends it: its base data, its material (ui), its report data, its
 * landing page and the ad-proxy package it came in.
 */
class AdInfo() {
    var base: BaseInfo? = null
    var ui: UiInfo? = null
    var report: ReportInfo? = null
    var landingPage: LandingPageInfo? = null
    var negFeedback: List<NegFeedback>? = null
    var creativeId: Long? = null
    var pianoError: String? = null
    /** The AMS SDK's own data of an AMS ad (its preload and reward page read it). */
    var amsSdkExt: String? = null
    /** The Pangle (CSJ) SDK's own data of a Pangle ad: its bid answer. */
    var csjSdkExt: String? = null
    var adChannelId: Int? = null
    var adGameAdverId: String? = null

    /** Set from the answer when it is read (configResp): who it was selected for, and how. */
    var userId: String? = null
    var memberLevel: Int? = null
    var respSeq: String? = null
    var loginType: String? = null
    var channelId: String? = null
    var entryPosId: String = ""
    var experimentId: String? = null

    /** Position-level settings and answer values copied onto the ad (see generateJsonBeanExt). */
    val extra: MutableMap<String, Any?> = HashMap()
    var microPkg: MicroPkg? = null
    var customParam: String? = null
    var resourceUrl: String = ""

    /** How many of the ad's files may download at once (from its position's config). */
    var multiNetworkEnable: Int = 0

    /** A feed ad, and its exposure position in the feed (set by the feed's asset). */
    var isFeedAd: Boolean = false
    var feedExpPos: Int? = null

    /** Its rank and client positions in the feed (set by the feed's asset). */
    var feedRankPos: Int? = null
    var feedClientPos: Int? = null

    /** The sequence of the request the ad answered (the server's is respSeq). */
    var reqSeq: String? = null

    /** The report pass-through text the answer gives the ad (sent back with its reports). */
    var reportPass: String? = null

    /** base.price decrypted (CryptoUtils.decrypt), set when the answer is read. */
    var priceDecode: String? = null

    /** The position the ad was selected for, and the user it was selected for. */
    var posId: String? = null
    var uin: String? = null

    /** How often and when the ad was shown here (kept with the cached material). */
    var showTimes: Int = 0
    var firstShowTime: Long = 0L
    var lastShowTime: Long = 0L

    /** When a network ad's show was reported (ms), which its click's time is measured from. */
    var expoTime: Long? = null

    /** The ad's own position settings in the answer ("posAd"): its reward type ("1" grants the reward). */
    var posAd: PosAdInfo? = null

    /** Set from the position's config when the ad is chosen; not part of the answer. */
    @Transient
    var autoGainAudioFocus: Boolean = false

    /** Whether the ad's loose / strict exposure has been tracked (its exposure tracker sets them). */
    @Transient
    val looseExposeTracked: AtomicBoolean = AtomicBoolean(false)

    @Transient
    val strictExposeTracked: AtomicBoolean = AtomicBoolean(false)

    /** The ad's own play sequence: its video's play reports, progress and resume go under it. */
    @Transient
    var playSeq: String = UUID.randomUUID().toString()

    /** The video download's state: bytes preloaded before play, the file's size, and the part
     * download strategy the downloader took (set by the asset's download listener). */
    @Transient
    var partPreDownloadSize: Long = 0L

    @Transient
    var totalSize: Long = 0L

    @Transient
    var partialDownloadStrategy: Int = 0

    /** Whether the ad is shown by a vector-layout (VL) template. */
    @Transient
    var useVL: Boolean = false

    /** Whether the ad's TME strict exposure was tracked (TmeReportManager.reportExposure sends it once). */
    @Transient
    val tmeExposeTracked: AtomicBoolean = AtomicBoolean(false)

    /** Whether the ad's video play urls were sent (VideoPlayTracker, once per ad). */
    @Transient
    var playTracked: Boolean = false

    /** Whether the reward page has shown the ad (the MAD reward adapter's show event goes once). */
    @Transient
    val hasShown: AtomicBoolean = AtomicBoolean(false)

    constructor(
        base: BaseInfo?, ui: UiInfo?, landingPage: LandingPageInfo?, report: ReportInfo?,
        negFeedback: List<NegFeedback>?, creativeId: Long?, pianoError: String?, adChannelId: Int?,
        adGameAdverId: String?
    ) : this() {
        this.base = base
        this.ui = ui
        this.landingPage = landingPage
        this.report = report
        this.negFeedback = negFeedback
        this.creativeId = creativeId
        this.pianoError = pianoError
        this.adChannelId = adChannelId
        this.adGameAdverId = adGameAdverId
    }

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

/** An ad's base data: its id (cl), source, times, template, position and the proto answer's ids. */
class BaseInfo(
    var cl: String? = null,
    var appCategory: String? = null,
    var appColorLevel: Int = 0,
    var sspAdId: String? = null,
    var effectiveTime: Long? = null,
    var sspId: String? = null,
    var expiresTime: Long = 0L,
    var price: String? = null,
    var adAcc: Int = 0,
    var adSource: Long? = null,
    var templateId: String? = null,
    var positionId: String? = null,
    var newTemplateId: String? = null,
    var microPkg: MicroPkg? = null,
    var displayType: Int = 0,
    var tagType: Int = 0,
    var contractId: String? = null,
    var traceId: String? = null,
    var neutralizeDate: String? = null,
    var ad3rdStyle: Int = 0,
    var domainId: String? = null,
    var slotSize: String? = null,
    var docId: String? = null,
    var layoutType: Int = 0,
    var isProAd: Int = 0,
    var storeId: String? = null,
    var departmentSecondId: String? = null,
    var divisionId: String? = null,
    var authorized: Int = 0,
    var btrReqId: String? = null,
    var feedAdStyle: Int = 0,
    var adSourceSubType: Int = 0,
    var moduleType: Int = 0
) {
    var posId: String? = null
    var priority: Int? = null
    var fakeExpo: Int? = null
    var weight: Int? = null
    var isLocalAd: Int? = null
    var clType: Int? = null
    var splashResources: String? = null
    /** The ad's source id and how it may be loaded (1, 2: it may be cached). */
    var src_id: String? = null
    var loadType: Int? = null
    var autoSkipInterval: Int? = null

    /** What the ad promotes: 12 an app to download. */
    var productType: Int? = null

    /** 1: a contract ad (booked in advance; a cache holding one serves it first). */
    var isContract: Int? = null

    /** What the answer's item is: 0 an ad (it then carries the "广告" tag by default). */
    var dataType: Int? = null
    var version: String? = null
    var extInfo: String? = null
    /** The reward ad's verify content, which the host checks a granted reward with. */
    var verifyStr: String? = null
    /** The reward ad's sub position (the host reads it as "sub_posId"). */
    var subPosId: String? = null

    /** How many seconds of the video one download section and the preload take (JSON answer). */
    var videoSectionTime: Int? = null
    var videoPreloadTime: Int? = null
}

/** Where an ad's events are reported (per-event urls, or commonUrl with __EVENT__ when useCommonUrl is 1). */
class ReportInfo(
    var rl: String? = null,
    var apurl: String? = null,
    var radurl: String? = null,
    var au: String? = null,
    var ac: String? = null,
    var hu: String? = null,
    var videoReportUrl: String? = null,
    var at: String? = null,
    var ei: String? = null,
    var nfbUrl: String? = null,
    var se: String? = null,
    var rht: String? = null,
    var nfbClickUrls: List<String>? = null,
    var nfbExposureUrls: List<String>? = null,
    var thirdPartyClickUrls: List<String>? = null,
    var videoPlayError: String? = null,
    var thirdPartyExposureUrls: List<String>? = null,
    var thirdPartyPlayUrls: List<String>? = null,
    var thirdPartyFinishUrls: List<String>? = null,
    var thirdPartyCloseUrls: List<String>? = null,
    var adType: Int = 0,
    var sln: String? = null,
    var commonUrl: String? = null,
    var useCommonUrl: Int = 0,
    var multiVideoPlayMonitorUrl: List<VideoPlayMonitorUrl>? = null,
    var reportExt: String? = null
) {
    var ticket: String? = null

    /** The MAD report url of the ad's events (MadReportManager.reportByUrl). */
    var madReportUrl: String? = null

    /** AMS urls: the loose exposure, the image stay time, the landing page exposure, video plays. */
    var originalExposureUrl: String? = null
    var imgStayReportUrl: String? = null
    var landingPageReportUrl: String? = null
    var videoPlayUrl: List<String>? = null

    /** The click urls that go through the MMA monitor (MmaClickReporter). */
    var sdkClickUrl: List<String>? = null

    /** The play time (ms) after which the video play urls are sent (VideoPlayTracker). */
    var videoPlayDuration: Int = 0

    /** The url of the ad's interaction events (__INTERACTIVE_TYPE__ / __ACTION_TYPE__ filled in). */
    var interactiveUrl: String? = null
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
