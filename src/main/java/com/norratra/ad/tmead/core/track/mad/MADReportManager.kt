/*
 * Builds ad action reports and sends them as JSON POST requests, each reaching the network through
 * the private request pair. Each entry point wraps its arguments in an ActionInfo and an
 * AdReportInfo, and MADReportObj.parseAdReportInfo turns them into the body. Calls tied to an ad
 * post to the ad's madAdInfo.madReportUrl and stop quietly when it is blank. The simplified calls
 * use an empty AdBean and a fixed endpoint chosen by SdkConfig.env. Exposures and clicks also fan
 * out as GET requests to ams, c2s and mma tracking links, and strict ams exposures go through
 * TangramAdManager. The shared expoRecorder removes duplicate exposures per ad, exposure type and
 * entity.
 */
package com.norratra.ad.tmead.core.track.mad

import android.content.Context
import android.os.Build
import android.view.View
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.status.SDKStatus
import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.TangramManagerListener
import com.qq.e.tg.tangram.action.TangramAdActionParams
import androidx.annotation.Keep
import com.norratra.ad.base.device.DeviceInfo
import com.norratra.ad.base.http.HttpCallback
import com.norratra.ad.base.http.HttpClient
import com.norratra.ad.base.http.HttpError
import com.norratra.ad.base.http.HttpRequest
import com.norratra.ad.base.http.MediaType
import com.norratra.ad.base.http.RequestBody
import com.norratra.ad.log.AdLogger
import com.norratra.ad.base.thread.ThreadManager
import com.norratra.ad.base.thread.ThreadType
import com.norratra.ad.integration.ads.report.ExpoRecorder
import com.norratra.ad.integration.ads.report.dispatch.AdReportDispatcher
import com.norratra.ad.integration.ads.report.info.ActionInfo
import com.norratra.ad.integration.ads.report.info.AdReportInfo
import com.norratra.ad.integration.ads.report.info.ClickPosInfo
import com.norratra.ad.integration.ads.report.info.ExposeInfo
import com.norratra.ad.integration.ads.report.info.FeedbackInfo
import com.norratra.ad.monitor.MadReportTask
import com.norratra.ad.pb.DisplayUtil
import com.norratra.ad.sdk.SdkConfig
import com.norratra.ad.init.freq.FreqManager
import com.norratra.ad.sdk.store.ConfigStore
import com.norratra.ad.internal.api.ad.AdBean
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * 作用：中台上报和事件追踪管理类
 * 使用说明：
 * [ReportAction]
 * - [ActionEntity]  行为实体
 * - [ActionCause]   行为原因，一些额外信息，例如 SDK主动曝光/中台曝光等
 */
@Keep
object MADReportManager {
    const val TAG = "MADReportManager"
    /**
     * Written into Common.reportType by getMadReportObj, so both simplified report calls carry it.
     */
    const val REPORT_TYPE_SIMPLE = 1 // 复用简化上报
    /**
     * Shared by both exposure paths, which consult it before posting, and by reportClickNormal,
     * which reads its exposed set to decide whether a click must back-fill a strict exposure.
     */
    @JvmField
    val expoRecorder = ExpoRecorder()

    /**
     * MMA_CONFIG_URL and MMA_ENABLE are keys into the settings read through GDTADManager's sm. The
     * class, field and init names below drive the reflective lookup in MmaClickTrackingTask.
     */
    const val MMA_CONFIG_URL = "mmaConfigUrl"   // mma配置地址
    const val MMA_ENABLE = "mmaEnabled" // mma总开关 默认开(1)
    const val MMA_CLASS_NAME = "com.tencent.ams.adcore.mma.api.Countly"  // mma管理类
    const val MMA_INSTANCE_FIELD_NAME = "mCountly" // mma实例字段
    const val INIT_METHOD = "init" //  Countly 初始化方法
    const val REPORT_METHOD = "getReportUrl" // 获取点击上报链接方法

    /**
     * AMS曝光上报
     * @param ad 广告对象
     * @param exposeInfo 曝光类型信息
     */
    private fun amsReport(ad: AdBean, exposeInfo: ExposeInfo) {
        // Only STRICT selects the strict link; every other type, LOOSE included, uses the loose
        // link.
        val amsExpUrl = if (exposeInfo.type == ExposeType.STRICT) {
            ad.madAdInfo?.amsStrictExpUrl
        } else {
            ad.madAdInfo?.amsLooseExpUrl
        }
        // A null or empty link logs a warning and sends nothing.
        if (amsExpUrl.isNullOrEmpty()) {
            AdLogger.w(TAG, "ams expo(${exposeInfo.type.value}) url is empty")
            return
        }
        val exposeTypeTxt = if (exposeInfo.type == ExposeType.STRICT) "AMS严口径曝光" else "AMS宽口径曝光"
        // Only loose links get their placeholders filled, with fixed values: 10 for view percent
        // and 0 for view time and action type. A strict link is sent unchanged.
        AdLogger.d(TAG, "[${exposeTypeTxt}]上报链接 $amsExpUrl")
        // 宽口径替换可见比例、可见时长和行为类型宏
        httpGet(
            if (exposeInfo.type == ExposeType.LOOSE) amsExpUrl.replace(
                "__VIEW_PERCENT__",
                "10"
            ).replace(
                "__VIEW_TIME__",
                "0"
            )
                .replace("__ACTION_TYPE__", "0")
            else amsExpUrl, exposeTypeTxt
        )
    }

    // ------------------- 简化后的上报工具类 start -------------------

    /**
     * 中台上报方法（简化入参）
     * @param reportAction 行为枚举
     * @param placementId 广位id 也可外面指定
     * @param uin 广告uid 会自动获取
     * @param qimei 广告qimei
     * @param actionCause 行为原因
     * @param exposeType 曝光类型
     * @param hotLaunch 启动方式(热启/冷启)
     * @param actionEntity 行为实体
     * @param feedIndex 信息流位置
     * @param ecpm 广告ecpm
     */
    @JvmStatic
    fun reportSimpleEvent(
        reportAction: ReportAction, placementId: Long?,
        uin: String? = SdkConfig.uin, qimei: String? = SdkConfig.qimei,
        qimeiVer: String? = SdkConfig.qimeiVer,
        actionCause: ActionCause? = null,
        exposeType: ExposeType? = null,
        hotLaunch: Boolean? = null,
        actionEntity: ActionEntity? = null,
        feedIndex: Int? = null,
        ecpm: String? = null,
        adType: String? = null,
        extra: String? = null
    ) {
        // Cause and entity stay null when not given, and parseAdReportInfo receives them that way.
        val actionInfo = ActionInfo(reportAction)
        actionInfo.cause = actionCause?.value
        actionInfo.entityId = actionEntity?.value
        // There is no real ad here, so an empty AdBean stands in, and the ad-bound madReportUrl
        // check in report is bypassed.
        val reportInfo =
            AdReportInfo(
                actionInfo, AdBean(),
                hotLaunch = hotLaunch
            )
        // getMadReportObj may create or retype reportInfo.exposeInfo, so it must run before
        // parseAdReportInfo reads reportInfo.
        val madReportObj = getMadReportObj(
            exposeType,
            reportInfo,
            placementId,
            qimei,
            qimeiVer,
            uin,
            feedIndex,
            extra
        )
        madReportObj.parseAdReportInfo(reportInfo)
        // Non-numeric text becomes null rather than failing. For example, "2" gives 2 and "abc"
        // gives null.
        madReportObj.adinfo = Adinfo().apply { this.adDeliveryType = adType?.toIntOrNull() }
        // Same lenient parse. "12.5" gives 12.5 and an empty string gives null.
        madReportObj.ecpm = Ecpm().apply { this.ecpm = ecpm?.toDoubleOrNull() }
        // Environment ordinal 0 selects the production endpoint, and any other ordinal selects the
        // test endpoint.
        val url = if (SdkConfig.env.ordinal != 0)
            "https://test.report.example/mareport/action" else "https://report.example/mareport/action"
        request(url, reportInfo, madReportObj)
    }

    /**
     * 通用化上报（没有上报实体字段）
     */
    fun reportSimpleEventGeneral(
        reportAction: String, placementId: Long?,
        uin: String? = SdkConfig.uin, qimei: String? = SdkConfig.qimei,
        qimeiVer: String? = SdkConfig.qimeiVer,
        actionCause: String? = null,
        exposeType: ExposeType? = null, hotLaunch: Boolean? = null, actionEntity: Int? = null,
        clickPos: Int? = null,
        extra: String? = null
    ) {
        // The action is given as a raw string, so custom actions outside ReportAction can be sent.
        val actionInfo =
            ActionInfo(cause = actionCause, actionString = reportAction, entityId = actionEntity)
        // transferClickPos yields null for a null or unknown position, which leaves clickPos
        // unset.
        val reportInfo =
            AdReportInfo(
                actionInfo, AdBean(),
                clickPos = transferClickPos(clickPos),
                hotLaunch = hotLaunch
            )
        // feedIndex is not passed, so the placement's posidx stays null on this path.
        val madReportObj =
            getMadReportObj(exposeType, reportInfo, placementId, qimei, qimeiVer, uin, extend = extra)
        madReportObj.parseAdReportInfo(reportInfo)
        val url = if (SdkConfig.env.ordinal != 0)
            "https://test.report.example/mareport/action" else "https://report.example/mareport/action"
        request(url, reportInfo, madReportObj)
    }

    /**
     * 初始化MADReportObj
     *
     * @param exposeType 曝光类型
     * @param reportInfo 上报信息
     * @param placementId 广位id
     * @param uin 广告uin
     * @param qimei 设备id
     * @param feedIndex 信息流位置
     *
     * @return MADReportObj 上报对象
     */
    private fun getMadReportObj(
        exposeType: ExposeType?,
        reportInfo: AdReportInfo,
        placementId: Long?,
        qimei: String?,
        qimeiVer : String?,
        uin: String?,
        feedIndex: Int? = null,
        extend: String? = null
    ): MADReportObj {
        // A null exposeType leaves reportInfo.exposeInfo as it is.
        exposeType?.let {
            if (reportInfo.exposeInfo == null) {
                // Defaults derived from the type. LOOSE gives ExposeInfo(LOOSE, 0, 0), and STRICT
                // gives ExposeInfo(STRICT, 1000, 50).
                val viewTime = if (exposeType == ExposeType.LOOSE) 0 else 1000
                val viewPercent = if (exposeType == ExposeType.LOOSE) 0 else 50
                reportInfo.exposeInfo = ExposeInfo(exposeType, viewTime, viewPercent)
            } else
                reportInfo.exposeInfo?.type = exposeType
        }
        val common = Common(extend = extend, reportType = REPORT_TYPE_SIMPLE)
        // A null placement id is sent as 0.
        val placement = Placement(
            placementId = placementId ?: 0,
            posidx = feedIndex
        )
        // Null qimei, qimeiVer and uin are sent as empty strings. Device.imei is always null, and
        // Device.osVersion is blank while Software carries the numeric API level.
        return MADReportObj(
            common = common,
            placement = placement,
            device = Device(
                qimei = qimei ?: "",
                qimeiVer = qimeiVer ?: "",
                osVersion = "",
                factory = DeviceInfo.factory,
                imei = null,
                androidId = DeviceInfo.getAndroidID(),
                productName = DeviceInfo.getProductName(),
                obmanufacturer = DeviceInfo.getObManufacturer(),
                obbrand = DeviceInfo.getObBrand()
            ),
            software = Software(
                os = "Android",
                osVersion = Build.VERSION.SDK_INT.toString(),
                systemManufacturer = DeviceInfo.getManufacturer(),
                screenSize = DeviceInfo.getScreenWidth() + "_" + DeviceInfo.getScreenHeight(),
                sdkModel = "SDK-Mars",
                sdkVersion = "1.17.0",
                deviceType = 1
            ),
            user = User(userId = uin ?: ""),
            control = Control(1)
        )
    }

    // ------------------- 简化后的上报工具类 end -------------------

    /**
     * 构造上报的url和具体上报
     */
    private fun request(url: String, reportInfo: AdReportInfo, madReportObj: MADReportObj) {
        // Serializes the object with toJson and hands the string to the body-based overload.
        request(url, reportInfo, madReportObj.toJson())
    }

    /**
     * 以json body POST 上报到中台，并记录频控曝光时间
     */
    private fun request(url: String, reportInfo: AdReportInfo, body: String) {
        // The JSON body goes in a POST with the JSON media type.
        val builder = HttpRequest.Builder().url(url).method("POST")
        builder.body = RequestBody.create(body, MediaType.JSON)
        val httpRequest = HttpRequest(builder)
        // actionName is used only in log lines. For an exposure it gets the exposure type
        // appended, or "null" when exposeInfo is missing.
        var actionName = reportInfo.actionInfo.actionString
        if (reportInfo.actionInfo.actionValue() == ReportAction.EXPOSE.value) {
            actionName = actionName + reportInfo.exposeInfo?.type
        }
        // The frequency record happens before sending, so it is kept even if the POST later fails.
        handleFreqExpoRecord(reportInfo)
        // Sending is asynchronous. Success and failure are only logged, with no retry, and the
        // method returns at once.
        HttpClient.getInstance().send(httpRequest, object : HttpCallback<String> {
            override fun onSuccess(request: HttpRequest, response: String) {
                AdLogger.d(TAG, "中台[${actionName}]上报成功: $response")
            }

            override fun onError(request: HttpRequest, error: HttpError) {
                AdLogger.d(TAG, "中台[${actionName}]上报失败: $error")
            }

            override fun onFinish() {
            }
        })
        val uin = SdkConfig.uin
        val appId = SdkConfig.appId
        // A monitor task is queued on the IO thread for every request, whatever its outcome, but
        // only when monitorConfig is non-null.
        if (SdkConfig.monitorConfig != null) {
            ThreadManager.getInstance().post(
                ThreadType.IO,
                MadReportTask(1, "madReport", 0, null, null, appId, uin)
            )
        }
    }

    // http get上报实现
    fun httpGet(url: String, tag: String) {
        // Fire-and-forget GET without a body. The tag only labels the success and failure log
        // lines.
        val httpClient = HttpClient.getInstance()
        val httpRequest = HttpRequest(HttpRequest.Builder().url(url))
        httpClient.send(httpRequest, object : HttpCallback<String> {
            override fun onSuccess(request: HttpRequest, response: String) {
                AdLogger.i(TAG, "[${tag}]上报成功 $response")
            }

            override fun onError(request: HttpRequest, error: HttpError) {
                AdLogger.e(TAG, "[${tag}]上报失败,error:$error")
            }

            override fun onFinish() {
            }
        })
    }

    // --------------------- common api start ----------------------
    /**
     * 上报点击
     * @param ad 广告对象
     * @param actionCause 扩展字段
     * @param actionEntity 行为实体
     * @param interceptPos 拦截按钮位置
     * @param hotLaunch 热启
     * @param exposeInfo 曝光信息
     * @param callback 点击回调
     */
    fun reportClick(
        ad: AdBean, actionCause: String? = null, actionEntity: ActionEntity? = null,
        interceptPos: ClickPosInfo? = null, hotLaunch: Boolean? = null,
        exposeInfo: ExposeInfo? = null, callback: AdReportDispatcher.Listener? = null
    ) {
        // Maps the enums to their int values, keeping null as null, and delegates all the work.
        reportClickNormal(
            ad, actionCause, actionEntity?.value, interceptPos?.value, hotLaunch, exposeInfo, callback
        )
    }


    fun reportClickNormal(
        ad: AdBean, actionCause: String? = null, actionEntity: Int? = null,
        interceptedType: Int? = null, isHot: Boolean? = null,
        exposeInfo: ExposeInfo? = null, callback: AdReportDispatcher.Listener? = null,

        ) {
        // The click carries the caller's cause and entity id. interceptedType travels on
        // AdReportInfo instead.
        val actionInfo = ActionInfo(ReportAction.CLICK, actionCause, entityId = actionEntity)

        val adReportInfo = AdReportInfo(
            actionInfo, adBean = ad, exposeInfo = exposeInfo, hotLaunch = isHot, interceptedType = interceptedType
        )
        // report posts only when the ad has a report URL. The c2s, back-fill and dispatch steps
        // below run either way.
        report(adReportInfo)
        // c2s click links are hit only for ads that are neither self ads nor callback ads.
        if (!DisplayUtil.isSelfAd(ad) && !DisplayUtil.isCallbackAd(ad)) {
            // C2S 点击上报
            ad.tracking?.click?.thirdPartyTracking?.forEach {
                httpGet(it, "c2s点击")
            }
        }

        // 点击时若尚未上报严口径曝光，补报一次曝光
        if (DisplayUtil.isAmsAd(ad)) {
            // The back-fill runs for an ams ad only when no strict exposure is recorded under a
            // null entity or the AD entity. reportExpose then records it through checkAndRecord,
            // so a repeat click does not resend it.
            if (!expoRecorder.exposed.contains(expoRecorder.key(ad, ExposeType.STRICT, null))
                && !expoRecorder.exposed.contains(expoRecorder.key(ad, ExposeType.STRICT, ActionEntity.AD))
            ) {
                // The fixed 1000 ms and 50 percent match the strict defaults used in
                // getMadReportObj.
                reportExpose(
                    ad,
                    ExposeInfo(
                        ExposeType.STRICT,
                        viewTime = 1000,
                        viewPercent = 50
                    ),
                    actionCause,
                    ActionEntity.fromValue(actionEntity),
                    isHot
                )
            }
        }

        // 点击回调分发
        if (DisplayUtil.isCallbackAd(ad)) {
            // Only callback ads get the click dispatched. The int entity and position are
            // converted back to enums, and unknown values become null.
            AdReportDispatcher.dispatch(
                ad,
                ReportAction.CLICK,
                entity = ActionEntity.fromValue(actionEntity),
                clickPos = ClickPosInfo.fromValue(interceptedType),
                callback = callback
            )
        }

    }

    /**
     * 上报c2s、MMA以及ams点击
     */
    fun reportClickToAms(ad: AdBean) {
        // C2S 点击上报
        ad.tracking?.click?.thirdPartyTracking?.forEach {
            // Unlike reportClickNormal, this sends no POST report and checks no ad type; every
            // third-party click link gets a GET.
            httpGet(it, "c2s点击")
        }
        // ams
        ad.tracking?.click?.amsTracking?.let {
            // The ams click link is a single URL, sent only when present.
            httpGet(it, "ams点击链上报")

        }
        // mma
        reportClickToMma(ad)
    }

    /**
     * 上报mma
     */
    private fun reportClickToMma(ad: AdBean) {
        // An empty mma list stops here, before the settings lookup.
        ad.tracking?.click?.mmaClickTracking?.let {
            if (it.isEmpty()) {
                return
            }
        }
        // The switch defaults to 1, so mma reporting is on unless the stored value is 0.
        val mmaEnabled = GDTADManager.getInstance().sm.getInteger(MMA_ENABLE, 1) != 0
        if (mmaEnabled) {
            // The reflective calls and the network calls run off the caller's thread, on the IO
            // pool.
            ThreadManager.getInstance().post(ThreadType.IO, MmaClickTrackingTask(ad))
        }
    }

    /**
     * Resolves each mma click link through a class loaded by name, then sends the resolved URLs.
     */
    private class MmaClickTrackingTask(val ad: AdBean) : Runnable {
        override fun run() {
            // The catch covers a missing class, field or method, a null context and any exception
            // thrown by invoke. Each of these is logged and ends the task.
            try {
                //mma逻辑
                val countlyClassExist: Class<*>? = MADReportManager.javaClass.classLoader?.loadClass(MMA_CLASS_NAME)
                // 获取 类 Countly 的静态实例字段
                val countlyMField: Field? =
                    countlyClassExist?.getDeclaredField(MADReportManager.MMA_INSTANCE_FIELD_NAME)
                // 禁用安全检查
                countlyMField?.let {
                    // The instance field is not public, so access checks are switched off before
                    // the static get(null).
                    it.isAccessible = true
                }
                // 获取静态字段的值
                var countlyInstance = countlyMField?.get(null)

                // init is invoked on every run, with the app context and the stored config URL.
                val countlyInitMethod: Method? =
                    countlyClassExist?.getDeclaredMethod(MADReportManager.INIT_METHOD, Context::class.java, String::class.java)
                countlyInitMethod?.invoke(countlyInstance, SdkConfig.context!!,
                    GDTADManager.getInstance().sm.getString(
                        MMA_CONFIG_URL
                    )
                )

                val getReportUrlMethod: Method? =
                    countlyClassExist?.getDeclaredMethod("getReportUrl", String::class.java)
                // Each mma link is passed through getReportUrl. Only a non-empty String result is
                // sent; null or other results are skipped.
                ad.tracking?.click?.mmaClickTracking?.forEach {
                    val url = getReportUrlMethod?.invoke(countlyInstance, it)
                    if (url is String && url.length > 0) {
                        httpGet(url, "mma点击链上报")
                    }
                }
            } catch (t: Throwable) {
                AdLogger.e(TAG, "reportClickToMma, error: $t")
            }
        }

    }

    /**
     * 交互事件上报
     */
    fun reportEvent(
        ad: AdBean, reportAction: ReportAction, actionCause: String? = null,
        actionEntity: ActionEntity? = null,
        interceptPos: ClickPosInfo? = null, hotLaunch: Boolean? = null,
        extInfo: Map<String, Any?>? = null, exposeInfo: ExposeInfo? = null, videoBizInfo: String? = null
    ) {
        // Builds the report from the enum action and its cause and entity.
        val actionInfo = ActionInfo(reportAction, actionCause, actionEntity)
        val adReportInfo = AdReportInfo(
            actionInfo, adBean = ad, exposeInfo = exposeInfo, clickPos = interceptPos, hotLaunch = hotLaunch,
            extInfo = extInfo, videoBizInfo = videoBizInfo)
        report(adReportInfo)
        // Unlike clicks, every reportEvent call is dispatched, whatever the ad type, carrying only
        // the action and cause.
        AdReportDispatcher.dispatch(ad, reportAction, actionCause = actionCause)
    }

    /**
     * 交互事件上报（行为以字符串指定）
     */
    fun reportEvent(
        ad: AdBean, reportAction: String, actionCause: String? = null,
        actionEntity: ActionEntity? = null,
        interceptPos: ClickPosInfo? = null, hotLaunch: Boolean? = null,
        extInfo: Map<String, Any?>? = null, videoSeeInfo: VideoSeeInfo? = null
    ) {
        // This string-action variant posts the report but dispatches nothing.
        val actionInfo = ActionInfo(cause = actionCause, entity = actionEntity, actionString = reportAction)
        val adReportInfo = AdReportInfo(
            actionInfo, adBean = ad, videoSeeInfo = videoSeeInfo, clickPos = interceptPos, hotLaunch = hotLaunch,
            extInfo = extInfo)
        report(adReportInfo)
    }

    /**
     * 负向反馈上报
     * @param ad 广告对象
     * @param negFeedbackInfo 负向反馈信息
     * @param actionCause 行为原因，一些额外信息，例如 SDK主动曝光/中台曝光等
     * @param actionEntity 行为实体
     * @param hotLaunch 热启
     * @param callback 回调
     */
    fun reportNegFeedback(
        ad: AdBean, negFeedbackInfo: FeedbackInfo, actionCause: String? = null,
        actionEntity: ActionEntity? = null,
        hotLaunch: Boolean? = null, callback: AdReportDispatcher.Listener? = null
    ) {
        // The feedback details ride on AdReportInfo as negFeedbackInfo.
        val actionInfo = ActionInfo(ReportAction.NEG_FEEDBACK, actionCause, actionEntity)
        val adReportInfo = AdReportInfo(
            actionInfo,
            adBean = ad,
            negFeedbackInfo = negFeedbackInfo,
            hotLaunch = hotLaunch
        )
        report(adReportInfo)
        // The dispatch carries the feedback info and callback but no action.
        AdReportDispatcher.dispatch(ad, negFeedbackInfo = negFeedbackInfo, callback = callback)
    }

    /**
     * 上报曝光（曝光类型支持严口径和宽口径上报）
     *
     * @param ad 广告对象
     * @param exposeInfo 具体曝光的属性以及时间
     * @param actionCause 行为原因，一些额外信息，例如 SDK主动曝光/中台曝光等
     * @param actionEntity 行为实体
     * @param hotLaunch 热启
     * @param videoPlayDur 视频播放时长
     * @param needFilter 是否过滤已上报过的曝光，默认为true
     * @param callback 回调
     */
    fun reportExpose(
        ad: AdBean, exposeInfo: ExposeInfo, actionCause: String? = null,
        actionEntity: ActionEntity? = null,
        hotLaunch: Boolean? = null, videoPlayDur: Int = 0, needFilter: Boolean = true,
        callback: AdReportDispatcher.Listener? = null
    ) {
        // With needFilter false, the && skips checkAndRecord entirely, so the exposure is neither
        // checked nor recorded. A true result means it was already reported, and nothing below
        // runs.
        if (needFilter && expoRecorder.checkAndRecord(ad, exposeInfo.type, actionEntity)) {
            AdLogger.w(TAG, "reportExpose, expose has execute, return")
            return
        }

        // expoTime is stamped even if report later finds no report URL.
        ad.expoTime = System.currentTimeMillis()
        val actionInfo = ActionInfo(ReportAction.EXPOSE, actionCause, actionEntity)
        val adReportInfo = AdReportInfo(
            actionInfo,
            adBean = ad,
            exposeInfo = exposeInfo,
            hotLaunch = hotLaunch,
            videoPlayDur = videoPlayDur
        )
        report(adReportInfo)
        // Callback listeners hear only strict exposures; loose ones are posted but not dispatched.
        if (DisplayUtil.isCallbackAd(ad) && exposeInfo.type == ExposeType.STRICT) {

            AdReportDispatcher.dispatch(ad, ReportAction.EXPOSE, entity = actionEntity, callback = callback)
        }

        // 尾帧、动态banner、中插卡片不触发 ams、c2s 及信息流位置曝光上报
        if (ActionEntity.VIDEO_END_CARD != actionEntity
            && ActionEntity.DYNAMIC_BANNER_BIG != actionEntity
            && ActionEntity.DYNAMIC_BANNER_SMALL != actionEntity
            && ActionEntity.VIDEO_MID_CARD != actionEntity
        ) {
            // Video end card, dynamic banner and video mid card entities skip everything below,
            // leaving only the POST and the callback.
            if (DisplayUtil.isAmsAd(ad)) {
                // ams : 严口径通过ams sdk上报，其余走中台下发的曝光链接
                if (exposeInfo.type == ExposeType.STRICT) {
                    // ams sdk collect
                    val tangramAdActionParams = TangramAdActionParams()
                    // The Tangram exposure carries the ad's feed exposure position as its render
                    // position.
                    tangramAdActionParams.renderPosition = ad.feedExpPos
                    try {
                        // initAMS runs before each strict ams exposure. Any failure in init or in
                        // the exposure call is caught and logged.
                        initAMS()
                        // A new View built on the SDK context is passed in; a null context throws
                        // here and is caught.
                        TangramAdManager.getInstance().adActionTrigger
                            .onExposure(
                                ad.madAdInfo?.amsSdkExt,
                                ad.madAdInfo?.posId,
                                View(SdkConfig.context!!),
                                0,
                                tangramAdActionParams
                            )
                        AdLogger.i(TAG, "ams严口径曝光通过ams sdk上报结束")
                    } catch (t: Throwable) {
                        AdLogger.e(TAG, "ams严口径曝光失败, error = $t")
                        t.printStackTrace()
                    }
                } else {
                    // ams中台曝光URL上报
                    amsReport(ad, exposeInfo)
                }
            }


            // 严口径 c2s 曝光上报
            if (!DisplayUtil.isSelfAd(ad)) {
                // Strict c2s exposure links go out only for ads that are not self, ams or callback
                // ads.
                if (!DisplayUtil.isAmsAd(ad) && !DisplayUtil.isCallbackAd(ad)) {
                    // c2s 上报
                    if (exposeInfo.type == ExposeType.STRICT) {
                        ad.tracking?.expo?.thirdPartyTracking?.forEach {
                            httpGet(it, "严口径c2s曝光")
                        }
                    }
                }
            }

            // 信息流广告位置相关曝光上报
            if (exposeInfo.type == ExposeType.STRICT && ad.isFeedAd()) {
                // Feed positions are sent as a separate EXTEND action named feedPos, through
                // reportEvent, so it is also posted and dispatched.
                val extInfo = HashMap<String, Any>()
                extInfo["mad_pos"] = ad.feedMadPos
                extInfo["rank_pos"] = ad.feedRankPos
                extInfo["client_pos"] = ad.feedClientPos
                extInfo["exp_pos"] = ad.feedExpPos
                reportEvent(
                    ad,
                    ReportAction.EXTEND.setAction("feedPos"),
                    extInfo = extInfo
                )
            }
        }

    }

    /**
     * 上报曝光（不触发 ams 及 c2s 上报）
     *
     * @param ad 广告对象
     * @param exposeInfo 具体曝光的属性以及时间
     * @param actionCause 行为原因，一些额外信息，例如 SDK主动曝光/中台曝光等
     * @param actionEntity 行为实体
     * @param callback 回调
     */
    fun reportExposeWithoutAmsReport(
        ad: AdBean, exposeInfo: ExposeInfo, actionCause: String? = null,
        actionEntity: ActionEntity? = null,
        callback: AdReportDispatcher.Listener? = null
    ) {
        // Filtering is always on here, unlike reportExpose's optional needFilter.
        if (expoRecorder.checkAndRecord(ad, exposeInfo.type, actionEntity)) {
            AdLogger.w(TAG, "reportExpose, expose has execute, return")
            return
        }

        val actionInfo =
            ActionInfo(ReportAction.EXPOSE, actionCause, actionEntity)
        val adReportInfo = AdReportInfo(
            actionInfo,
            adBean = ad,
            exposeInfo = exposeInfo
        )
        report(adReportInfo)

        // Only strict exposures of a callback ad on a reward end card or video end card are
        // dispatched.
        if (DisplayUtil.isCallbackAd(ad) && exposeInfo.type == ExposeType.STRICT &&
            (actionEntity == ActionEntity.REWARD_END_CARD || actionEntity == ActionEntity.VIDEO_END_CARD)
        ) {
            AdReportDispatcher.dispatch(ad, ReportAction.EXPOSE, entity = actionEntity, callback = callback)
        }
    }


    fun reportLandingPageExposeToAms(ad: AdBean, pa: String = AMS_LOAD_LANDING_PAGE) {
        ad.tracking?.click?.landingPage?.let {
            // An empty landing-page link stops the report.
            if (it.exposeReportUrl.isEmpty()) {
                return
            }
            // Fills in the page action id, the current time in ms, a fixed OS type of "2" and the
            // integration SDK version. For example, a load event puts "102" in the action id.
            var report =
                it.exposeReportUrl.replace("__PAGE_ACTION_ID__", pa)
                    .replace("__PAGE_TIME__", System.currentTimeMillis().toString())
                    .replace("__OS_TYPE__", "2")
                    .replace("__VERSION__", SDKStatus.getIntegrationSDKVersion())

            httpGet(report, "ams落地页曝光上报")
        }
    }

    /**
     * The page action ids substituted for __PAGE_ACTION_ID__; load is the default.
     */
    const val AMS_LOAD_LANDING_PAGE = "102"
    const val AMS_CLOSE_LANDING_PAGE = "103"


    /**
     * 媒体驻足以及可见率上报
     */
    fun reportMediaSeeTime(
        ad: AdBean, actionString: String,
        videoSeeInfo: VideoSeeInfo, actionCause: String? = null, actionEntity: ActionEntity? = null,
        hotLaunch: Boolean? = null
    ) {
        // Same flow as the string reportEvent, with visibility data carried in videoSeeInfo.
        val actionInfo = ActionInfo(cause = actionCause, entity = actionEntity, actionString = actionString)
        val adReportInfo =
            AdReportInfo(
                actionInfo,
                adBean = ad,
                videoSeeInfo = videoSeeInfo,
                hotLaunch = hotLaunch
            )
        report(adReportInfo)
    }

    /**
     * 视频开始播放时的 c2s 上报
     */
    fun reportVideoStart(ad: AdBean) {
        // Play links use the same filter as c2s clicks: self and callback ads are skipped.
        if (!DisplayUtil.isSelfAd(ad) && !DisplayUtil.isCallbackAd(ad)) {
            ad.tracking?.play?.thirdPartyTracking?.forEach {
                httpGet(it, "视频播放c2s")
            }
        }
    }


    // --------------------- common api end ----------------------
    // --------------------- private method start ----------------------

    // 构造上报数据并发送
    private fun report(adReportInfo: AdReportInfo) {
        // A null or blank report URL skips the whole report, including the frequency-control
        // record made inside request.
        val reportUrl = adReportInfo.ad.madAdInfo?.madReportUrl
        if (reportUrl.isNullOrBlank()) {
            AdLogger.d(TAG, "report fail, url is null or blank:$reportUrl")
            return
        }
        // 1、上报数据实例
        val madReportObj = MADReportObj()
        // 2、解析上报信息
        madReportObj.parseAdReportInfo(adReportInfo)
        // 3、http发送
        request(reportUrl, adReportInfo, madReportObj)

    }


    // 转换事件行为位置
    fun transferClickPos(type: Int?): ClickPosInfo? {
        // Linear scan over ClickPosInfo. A null type, or one with no matching value such as 99,
        // gives null.
        type?.let {
            ClickPosInfo.values().forEach {
                if (it.value == type) {
                    return it
                }
            }
            return null
        }
        return null
    }


    // 转换事件行为对象
    fun transferActionEntity(value: Int?): ActionEntity? {
        // Same lookup for ActionEntity, giving null for null or unmatched values.
        value?.let {
            ActionEntity.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
        }
        return null
    }


    // 频控曝光时间记录：曝光行为或严口径曝光时，记录该广告位的曝光时间
    private fun handleFreqExpoRecord(reportInfo: AdReportInfo) {
        // The record runs for any EXPOSE action, and also for other actions that carry a strict
        // exposeInfo, such as a click with one attached.
        if (!(reportInfo.actionInfo.actionValue() == ReportAction.EXPOSE.value || reportInfo.exposeInfo?.type == ExposeType.STRICT)) {
            return
        }
        val posId = reportInfo.ad.posId
        // Only position ids listed in FreqManager.recordedPosIds are tracked. For those, the
        // in-memory map and the preferences both get the same timestamp.
        if (FreqManager.recordedPosIds.contains(posId)) {
            val time = System.currentTimeMillis()
            FreqManager.expTimes[posId] = time
            // apply writes the preference asynchronously, so the in-memory map is current first.
            FreqManager.prefs.value.edit().putLong(posId, time)?.apply()
            AdLogger.i("FreqManager", "recordExpTime, channelId:${posId}")
        }
    }

    private fun initAMS() {
        // A missing ams app id falls back to an empty string and is still passed to init.
        val amsAppId = ConfigStore.getInstance().getString("amsAppId", "")
        // Called before every strict ams exposure, so TangramAdManager.init runs each time with
        // the app context.
        TangramAdManager.getInstance()
            .init(SdkConfig.context!!, amsAppId, AmsInitListener(amsAppId))
    }

    /**
     * Only logs the init outcome with the app id; it neither retries nor blocks the exposure.
     */
    private class AmsInitListener(val amsId: String) : TangramManagerListener {
        override fun onSuccess() {
            AdLogger.i(TAG, "initAMSIfNeeded, onSuccess, amsId:$amsId")

        }

        override fun onError(status: Int) {
            AdLogger.e(TAG, "initAMSIfNeeded, onError:$status, amsId:$amsId")
        }
    }



}
