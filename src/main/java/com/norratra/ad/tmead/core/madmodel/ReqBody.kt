package com.norratra.ad.tmead.core.madmodel

/**
 * A MAD ad request as JSON (the JSON form of sdk.proto.ReqBodyProto): user, device, the position's
 * request info, the previous answer's cookie and pull time, the request's seq/time/cid and the
 * experiment ids and config times.
 */
class ReqBody {
    var userInfo: UserInfo? = null
    var msgPhoneInfo: PhoneInfo? = null
    var lastPullTime: Long? = null
    var userType: Int? = null
    var userLocation: UserLocation? = null
    var cookie: String? = null
    var adUserInfo: String? = null
    var msgAdReqInfo: MADAdReqInfo? = null
    var seq: String? = null
    var time: Long? = null
    var cid: String? = null
    var experimentId: List<String>? = null
    var newExperimentId: List<String>? = null
    var sdkConfigTime: List<Long>? = null
    var amsSdkExperimentId: List<String>? = null
}

/** The user's location in a request; the SDK sends it empty. */
class UserLocation

/**
 * A position's ad request info: the position, why it is asked (requestReason), how many ads, the
 * cached ads the client holds ("cl:version" in sdkConfigTime, "cl:extInfo" in splashAdImpsInfo, the
 * live ones in silentDownAppList), today's fill rate/ecpm/show count, the custom params, the last
 * splash exposure time, the silently downloaded apps, the splash impressions, the timestamp, hot
 * start and whether a feature splash may show.
 */
class MADAdReqInfo(
    var posId: Long?,
    var requestReason: Int?,
    var adNum: Int? = null,
    var sdkConfigTime: Array<String>? = null,
    var fillRate: Float? = null,
    var ecpm: Long? = null,
    var sspfeatureStr: String? = null,
    var lastPullTime: Long? = null,
    var silentDownAppList: Array<String>? = null,
    var splashAdImpsInfo: Array<String>? = null,
    var adShowCountLimit: Int? = null,
    var timestamp: Long? = null,
    var isHotStart: Int? = null,
    var isFeatureSplash: Int? = null,
    var adChannelId: Int? = null,
    // a native ad request's fields (MADLoadAdHandler)
    var protocolVersion: String? = null,
    var songMinSpaceNum: Int? = null,
    var songId: String? = null,
    var albumId: String? = null,
    var artistIds: String? = null,
    var audioContextType: Int? = null,
    var playerBgMode: Int? = null,
    var songCanCommercialize: Int? = null,
    var songDuration: Int? = null,
    var placementIdValid: Int? = null,
    var domain: Int? = null,
    var listId: String? = null,
    var rankId: String? = null,
    var uiSimpleMode: Int? = null,
    var songInfo: String? = null,
    var searchKeyword: String? = null,
    var subAdList: Array<Long>? = null,
    var rewardChangeTimes: Int? = null,
    var songMinSpaceNumForecast: Int? = null,
    var isNewRequest: Int? = null,
    var requestId: String? = null
)
