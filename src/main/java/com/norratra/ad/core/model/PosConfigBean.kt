package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.init.config.ThirdPartyAccessInfo

/**
 * The config of one ad position ("pid" in the pos config): whether its ads skip preloading the
 * cover, whether its ad requests are reported, and the map from ad source id to the position id
 * that source's ads use, the free heap (MB) under which its ads are not loaded, and how long (s)
 * an app download of its ads is kept in the download zone.
 */
class PosConfigBean {
    @SerializedName("pid")
    var posId: String = ""
    var withoutPreloadCover: Boolean? = null
    var maRequestReport: Boolean? = null
    var adSourceCacheMap: Map<String, String>? = null
    var oomThreshold: Long? = null
    var downloadZoneCountdown: Int? = null
    /** How many ads of the position the native ad cache keeps; none (0) loads each ad fresh. */
    var cacheCount: Int? = null
    /** How many ads of the position a reward page may show. */
    var maxShowAdCount: Int? = null
    /** The search keywords the position's ads are requested for; a search outside them loads none. */
    var searchKeywords: List<String>? = null
    /** How often a day the download zone's ads may be swapped. */
    var downloadZoneRefreshCount: Int? = null
    /** How many download tasks of the zone count a day. */
    var downloadZoneTaskCount: Int? = null
    /** 1: the position's ads are requested over QUIC. */
    var requestAdByQuic: Int? = null
    /** How many files of an ad may download at once. */
    var multiNetworkEnable: Int = 0
    /** The VectorLayout card the position's ads are drawn with. */
    var vectorLayoutUrl: String? = null
    /** Whether the position's video ads take the audio focus. */
    var autoGainFocus: Boolean? = null
    /** 1: the position's video ads play through ThumbPlayer (when it is there). */
    var useThumbPlayer: Int? = null
    /** 1: the position's videos load over PCDN. */
    var usePcdn: Int? = null
    /** 1: the position's videos play with the host's player (TMEAds' media play service). */
    var useCustomPlayer: Int? = null
    /** How often a position's failed network video is loaded again. */
    var weakNetRetryCount: Int? = null
    /** Whether the position's video ads go on playing (with sound) while the screen is off. */
    var voiceOpenUnderScreenDark: Boolean? = null
    /** The position's id on the ad platform: its "pid", which posId holds (a second field of that name failed every parse). */
    val pid: String?
        get() = posId
    /** Whether the position's reward ad may be shown from the local cache without a load first. */
    var rewardAdLocalCache: Boolean? = null
    /** The least time (s) between two preloads of the position's ads. */
    var rewardReqInterval: Int? = null
    /** Whether an ad may be requested anew before the cached one is shown. */
    var rewardReqNewBeforeShow: Boolean? = null
    /** The least time (s) between two such requests before show. */
    var rewardRealTimeReqInterval: Int? = null

    /** How long (ms) a request before show may take before a cached ad answers instead. */
    var rewardReqNewTimeout: Long? = null
    /** 1: a failed request is answered as it is, not with a cached ad. */
    var responseIgnoreCache: Int? = null
    /** The child positions whose VectorLayout cards are prepared for the position's load. */
    var useVLChildPos: List<String>? = null

    /** The material a cached ad of the position must carry: 1 an image, 2 a video, 3 either. */
    var checkResourceType: List<Int>? = null

    /** Whether an exposure the host reports without an action entity is still reported. */
    var allowAppExposeCall: Boolean? = null

    /** Whether the position requests ads at all. */
    var requestAd: Boolean = true

    /** Member levels for which the position requests no ads. */
    var disableRequestLevel: List<Int>? = null

    /** The share (percent, 0 to 100) of requests sent in protobuf. */
    var requestAdByPb: Int = 0

    /** Whether protobuf requests are gzipped. */
    var pbGzip: Boolean = false

    /** Whether [frequencyControls] apply. */
    var enableFrequencyControls: Boolean? = null

    /** The channels whose exposures hold back the next request for a while. */
    var frequencyControls: List<FrequencyControlBean>? = null

    /** The other networks (PANGLE) whose ads a MAD answer of this position may hand over to. */
    var thirdPartyAccessInfoList: List<ThirdPartyAccessInfo>? = null
}
