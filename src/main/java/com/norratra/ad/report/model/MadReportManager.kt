/*
 * Collects the ad-event reporting entry points and sends the requests. The report* methods with
 * long optional argument lists pack their values into a task object and hand it to ViewUtils.post.
 * The AMS-style methods instead take a URL from the ad's report data, fill its placeholders and
 * fire a plain GET through sendGetReport, whose result is only logged. The MAD path starts at
 * reportByUrl, which fills a MADReportObj from an AdReportInfo, then goes to
 * sendProtoOrJsonReport, which drops duplicates and, depending on TmeConfigManager.maReportByPB,
 * posts protobuf or JSON. Both MAD branches store the exposure time in FreqManager, enqueue the
 * request on HttpClient with a callback that answers the caller's ValueCallback, and queue a
 * PrivacyReportTask when a privacy callback is registered.
 */
package com.norratra.ad.report.model

import android.os.Build
import android.webkit.ValueCallback

import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.status.SDKStatus
import com.norratra.ad.base.net.Request
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.privacy.PrivacyReportTask
import com.norratra.ad.ams.exposure.ExposeDeduplicator
import com.norratra.ad.report.ieg.IegReporter
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.freq.FreqManager
import com.norratra.ad.e.proto.ReportBean
import com.norratra.ad.n.c.operation.ProtoRequestBody
import com.norratra.ad.report.mad.api.model.CommonReport
import com.norratra.ad.report.mad.api.model.ControlReport
import com.norratra.ad.report.mad.api.model.DeviceReport
import com.norratra.ad.report.mad.api.model.EcpmReport
import com.norratra.ad.report.mad.api.model.MADReportObj
import com.norratra.ad.report.mad.api.model.PlacementReport
import com.norratra.ad.report.mad.api.model.SoftwareInfo
import com.norratra.ad.report.mad.api.model.UserInfo
import com.norratra.ad.core.url.UrlBuilder
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd

import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONObject

/**
 * MAD上报管理（PB 或 JSON 格式）
 */
object MadReportManager {

    private val helper = ExposeDeduplicator()

    /**
     * CopyOnWriteArrayList lets readers iterate a snapshot while other threads add or remove
     * entries, at the cost of copying the backing array on every write.
     */
    val pendingUrls = CopyOnWriteArrayList<String>()

    /**
     * 负反馈上报
     */
    fun reportNegFeedback(
        ad: AdInfo,
        negFeedbackInfo: AdReportEvent,
        action: String? = null,
        visible: Int? = null,
        isOpenBtnClicked: Boolean? = null,
        extraInfo: IegReporter.ExtraInfo? = null,
        exposeInfo: ExposeInfo? = null
    ) =
        ViewUtils.post(ProcessUtil(action, visible, ad, negFeedbackInfo, isOpenBtnClicked, exposeInfo, extraInfo))

    /**
     * 曝光事件上报
     */
    fun reportExposeAction(
        ad: AdInfo,
        exposeInfo: ExposeInfo,
        action: String? = null,
        visible: Int? = null,
        extraInfo: IegReporter.ExtraInfo? = null,
        sceneName: String? = null,
        pageName: String? = null,
        actionFrom: Int? = null,
        reportOnly: Boolean? = null
    ) =
        ViewUtils.post(ExposeReportTask(visible, ad, exposeInfo, action, sceneName, pageName, extraInfo, actionFrom, reportOnly))

    /**
     * The VL splash's form of the expose with callback: its event source is the expose's cause;
     * autoPlay and isRetry are not reported.
     */
    fun reportExposeWithCallback(
        adInfo: AdInfo,
        expoInfo: ExposeInfo,
        eventSource: String?,
        autoPlay: Boolean,
        isRetry: Boolean,
        extraMsg: String?
    ) = reportExposeWithCallback(adInfo, expoInfo, action = eventSource, extraMsg = extraMsg)

    /**
     * The VL splash's form of a custom action: its source is the action's cause and its entity the
     * action entity, as AdActionHandler reports a click's.
     */
    fun reportCustomAction(adInfo: AdInfo, action: String, source: String?, entity: Int?, extraMsg: String?) =
        reportCustomAction(adInfo, action, clickId = source, visible = entity, extraMsg = extraMsg)

    /**
     * 带回调的曝光上报
     */
    fun reportExposeWithCallback(
        ad: AdInfo,
        exposeInfo: ExposeInfo,
        action: String? = null,
        visible: Int? = null,
        isOpenBtnClicked: Boolean? = null,
        extraMsg: String? = null,
        isVisible: Boolean = true,
        extraInfo: IegReporter.ExtraInfo? = null, sdkContainerType: String? = null, postExpLandingPage: Boolean? = true, callbackName: String? = null, callback: ValueCallback<Boolean>? = null
    ) = ViewUtils.post(
        NumberFormatUtil(
            isVisible,
            ad,
            exposeInfo,
            visible,
            callback,
            action,
            isOpenBtnClicked,
            extraMsg,
            sdkContainerType, callbackName, extraInfo, postExpLandingPage
        )
    )

    /**
     * 视频观看上报
     * @param ad 必须传入
     * @param actionString 必须传入
     * @param videoSeeInfo 必须传入
     */
    fun reportVideoSee(
        ad: AdInfo,
        actionString: String,
        videoSeeInfo: VideoSeeInfo2,
        type: String? = null,
        visible: Int? = null,
        isOpenBtnClicked: Boolean? = null,
        pagerSlideInfo: Int? = null,
        actionType: Int? = null,
        isVisible: Boolean = ActivityStateTracker.isForeground,
        clickId: String? = null, errorCodeParam: String? = null,
        videoScene: Int? = null,
        fullScreen: Int? = null,
        videoCloseType: Int? = null,
        extraJson: String? = null,
        outPlayId: String? = null
    ) =
        ViewUtils.post(
            VideoSeeReportTask(
                actionString,
                type,
                visible,
                ad, videoSeeInfo, isOpenBtnClicked, pagerSlideInfo, actionType, clickId, isVisible, errorCodeParam,
                videoScene, fullScreen, videoCloseType, extraJson, outPlayId
            )
        )

    /**
     * 点击上报
     */
    fun reportClickAction(
        ad: AdInfo,
        action: String? = null,
        visible: Int? = null,
        fPos: Int? = null,
        isOpenBtnClicked: Boolean? = null,
        exposeInfo: ExposeInfo? = null,
        extraInfo: IegReporter.ExtraInfo? = null, actionType: Int? = null,
        pagerSlideInfo: Int? = null,
        adPlatform: Int? = null,
        clickId: String? = null,
        postExpLandingPage: Boolean? = true, callbackName: String? = null,
        callback: ValueCallback<Boolean>? = null,
        landingPageType: String? = null,
        rewardPass: String? = null
    ) = ViewUtils.post(
        ActionReportTask(
            action,
            visible,
            ad,
            fPos,
            isOpenBtnClicked,
            exposeInfo,
            actionType,
            pagerSlideInfo,
            adPlatform,
            clickId,
            callbackName,
            landingPageType,
            callback,
            postExpLandingPage,
            extraInfo,
            rewardPass
        )
    )

    /**
     * 自定义事件上报
     * @param reportAction 事件类型
     */
    fun reportCustomAction(
        ad: AdInfo,
        reportAction: String,
        clickId: String? = null,
        fPos: Int? = null,
        visible: Int? = null,
        isOpenBtnClicked: Boolean? = null,
        extMap: Map<String, Any>? = null,
        exposeInfo: ExposeInfo? = null, type: String? = null,
        extraInfo: IegReporter.ExtraInfo? = null,
        webUrl: String? = null,
        sdkContainerType: String? = null,
        action_param: String? = null,
        buttonType: Int? = null,
        clkArea: Int? = null,
        extraMsg: String? = null,
        actionFrom: Int? = null
    ) =
        ViewUtils.post(
            ClickReportTask(
                reportAction,
                clickId,
                fPos,
                ad,
                exposeInfo,
                visible,
                isOpenBtnClicked,
                extMap,
                type, webUrl, sdkContainerType, action_param, buttonType, clkArea, extraInfo,
                extraMsg, actionFrom
            )
        )

    /**
     * 视频相关事件上报
     */
    fun reportVideoAction(
        ad: AdInfo,
        reportAction: String,
        clickId: String? = null,
        fPos: Int? = null,
        visible: Int? = null,
        isOpenBtnClicked: Boolean? = null,
        extMap: Map<String, Any>? = null,
        videoSeeInfo: VideoSeeInfo2? = null,
        isPlug: Boolean = false,
        exposeInfo: ExposeInfo? = null,
        pagerSlideInfo: Int? = null,
        dimension: String? = null,
        videoReportExtMap: Map<String, Any>? = null,
        network: String? = null,
        videoUrlSign: String? = null,
        sdkContainerType: String? = null, callback: ValueCallback<Boolean>? = null,
        sceneId: String? = null,
        completionExt: Map<String, String>? = null,
        extraMsg: String? = null,
        rewardPass: String? = null
    ) =
        ViewUtils.post(
            TicketReportTask(
                isPlug,
                ad,
                reportAction,
                clickId,
                callback,
                fPos,
                exposeInfo,
                visible,
                isOpenBtnClicked,
                videoSeeInfo,
                extMap,
                pagerSlideInfo,
                dimension,
                videoReportExtMap,
                network,
                videoUrlSign,
                sdkContainerType,
                sceneId,
                completionExt,
                extraMsg,
                rewardPass
            )
        )

    /**
     * 统一广告事件上报
     * @param reportAction 事件类型
     */
    fun reportAdEvent(
        reportAction: String,
        timestamp: Long?,
        userId: String? = TmeAdsCore.userId,
        qimei: String? = TmeAdsCore.qimei,
        qimeiVersion: String? = TmeAdsCore.qimeiVersion,
        clickId: String? = null,
        fPos: Int? = null,
        isOpenBtnClicked: Boolean? = null,
        visible: Int? = null,
        actionType: Int? = null,
        trans_id: String? = null,
        pagerSlideInfo: Int? = null,
        ecpm: String? = null,
        adp: String? = DeviceUtils.deviceLabel,
        clk: Int? = TmeAdsCore.memberLevel,
        glid: Int? = 0,
        extraMsg: String? = null,
        videoDebug: Boolean? = false,
        errcode: String? = null,
        exp: String? = null,
        configMd5: String? = null,
        errMsg: String? = null,
        effectTime: String? = null,
        videoUrl: String? = null,
        requestId: String? = null,
        callback: ValueCallback<Boolean>? = null
    ) {
        // Every argument is passed by position to RomUtil, so this order must match that
        // constructor; the defaults from TmeAdsCore and DeviceUtils are evaluated at each call, so
        // they reflect the values current when the event is reported.
        ViewUtils.post(
            RomUtil(
                reportAction, visible, clickId, isOpenBtnClicked, actionType, glid, errcode, exp, requestId, fPos,
                timestamp, qimei, qimeiVersion, userId, trans_id, pagerSlideInfo, ecpm, adp, clk, extraMsg, configMd5,
                effectTime, videoUrl, errMsg,
                videoDebug, callback
            )
        )
    }

    /**
     * MAD事件上报
     * @param reportAction 事件类型
     */
    @JvmStatic
    fun reportMadEvent(
        reportAction: String,
        posId: String?,
        userId: String? = TmeAdsCore.userId,
        qimei: String? = TmeAdsCore.qimei,
        qimeiVersion: String? = TmeAdsCore.qimeiVersion,
        clickId: String? = null,
        exposeType: ExposeType? = null,
        isOpenBtnClicked: Boolean? = null,
        visible: Int? = null,
        actionType: Int? = null,
        videoUrl: String? = null,
        expParams: String? = null,
        adpExt: String? = null,
        fPos: Int = 0,
        configMd5: String? = null,
        errcode: String? = null,
        errMsg: String? = null,
        effectTime: String? = null,
        callback: ValueCallback<Boolean>? = null
    ) {
        // Same hand-off as reportAdEvent, but built as a ProtoReportTask keyed by posId instead of
        // an ad; fPos defaults to 0 here rather than null, and exposeType is passed through
        // unchanged.
        ViewUtils.post(
            ProtoReportTask(
                reportAction, clickId, visible, posId, isOpenBtnClicked, fPos, exposeType, qimei,
                qimeiVersion, userId, actionType, adpExt, expParams, configMd5, errcode, errMsg, effectTime,
                videoUrl, callback
            )
        )
    }

    /**
     * 图文停留时长上报
     */
    fun reportImageStayTime(
        reportInfo: AdInfo?,
        startTs: Long,
        endTs: Long
    ) {
        // A null ad makes the call a silent no-op, with nothing logged.
        if (reportInfo == null) {
            return
        }
        // Kept as a var because the two timestamp placeholders are substituted into the same
        // variable below.
        var url = reportInfo.report?.imgStayReportUrl
        // A missing report object or an empty URL logs a warning and sends nothing.
        if (url.isNullOrEmpty()) {
            Logger.warn("MADReportManager", "reportImageStayTime, imgStayReportUrl is null ori empty")
            return
        }

        // 替换参数
        url = url.replace("__S_TS__", "$startTs").replace("__E_TS__", "$endTs")
        // For example, a template ending in s=__S_TS__&e=__E_TS__ with startTs 1000 and endTs 4000
        // goes out as s=1000&e=4000; the GET is fire-and-forget, with the outcome only logged
        // under this tag.
        sendGetReport(url, "ams图文停留时长上报")
    }

    /**
     * AMS 曝光上报
     */
    fun reportAmsExposure(reportInfo: AdInfo, exposeInfo: ExposeInfo) {
        // 严口径使用 apurl 上报; 宽口径用 originalExposureUrl
        val url = if (exposeInfo.type == ExposeType.STRICT) {
            // STRICT reads apurl; every other exposure type, LOOSE included, reads
            // originalExposureUrl.
            reportInfo.report?.apurl
        } else {
            reportInfo.report?.originalExposureUrl
        }

        // An empty or null choice logs the exposure type name and sends nothing.
        if (url.isNullOrEmpty()) {
            Logger.warn("MADReportManager", "ams expo(${exposeInfo.type.name}) url is empty")
            return
        }

        // The tag labels both the debug log and the ReportTagCallback, so logs show which exposure
        // definition was sent.
        val tag =
            if (exposeInfo.type == ExposeType.STRICT) "AMS严口径曝光" else "AMS宽口径曝光"
        Logger.debug("MADReportManager", "[$tag]上报链接 $url")
        // Only LOOSE fills the viewing placeholders, with the fixed values 1, 0 and 0, e.g.
        // __VIEW_PERCENT__ becomes 1; a STRICT URL goes out exactly as stored.
        val reportUrl = if (exposeInfo.type == ExposeType.LOOSE) {
            url.replace("__VIEW_PERCENT__", "1")
                .replace("__VIEW_TIME__", "0")
                .replace("__ACTION_TYPE__", "0")
        } else {
            url
        }


        sendGetReport(reportUrl, tag)
    }


    /**
     * AMS 落地页曝光上报
     *
     * @param pa: pageActionId
     */
    fun reportLandingPage(ad: AdInfo, pa: String) {
        // The elvis returns early when either report or its landingPageReportUrl is null.
        var url = ad.report?.landingPageReportUrl ?: return
        if (url.isNullOrEmpty()) {
            return
        }

        // Fills the caller's pageActionId, the current wall-clock time in milliseconds and the
        // fixed OS type value 2.
        url = url
            .replace(
                "__PAGE_ACTION_ID__",
                pa
            )
            .replace("__PAGE_TIME__", "${System.currentTimeMillis()}")
            .replace("__OS_TYPE__", "2")

        // The version string comes from the integrated SDK's SDKStatus and replaces __VERSION__.
        val version = SDKStatus.getIntegrationSDKVersion()
        url = "$url".replace(
            "__VERSION__",
            version
        )

        // Like the other GET reports, nothing is retried or cached on failure; the outcome is only
        // logged.
        sendGetReport(url, "ams落地页曝光上报")
    }

    /**
     * 视频播放c2s上报
     */
    fun reportVideoPlayUrls(ad: AdInfo) {
        // Ads for which isTmeAd() or isIEGAd() is true send none of these URLs.
        if (ad.isTmeAd() || ad.isIEGAd()) {
            return
        }
        // Each URL in videoPlayUrl gets its own GET; a null report, a null list or an empty list
        // sends nothing.
        ad.report?.videoPlayUrl?.forEach {
            sendGetReport(it, "视频播放c2s")
        }
    }

    /**
     * True when the ad is flagged as a feed ad, has the one literal posId checked here, or carries
     * any non-null feedExpPos.
     */
    private fun isFeedOrSpecialAd(reportInfo: AdInfo): Boolean {
        return reportInfo.isFeedAd ||
            reportInfo.posId == "40110101" ||
            reportInfo.feedExpPos != null
    }

    /**
     * 构建上报对象
     */
    private fun buildReportObj(
        exposeType: ExposeType?,
        reportInfo: AdReportInfo,
        timestamp: Long?,
        qimei: String?,
        qimeiVersion: String?,
        userId: String?,
        actionType: Int? = null,
        transId: String? = null,
        expParams: String? = null,
        extraMsg: String? = null,
        pagerSlideInfo: Int? = null,
        clickId: String? = null, videoPlayExtra: String? = null, ecpm: String? = null
    ): MADReportObj {
        // 如果有曝光类型，替换
        exposeType?.run {
            // Passing an exposeType changes reportInfo in place. With no ExposeInfo yet, one is
            // created with 0 and 0 for LOOSE and 1000 and 50 for any other type. An existing one
            // only has its type overwritten and keeps its numbers.
            if (reportInfo.exposeInfo == null) {
                reportInfo.exposeInfo = ExposeInfo(
                    this,
                    if (this == ExposeType.LOOSE) 0 else 1000,
                    if (this == ExposeType.LOOSE) 0 else 50
                )
            } else {
                reportInfo.exposeInfo!!.type = this
            }
        }

        // 1. 公共信息
        val commonReport =
            CommonReport(id = transId, clickid = clickId, expid = expParams, visible = 1, videoplayinfo = videoPlayExtra)


        // 2. 广告信息
        val placementReport = PlacementReport(t = timestamp ?: 0L, actiontype = actionType)
        // 3. 设备信息
        val baseToken = DeviceUtils.baseToken
        // initDeviceInfo runs before the manufacturer, brand and model getters below read the
        // device fields.
        DeviceUtils.initDeviceInfo()
        // Null qimei values become empty strings, adosid and aid are always sent empty, and idfa
        // carries DeviceUtils.baseToken.
        val deviceReport = DeviceReport(qimei = qimei ?: "", qimeiverion = qimeiVersion ?: "", adosid = "", aid = "",
            idfa = baseToken, vendor = DeviceUtils.getManufacturer(), brand = DeviceUtils.getBrand(),
            devicetype = DeviceUtils.getModel()
        ).apply {
            // y is set only when extraMsg is given; otherwise DeviceReport keeps its own default.
            if (extraMsg != null) {
                y = extraMsg
            }
        }
        // 4. 软件信息
        val softwareInfo = SoftwareInfo(osver = "${Build.VERSION.SDK_INT}", bundleid = DeviceUtils.getPackageName(), ver = "${DeviceUtils.getAppVersionName()}.${DeviceUtils.getAppVersionCode()}", sdkname = "TME-Mars", sdkver = "2.10.0")
        // 5. 用户信息
        val userInfo = UserInfo(userId = userId ?: "", pagerinfo = pagerSlideInfo)
        // 6. 控制信息
        val controlReport = ControlReport(1)
        // 7. ecpm 信息
        val ecpmReport = EcpmReport()
        ecpmReport.ecpm = try {
            ecpm?.toDoubleOrNull()
        } catch (e: Exception) {
            Logger.errorWithThrowable("MADReportManager", "getMadReportObj ecpm error", e)
            null
        }
        // Bundles the seven parts; common always carries visible = 1 and control is always
        // ControlReport(1), whatever the event.
        return MADReportObj(
            common = commonReport, placement = placementReport,
            device = deviceReport,
            software = softwareInfo,
            user = userInfo,
            control = controlReport, ecpm = ecpmReport
        )
    }

    /**
     * 扩展信息
     */
    fun toExtraJson(extra: Map<String, Any?>): String? {
        // Returns null for an empty map or when building the JSON throws; otherwise returns the
        // JSON object's string form.
        var result: String? = null
        if (extra.isEmpty()) {
            return result
        }
        try {
            val json = JSONObject()
            extra.forEach {
                // Null values are skipped, so {a=1, b=null} gives {"a":1}, and a map holding only
                // nulls gives "{}" rather than null.
                it.value ?: return@forEach
                json.put(it.key, it.value)
            }
            Logger.debug("MADReportManager", "get extra msg = $json")
            result = json.toString()
        } catch (e: Throwable) {
            Logger.error("MADReportManager", "get extra msg error, error msg = ${e.message}")
        }
        return result
    }

    /**
     * 获取ams sdk实验id信息
     */
    fun AdNetworkEntry.getAmsSdkExperimentIds(params: Params): List<String>? {

        // Gathers the exp_id entries that GDTADManager.generateExpInfo returns for this entry's
        // placementId, then appends any ids passed in params. If the SDK call throws, the whole
        // result is null; a failure while reading params keeps the SDK ids already gathered.
        return try {
            val amsSdkExpList = mutableListOf<String>()
            try {
                GDTADManager.getInstance().generateExpInfo(this.placementId, 0, null)
                    ?.run {
                        // A missing exp_id key or an empty array adds nothing; otherwise every
                        // element is appended in array order.
                        if (this.has("exp_id")) {
                            val expIdArray = this.optJSONArray("exp_id")
                            if (expIdArray != null && expIdArray.length() > 0) {
                                for (i in 0 until expIdArray.length()) {
                                    expIdArray.optString(i)?.apply {
                                        amsSdkExpList.add(this)
                                    }
                                }
                            }
                        }
                    }
            } catch (e: Throwable) {
                Logger.errorWithThrowable(
                        "AdNetworkEntry",
                        "getAmsSdkExperimentIds error",
                        e
                )
                return null
            }

            // 从外部传递的参数
            try {
                // The safe cast gives null when the key is absent or its value is not a String
                // array, and in that case the list is left unchanged.
                val experimentIdArray = params.getArray("key_ams_sdk_experiment_array") as? Array<String>
                if (!experimentIdArray.isNullOrEmpty()) {
                    amsSdkExpList.addAll(experimentIdArray.toList())
                }
                amsSdkExpList
            } catch (e: Exception) {
                Logger.errorWithThrowable("AdNetworkEntry", "add ams exp id error", e)
                amsSdkExpList
            }
        } catch (e: Throwable) {
            Logger.errorWithThrowable("AdNetworkEntry", "getAmsSdkExperimentIds error", e)
            null
        }
    }

    /**
     * 记录曝光时间
     */
    private fun recordExposureTime(reportInfo: AdReportInfo) {
        // Runs for the expose action or for any STRICT exposure. Only entryPosId values listed in
        // FreqManager.channelIds are stored, both in the in-memory expoTimeByKey map and in
        // kvStorage under that id.
        if ("expose" == reportInfo.event.action || reportInfo.exposeInfo?.type == ExposeType.STRICT) {
            reportInfo.adInfo.entryPosId.let {
                if (FreqManager.channelIds.contains(it)) {
                    val currTime = System.currentTimeMillis()
                    FreqManager.expoTimeByKey[it] = currTime
                    // The safe calls skip the persistent write when edit() returns null; the
                    // in-memory map above is still updated.
                    FreqManager.kvStorage.value.edit()?.putLong(it, currTime)?.apply()
                    Logger.info("FreqManager", "recordExpTime, channelId:$it")
                }
            }
        }
    }

    /**
     * MAD entry point. When madReportUrl is null or blank, nothing is sent and callback is never
     * invoked, so a caller waiting on it gets no answer.
     */
    fun reportByUrl(reportInfo: AdReportInfo, callback: ValueCallback<Boolean>?) {
        val url = reportInfo.adInfo.report?.madReportUrl
        if (url.isNullOrBlank()) {
            Logger.debug("MADReportManager", "report fail, url is null or blank:$url")
            return
        }
        // A fresh MADReportObj is filled from reportInfo by bindReportInfo, so each call builds
        // its own payload.
        val reportObj = MADReportObj()
        reportObj.bindReportInfo(reportInfo)
        sendProtoOrJsonReport(url, reportInfo, reportObj, callback)
    }

    private fun sendProtoOrJsonReport(
        url: String,
        reportInfo: AdReportInfo,
        reportObj: MADReportObj,
        callback: ValueCallback<Boolean>?
    ) {
        // 重复判断
        if (ReportSender.checkDuplicate(reportInfo, reportObj)) {
            // A duplicate also returns without invoking callback.
            return
        }
        // The flag picks the wire format at send time. The JSON branch posts to url itself, while
        // the proto branch uses url only to choose which endpoint UrlBuilder returns.
        if (TmeConfigManager.maReportByPB) {
            sendProtoReport(url, reportInfo, reportObj, callback)
        } else {
            val requestBuilder = Request.Builder()
                .withUrl(url)
                .withMethod("POST")
            // The JSON body is the object's buildJsonObject form, sent as a JSON-typed POST.
            val jsonObject = reportObj.buildJsonObject()
            requestBuilder.requestBody = RequestBody2.create(jsonObject.toString(), MediaType2.JSON)
            val request = requestBuilder.build()
            // For expose, the log label appends the exposure type, e.g. exposeSTRICT; a null
            // exposeInfo gives exposenull through string concatenation.
            var logEvent = reportInfo.event.action
            if ("expose" == logEvent) {
                logEvent = logEvent + reportInfo.exposeInfo?.type
            }
            // The exposure time is stored when the request is enqueued, before any response, so a
            // failed send still leaves it recorded.
            recordExposureTime(reportInfo)
            // JsonReportCallback receives the caller's callback together with reportInfo and
            // reportObj for handling the response.
            HttpClient.getInstance()
                .enqueue(request, JsonReportCallback(logEvent, callback, reportInfo, reportObj))

            // 上报privacy sdk
            val userId = TmeAdsCore.userId
            val sourceType = TmeAdsCore.sourceType
            // The privacy report is queued on the IO executor only when TmeAdsCore has a
            // privacyCallback, and it is queued regardless of the report's outcome.
            if (TmeAdsCore.privacyCallback != null) {
                ExecutorUtils.execute2(
                    ExecutorType.IO, PrivacyReportTask(
                        1,
                        "madReport",
                        0,
                        null,
                        null,
                        sourceType,
                        userId
                    )
                )
            }
        }
    }

    /**
     * Plain GET without a body; ReportTagCallback only logs the result, so this path has no retry,
     * no caching and no caller callback.
     */
    fun sendGetReport(url: String, tag: String) {
        val requestBuilder = Request.Builder()
            .withUrl(url)
        val networkRequest = requestBuilder.build()
        HttpClient.getInstance()
            .enqueue(networkRequest, ReportTagCallback(tag))
    }

    /**
     * 生成proto数据，并上报
     */
    private fun sendProtoReport(
        url: String,
        reportInfo: AdReportInfo,
        reportObj: MADReportObj,
        callback: ValueCallback<Boolean>?
    ) {
        val pb = url.trimEnd().endsWith("/mareport/action") or url.trimEnd().endsWith("/mareportbatch/actionPb")
        val reportUrl = UrlBuilder.getReportUrl(useLightPb = url.isNotEmpty() && pb)
        val requestBuilder = Request.Builder()
            .withUrl(reportUrl)
            .withMethod("POST")
        // header build
        requestBuilder.addHeader("Accept", "application/proto")
        // Both headers declare the protobuf media type; the body is the ReportBean built from
        // reportObj, wrapped in ProtoRequestBody.
        requestBuilder.addHeader("Content-Type", "application/proto")

        // body build
        val reportBean: ReportBean = reportObj.buildReportBean()
        requestBuilder.requestBody = ProtoRequestBody(reportBean)
        val request = requestBuilder.build()
        var logEvent = reportInfo.event.action
        if ("expose" == logEvent) {
            val exposeType = reportInfo.exposeInfo?.type
            logEvent = logEvent + exposeType
        }

        recordExposureTime(reportInfo)
        // startTime is taken just before enqueue so that ReportRequestCallback can pass the
        // elapsed span to ReportSender.recordResult.
        val startTime = System.currentTimeMillis()

        // ReportRequestCallback answers callback with true or false and may cache failed expose or
        // reward events through ReportSender.
        HttpClient.getInstance().enqueue(
            request,
            ReportRequestCallback(logEvent, startTime, callback, reportInfo, reportObj)
        )

        // 上报privacy sdk
        val userId = TmeAdsCore.userId
        val sourceType = TmeAdsCore.sourceType
        // Same privacy hand-off as in the JSON branch, queued whether or not the report later
        // succeeds.
        if (TmeAdsCore.privacyCallback != null) {
            ExecutorUtils.execute2(
                ExecutorType.IO, PrivacyReportTask(
                    1,
                    "madReport",
                    0,
                    null,
                    null,
                    sourceType,
                    userId
                )
            )
        }
    }
}
