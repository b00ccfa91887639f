package com.norratra.ad.report.mad.api.model

import android.os.Build
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.report.model.AdReportInfo
import com.norratra.ad.tmead.core.madmodel.getInteractiveType
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.GsonUtils
import java.util.Locale

/**
 * One section of a MAD report (MADReportObj): filled from the report it belongs to
 * (bindReportInfo), sent as a JSON object (toJson) when it is valid.
 */
abstract class BaseReport {
    open fun bindReportInfo(reportInfo: AdReportInfo) {}

    open fun isValid(): Boolean = true

    open fun toJson(): String = GsonUtils.toJson(this)
}

/** The MAD report's SDK name and version, as the report sends them. */
internal const val MAD_SDK_NAME = "TME-Mars"
internal const val MAD_SDK_VERSION = "2.10.0"

/**
 * The common section: app, time, platform (2: Android), SDK, scene, token, trace and report
 * pass-through of the ad, and the report's ids (transaction id, click id, experiment ids), whether
 * the ad was visible and the video's play info.
 */
data class CommonReport(
    var id: String? = null,
    var clickid: String? = null,
    var expid: String? = null,
    var visible: Int? = null,
    var videoplayinfo: String? = null,
    var appId: String? = null,
    var requestTime: Long? = null,
    var platform: Int? = null,
    var osType: Int? = null,
    var sdkVersionCode: Int? = null,
    var sdkVersion: String? = null,
    var channel: String? = null,
    var appVersion: String? = null,
    var scene: Int? = null,
    var sessionId: String? = null,
    var token: String? = null,
    var traceId: String? = null,
    var extInfo: String? = null,
    var adMark: String? = null,
    var reportExtra: String? = null,
    var positionType: Int? = null,
    var positionInfo: String? = null,
    var clickPositionType: Int = 0,
    var clickPosition: String? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        val ad = reportInfo.adInfo
        if (requestTime == null) requestTime = System.currentTimeMillis()
        platform = platform ?: 2
        osType = osType ?: 2
        sdkVersion = sdkVersion ?: MAD_SDK_VERSION
        appVersion = appVersion ?: DeviceUtils.getAppVersionName()
        appId = appId ?: TmeAdsCore.loginAppId
        channel = channel ?: ad.channelId
        scene = scene ?: reportInfo.sceneId
        sessionId = sessionId ?: ad.respSeq
        token = token ?: DeviceUtils.getBaseToken()
        traceId = traceId ?: ad.base?.traceId
        extInfo = extInfo ?: ad.base?.extInfo
        reportExtra = reportExtra ?: reportInfo.rewardPass ?: ad.reportPass
        clickid = clickid ?: reportInfo.clickId
        expid = expid ?: ad.experimentId
        visible = visible ?: reportInfo.position
        if (reportInfo.clickPosition != null) {
            clickPosition = reportInfo.clickPosition
            clickPositionType = reportInfo.clickPositionType ?: 0
            positionType = clickPositionType
            positionInfo = clickPosition
        }
    }
}

/** The placement section: the position the ad was selected for, its app and channel. */
data class PlacementReport(
    var t: Long = 0L,
    var actiontype: Int? = null,
    var placementType: Int? = null,
    var placementId: String? = null,
    var loadTimestamp: Long? = null,
    var posId: String? = null,
    var appId: String? = null,
    var channelId: String? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        val ad = reportInfo.adInfo
        placementId = placementId ?: ad.entryPosId.ifEmpty { null } ?: ad.posId
        posId = posId ?: ad.posId
        channelId = channelId ?: ad.channelId
        appId = appId ?: TmeAdsCore.loginAppId
        loadTimestamp = loadTimestamp ?: ad.lastShowTime.takeIf { it > 0L }
        actiontype = actiontype ?: reportInfo.actionType
    }
}

/** The device section: the phone's identity and system as the SDK's DeviceUtils reads them. */
data class DeviceReport(
    var qimei: String? = null,
    var qimeiverion: String? = null,
    var adosid: String? = null,
    var aid: String? = null,
    var idfa: String? = null,
    var vendor: String? = null,
    var devicetype: String? = null,
    var imei: String? = null,
    var imsi: String? = null,
    var mac: String? = null,
    var userAgent: String? = null,
    var model: String? = null,
    var brand: String? = null,
    var manufacturer: String? = null,
    var androidId: String? = null,
    var oaid: String? = null,
    var osVersion: String? = null,
    var osName: String? = null,
    var language: String? = null,
    var carrier: String? = null,
    var networkType: String? = null,
    var ip: String? = null,
    var ipv6: String? = null,
    var screenWidth: Int? = null,
    var screenHeight: Int? = null,
    var density: Int? = null,
    var dpi: Int? = null,
    var orientation: Int? = null,
    var deviceType: Int? = null,
    var bootMark: String? = null,
    var updateMark: String? = null,
    var deviceName: String? = null,
    var deviceId: String? = null,
    var guid: String? = null
) : BaseReport() {
    /** Extra message of the report (set by the caller when it has one). */
    var y: String? = null

    override fun bindReportInfo(reportInfo: AdReportInfo) {
        qimei = qimei ?: reportInfo.qimei ?: TmeAdsCore.qimei
        qimeiverion = qimeiverion ?: reportInfo.qimeiVersion ?: TmeAdsCore.qimeiVersion
        model = model ?: DeviceUtils.getModel()
        brand = brand ?: DeviceUtils.getBrand()
        manufacturer = manufacturer ?: DeviceUtils.getManufacturer()
        osVersion = osVersion ?: DeviceUtils.getOsVersion()
        osName = osName ?: DeviceUtils.getOsName()
        language = language ?: Locale.getDefault().language
        deviceName = deviceName ?: Build.DEVICE
        deviceId = deviceId ?: DeviceUtils.cachedDeviceId.ifEmpty { null }
        guid = guid ?: reportInfo.adInfo.extra["guid"] as? String
        deviceType = deviceType ?: 1
    }
}

/** The software section: the app (package, name, version) and the SDK. */
data class SoftwareInfo(
    var osver: String? = null,
    var bundleid: String? = null,
    var ver: String? = null,
    var sdkname: String? = null,
    var sdkver: String? = null,
    var appVersion: String? = null,
    var sdkVersion: String? = null,
    var appName: String? = null,
    var packageName: String? = null,
    var buildNumber: String? = null,
    var channel: String? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        packageName = packageName ?: bundleid ?: DeviceUtils.getPackageName()
        appVersion = appVersion ?: ver ?: "${DeviceUtils.getAppVersionName()}.${DeviceUtils.getAppVersionCode()}"
        sdkVersion = sdkVersion ?: sdkver ?: MAD_SDK_VERSION
        appName = appName ?: DeviceUtils.getAppName()
        buildNumber = buildNumber ?: "${DeviceUtils.getAppVersionCode()}"
    }
}

/** The location section; the SDK reads no location, so it stays empty unless a caller fills it. */
data class LocationReport(
    var coordinateType: Int? = null,
    var locationTime: Int? = null,
    var longitude: Double? = null,
    var latitude: Double? = null,
    var accuracy: Int? = null,
    var cityCode: Int? = null
) : BaseReport() {
    override fun isValid(): Boolean = latitude != null && longitude != null
}

/** The user section: the signed-in user of the SDK (user id, login id, member level as user type). */
data class UserInfo(
    var userId: String? = null,
    var pagerinfo: Int? = null,
    var loginId: String? = null,
    var gender: Int? = null,
    var age: Int? = null,
    var userType: Int? = null,
    var openId: String? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        val ad = reportInfo.adInfo
        userId = userId ?: ad.userId ?: TmeAdsCore.userId
        loginId = loginId ?: ad.uin ?: userId
        userType = userType ?: ad.memberLevel ?: TmeAdsCore.memberLevel
        openId = openId ?: TmeAdsCore.loginOpenid
        pagerinfo = pagerinfo ?: reportInfo.subSceneId
    }
}

/** The context section: the page (and content) the ad was shown in; filled by callers that know it. */
data class ContextReport(
    var pageName: String? = null,
    var pageId: String? = null,
    var referPage: String? = null,
    var sceneType: Int? = null,
    var songId: String? = null,
    var songName: String? = null,
    var albumId: String? = null,
    var singerId: String? = null,
    var playlistId: String? = null,
    var keyword: String? = null,
    var playTime: Int? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        pageName = pageName ?: reportInfo.pageName
        sceneType = sceneType ?: reportInfo.sceneId
    }
}

/** The ad section: the ad's ids, ticket, source, template, price type, texts and urls. */
data class AdInfoReport(
    var adId: String? = null,
    var orderId: String? = null,
    var creativeId: String? = null,
    var advertiserId: String? = null,
    var campaignId: String? = null,
    var productId: String? = null,
    var ticket: String? = null,
    var adSource: String? = null,
    var adPosition: Int? = null,
    var traceId: String? = null,
    var adStyle: Int? = null,
    var adTitle: String? = null,
    var landingUrl: String? = null,
    var bidType: String? = null,
    var templateId: Int? = null,
    var dealId: String? = null,
    var billingType: Int? = null,
    var requestId: String? = null,
    var materialId: String? = null,
    var materialUrl: String? = null,
    var videoUrl: String? = null,
    var deeplink: String? = null,
    var appName: String? = null,
    var packageName: String? = null,
    var appVersion: String? = null,
    var interactionType: Int? = null,
    var extra: String? = null,
    var reportUrl: String? = null,
    var clickUrl: String? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        val ad = reportInfo.adInfo
        adId = adId ?: ad.base?.cl
        orderId = orderId ?: ad.base?.contractId
        creativeId = creativeId ?: ad.creativeId?.toString()
        ticket = ticket ?: ad.report?.ticket
        adSource = adSource ?: ad.base?.adSource?.toString()
        traceId = traceId ?: ad.base?.traceId
        templateId = templateId ?: ad.base?.templateId?.toIntOrNull()
        requestId = requestId ?: ad.respSeq
        materialId = materialId ?: ad.ui?.adMaterialId?.toString()
        materialUrl = materialUrl ?: ad.ui?.img
        videoUrl = videoUrl ?: reportInfo.videoUrl ?: ad.ui?.video
        adTitle = adTitle ?: ad.ui?.txt
        adPosition = adPosition ?: reportInfo.fPos
        interactionType = interactionType ?: ad.getInteractiveType()
        clickUrl = clickUrl ?: reportInfo.clickUrl
    }
}

/** The app section: the host app. */
data class AppReport(
    var appId: String? = null,
    var appName: String? = null,
    var appVersion: String? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        appId = appId ?: DeviceUtils.getPackageName()
        appName = appName ?: DeviceUtils.getAppName()
        appVersion = appVersion ?: DeviceUtils.getAppVersionName()
    }
}

/**
 * The action section: the event (action type and name: the report's action and its cause), where it
 * was clicked and the video's state; an exposure's view time and percentage.
 */
data class ActionReport(
    var actionType: String? = null,
    var actionName: String? = null,
    var actionId: String? = null,
    var clickArea: Int? = null,
    var playDuration: Int? = null,
    var playPosition: Int? = null,
    var autoPlay: Int? = null,
    var muteState: Int? = null,
    var replayCount: Int? = null,
    var clickX: Int? = null,
    var clickY: Int? = null,
    var videoDuration: Int? = null,
    var clickPosition: String? = null,
    var extraInfo: String? = null,
    var failReason: String? = null,
    var errorCode: Int? = null,
    var volume: Int? = null,
    var actionSource: Int? = null,
    var actionResult: Int? = null,
    var exposeType: Int? = null,
    var viewTime: Int? = null,
    var viewPercent: Int? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        actionType = actionType ?: reportInfo.event.action
        actionName = actionName ?: reportInfo.event.action
        actionId = actionId ?: reportInfo.event.eventName
        failReason = failReason ?: reportInfo.event.reason?.ifEmpty { null }
        clickPosition = clickPosition ?: reportInfo.clickPosition
        extraInfo = extraInfo ?: reportInfo.extraMsg
        errorCode = errorCode ?: reportInfo.errorCode
        actionSource = actionSource ?: reportInfo.actionFrom
        reportInfo.exposeInfo?.let {
            exposeType = it.type.value
            viewTime = it.duration
            viewPercent = it.percent
        }
    }

    override fun isValid(): Boolean = !actionType.isNullOrEmpty()
}

/** The price section: the ad's ecpm (decrypted price) and bid. */
data class EcpmReport(
    var ecpm: Double? = null,
    var currency: String? = null,
    var bidType: Int? = null,
    var winPrice: Double? = null,
    var secondPrice: Double? = null,
    var floorPrice: Double? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        ecpm = ecpm ?: reportInfo.ecpm?.toDoubleOrNull() ?: reportInfo.adInfo.priceDecode?.toDoubleOrNull()
    }
}

/** The experiment section: the experiment ids the ad was selected under. */
data class ExperimentReport(
    var expId: String? = null,
    var expGroup: Int? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        expId = expId ?: reportInfo.expParams ?: reportInfo.adInfo.experimentId
    }
}

/** The video-see section: how much of the ad's video was played (video_see_time reports). */
data class VideoSeeInfo(
    var videoDuration: Int? = null,
    var playDuration: Int? = null,
    var beginTime: Int? = null,
    var endTime: Int? = null,
    var playType: Int? = null,
    var playStatus: Int? = null,
    var muted: Int? = null,
    var playScene: Int? = null,
    var playCount: Int? = null,
    var autoPlay: Int? = null,
    var errorCode: Int? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        val see = reportInfo.extraConfig ?: return
        videoDuration = see.videoDuration
        playDuration = see.videoPlayDuration
        beginTime = see.videoBeginTime
        endTime = see.videoEndTime
        playType = see.videoPlayType
        playStatus = see.videoEndType
        playCount = see.videoReplayCount
        errorCode = see.videoPlayError
    }

    override fun isValid(): Boolean = beginTime != null
}

/** The AMS section: the AMS ad's trace, app, position and request ids. */
data class AmsReport(
    var traceId: String? = null,
    var appId: String? = null,
    var posId: String? = null,
    var requestId: String? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        val system = reportInfo.adInfo.microPkg?.system ?: reportInfo.adInfo.base?.microPkg?.system ?: return
        appId = appId ?: system.youlianghuiAppId
        posId = posId ?: system.youlianghuiPosId
        traceId = traceId ?: reportInfo.adInfo.base?.traceId
    }
}

/** The control section: the report's level (1: a normal report) and its retry settings. */
data class ControlReport(
    var reportLevel: Int = 1,
    var retryCount: Int? = null,
    var maxCount: Int? = null,
    var interval: Int? = null,
    var timeout: Int? = null
) : BaseReport()

/** The interactive section: the ad's interaction type and the report's interaction data. */
data class InteractiveInfo(
    var interactiveType: Int? = null,
    var interactiveData: String? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        interactiveType = reportInfo.adInfo.getInteractiveType()
        interactiveData = reportInfo.interactiveData
    }
}

/** The completion section: when the reported step started and ended, its status and result. */
data class CompletionReport(
    var startTime: Long? = null,
    var endTime: Long? = null,
    var status: Int? = null,
    var message: String? = null,
    var result: String? = null,
    var extras: Map<String, String>? = null
) : BaseReport() {
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        extras = extras ?: reportInfo.completionExt
        if (reportInfo.errorMsg != null) message = message ?: reportInfo.errorMsg
    }
}
