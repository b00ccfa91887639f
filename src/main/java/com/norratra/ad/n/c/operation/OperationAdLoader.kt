/*
 * Builds an operation (splash) ad request from caller `Params` and device state, sends it over
 * HTTP, and turns the reply into an `RspBody`. `loadOperationAd` drives the whole flow.
 * `buildRequest` chooses a JSON body (`buildJsonReqBody`) or a protobuf body
 * (`buildProtoReqBody`), `HttpExecutor` runs the request, and `parseResponse` decodes the reply.
 * `configResp` then adjusts the result, and a `ReportRunnable` on the IO executor reports the
 * timings. `cookieStore` carries the cookie and `lastRequestTime` from one response into the next
 * request body, so reusing one loader instance keeps that state across requests. `startTime` is
 * set by the load, and `uin`/`posId` by the body builders; `attaReportLoadSubaction` reads all
 * three later.
 */
package com.norratra.ad.n.c.operation

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.common.AppContextHolder
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.common.log.Logger
import com.norratra.ad.http.HttpExecutor
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.http.NetResponse
import com.norratra.ad.http.RequestDispatcher
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.DisplayUtils
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.util.NetworkUtils
import com.norratra.ad.operation.core.DailyControl
import com.norratra.ad.splash.cache.SplashMaterialManager
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.privacy.PrivacyReportTask
import com.norratra.ad.protolite.AbstractProtoList
import com.norratra.ad.protolite.ProtoMessage
import com.norratra.ad.protolite.ProtoUtils
import com.norratra.ad.remote.adload.state.AdRequestState
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.info.CidInfo
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.sdk.env.AdConfigHolder
import com.norratra.ad.sdk.locale.LocaleProvider
import com.norratra.ad.e.proto.AdReqInfoProto
import com.norratra.ad.sdk.proto.PhoneInfoProto
import com.norratra.ad.sdk.proto.ReqBodyProto
import com.norratra.ad.sdk.proto.RspBodyProto
import com.norratra.ad.sdk.proto.UserInfoProto
import com.norratra.ad.sdk.proto.UserLocationProto
import com.norratra.ad.core.url.UrlBuilder
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.MADAdReqInfo
import com.norratra.ad.tmead.core.madmodel.PhoneInfo
import com.norratra.ad.tmead.core.madmodel.ReqBody
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.UserInfo
import com.norratra.ad.tmead.core.madmodel.UserLocation
import com.norratra.ad.tmead.core.madmodel.configResp
import com.norratra.ad.tmead.core.madmodel.convertToRspBody
import org.json.JSONException
import java.util.UUID

/**
 * 运营广告加载器
 */
open class OperationAdLoader {

    /**
     * Shared by every call on this instance: `parseResponse` writes the cookie and
     * "lastRequestTime" into it, and both body builders read them back with the keys "cookie" and
     * "lastRequestTime".
     */
    val cookieStore = AdRequestState()
    /**
     * `posId` and `uin` are overwritten by each body build and read only by
     * `attaReportLoadSubaction`. A build that returns early (empty posId or null params) leaves
     * the previous values in place.
     */
    var posId: String? = ""
    var uin: String = ""
    /**
     * `attaReportLoadSubaction` uses this as the time-cost base and as reqSeq. While it is still
     * 0, the reported cost equals the current epoch millis.
     */
    var startTime: Long = 0L  // 拉取请求的起始时间

    companion object {
        private const val TAG = "OperationAdLoader"
    }

    /**
     * Blocks the calling thread until the HTTP reply is parsed. It returns the parsed body, or
     * null when anything throws. The requestAdByPb and requestAdGzip flags in `extraParams` pick
     * the wire format. The response is closed on both the success and the failure path.
     */
    fun loadOperationAd(
        posId: String?,
        extraParams: Params?,
        useCache: Boolean = false,
        actionReport: ActionReport? = null
    ): RspBody? {
        Logger.debug(TAG, "loadOperationAd ")
        startTime = System.currentTimeMillis()
        actionReport?.posId = posId
        var response: NetResponse? = null
        try {
            // When `extraParams` is null this stays null. Every later check compares with `==
            // true`, so null means JSON.
            val requestAdByPb = extraParams?.getBoolean("requestAdByPb", false)
            val pbGzip = extraParams?.getBoolean("requestAdGzip", false) ?: false
            Logger.info(TAG, "loadOperationAd requestPb:$requestAdByPb pbGzip:$pbGzip")
            // For example, requestAdByPb=true with pbGzip=false gives "pb". The gzip flag only
            // matters with protobuf; JSON always reports "json".
            val reportProtoName = if (requestAdByPb == true) {
                if (pbGzip) "pbGzip" else "pb"
            } else {
                "json"
            }

            // All three requestCost entries are measured from this one start, so they accumulate.
            // For example, build 5, link 120 and parse 130 ms means about 115 ms on the network
            // and 10 ms parsing.
            val startReqTime = System.currentTimeMillis()
            val requestCost = HashMap<String, Any>()
            val request = buildRequest(requestAdByPb, pbGzip, posId, extraParams, useCache)
            requestCost["reqCostAppendParams" + "Splash"] = System.currentTimeMillis() - startReqTime
            // Null when `posId` is null, which makes reqByQuic false below.
            val posConfig = posId?.let {
                PosConfigManager.getPosConfig(it, false)
            }
            Logger.info(TAG, "posId :$posId")
            RequestDispatcher.instance
            // Only an exact value of 1 counts. A missing config falls back to 0 and gives false.
            val reqByQuic = (posConfig?.requestAdByQuic ?: 0) == 1
            DegradeCallback2(actionReport, useCache)
            // QUIC 未启用，请求统一走默认分发器
            Logger.info("TMEAdNetworkManager", "reqByQUIC:$reqByQuic, quicEnable:false, dnsManagerEnable:false")
            // The request always goes through `HttpExecutor` here, whatever reqByQuic says.
            response = HttpExecutor(request).execute()
            requestCost["reqCostLinkSplash"] = System.currentTimeMillis() - startReqTime
            val rspBody = parseResponse(requestAdByPb, response)

            // A non-null `extraParams` is the caller's own object, so putting
            // "strictFormatDowngrade" below also changes the caller's Params.
            val params = if (extraParams == null) {
                Params()
            } else {
                extraParams
            }
            params.putBoolean("strictFormatDowngrade", true)

            // `configResp` runs only when parsing produced a body. A missing response passes a
            // content length of 0.
            rspBody?.let {
                it.configResp(
                    params,
                    posId ?: "",
                    response?.contentLength ?: 0L,
                    posConfig
                )
            }
            requestCost["reqCostParseRespSplash"] = System.currentTimeMillis() - startReqTime
            // 上报日志相关
            ExecutorUtils.execute2(ExecutorType.IO, ReportRunnable(this, requestCost, rspBody?.rptMsgPosAdInfo?.isEmpty() == true, reportProtoName, posId
                    ?: "", response?.contentLength))
            // 判空后释放资源
            response?.close()
            return rspBody
        } catch (t: Throwable) {
            Logger.errorWithThrowable(TAG, "onFailure error :" + t.message, t)
            response?.close()
        }
        return null
    }

    /**
     * Sends a "splashLoad" ActionReport built from the loader fields left by the latest load and
     * body build. Every report for one load therefore shares the same reqSeq, the startTime
     * digits. `adSource` becomes the string "null" when the ad or its base is missing.
     */
    fun attaReportLoadSubaction(subaction: String, adInfo: AdInfo?, errorCode: String? = null, protocolType: Long? = 0L) {
        Logger.debug(TAG, "attaReportSubaction: " + subaction + " startTime：" + startTime)
        // `startTime` is a non-null Long, so the `let` below always computes a cost.
        val reportStartTime: Long? = startTime
        val uin = uin
        val posId = posId

        Logger.debug("AttaSplashReport", "preloadReport: " + subaction + " startTime：" + reportStartTime)
        val report = ActionReport("splashLoad")
        report.timeCost = reportStartTime?.let { System.currentTimeMillis() - it }
        report.subAction = subaction
        report.reqSeq = reportStartTime.toString()
        report.uin = uin
        report.adId = adInfo?.base?.cl
        report.adSource = adInfo?.base?.adSource.toString()
        report.code = errorCode
        report.posId = posId
        report.reqProtocol = protocolType
        AdEventReporter.report(report)
    }

    /**
     * Both branches POST with `requestReason` 3. Only the protobuf branch adds Accept/Content-Type
     * headers, the AD_REQ executor type and a business name chosen by `useCache`. The JSON branch
     * sets just the URL, the method and a JSON RequestBody2.
     */
    @Throws(JSONException::class)
    fun buildRequest(requestAdByPb: Boolean?, requestAdGzip: Boolean, posId: String?, extraParams: Params?, useCache: Boolean): Request {
        val requestBuilder = if (requestAdByPb == true) {
            val builder = Request.Builder().withUrl(UrlBuilder.getAdUrl(true, requestAdGzip)).withMethod("POST")
            builder.requestBody =
                ProtoRequestBody(buildProtoReqBody(posId, extraParams, 3))
            val protoBuilder = builder.withExecutorType(ExecutorType.AD_REQ)
                    .addHeader("Accept", "application/proto")
                    .addHeader("Content-Type", "application/proto")
                    .withBusinessName(if (useCache) "tme-splash-select" else "tme-splash-preload")
            // The gzip flag is also passed to `getAdUrl` above. This header is added only when it
            // is set.
            if (requestAdGzip) {
                protoBuilder.addHeader("Content-Encoding", "gzip")
            }
            protoBuilder
        } else {
            val builder = Request.Builder().withUrl(UrlBuilder.getAdUrl(false, false)).withMethod("POST")
            builder.requestBody =
                RequestBody2.create(buildJsonReqBody(posId, extraParams, 3), MediaType2.JSON)
            builder
        }
        return requestBuilder.build()
    }

    /**
     * In both formats a non-null cookie is saved, and the server time is stored as
     * "lastRequestTime" unless it is null or -1. A -1 or null time therefore keeps the previous
     * stored value, which the next request sends as lastPullTime.
     */
    fun parseResponse(requestAdByPb: Boolean?, response: NetResponse?): RspBody? {
        return if (requestAdByPb == true) {
            val inputStream = response?.body?.inputStream
            // The stream is null when the response or its body is missing.
            val rspBodyPro = RspBodyProto.parseFrom(inputStream)
            if (rspBodyPro?.cookie_ != null) {
                cookieStore.saveCookie(rspBodyPro.cookie_ ?: "")
            }
            if (rspBodyPro?.time_ != -1L && rspBodyPro?.time_ != null) {
                cookieStore.putLong("lastRequestTime", rspBodyPro.time_)
            }
            Logger.info(TAG, "parseAdResponse pb, msg:" + rspBodyPro?.msg_)
            // A null parse result throws NullPointerException here; `loadOperationAd`'s catch
            // turns that into a null return.
            rspBodyPro!!.convertToRspBody()
        } else {
            // A missing body is read as an empty string before Gson parsing.
            val rspBody = GsonUtils.fromJson(response?.body?.readAsString()
                    ?: "", RspBody::class.java)
            if (rspBody?.cookie != null) {
                cookieStore.saveCookie(rspBody.cookie ?: "")
            }
            if (rspBody?.time != -1L && rspBody?.time != null) {
                cookieStore.putLong("lastRequestTime", rspBody.time ?: 0L)
            }
            // JSON path only: for every ad, `posId` inside ad.ui's apply block is set from
            // `ad.base?.posId`, or "" when that is absent. The protobuf branch has no such step.
            rspBody?.rptMsgPosAdInfo?.forEach { posAdInfo ->
                posAdInfo.rptMsgAdInfo?.forEach { ad ->
                    ad.ui?.apply {
                        posId = ad.base?.posId ?: ""
                    }
                }
            }
            rspBody
        }
    }

    /**
     * Returns "" when posId is empty or `extraParams` is null, so the request is sent with an
     * empty body. Otherwise it fills a `ReqBody` inside `apply` and serializes it with Gson. It
     * also has side effects: it updates the loader's `uin`/`posId`, advances `DailyControl`'s time
     * and may queue a privacy report.
     */
    @Throws(JSONException::class)
    open fun buildJsonReqBody(posId: String?, extraParams: Params?, requestReason: Int): String {

        if (TextUtils.isEmpty(posId) || extraParams == null) {
            return ""
        } else {
            val config = OperationSplashConfig(posId)
            val reqBodyData = ReqBody().apply {
                // 用户信息
                val userInfo = extraParams.getString("uin", "")
                var sourceType = extraParams.getInt("source_type", 0)
                val appId = extraParams.getString("login_app_id", "")
                val openId = extraParams.getString("login_open_id", "")
                val deviceId = extraParams.getString("device_uuid", "")
                // Unchecked casts: a missing key gives null, but a value that is not a String
                // array throws ClassCastException.
                val experimentIdArray: Array<String>? = extraParams.get("experiment_id") as Array<String>?
                val newExperimentIdArray: Array<String>? = extraParams.get("new_experiment_id") as Array<String>?
                val qimei = extraParams.getString("qimei", TmeAdsCore.qimei)
                val qimeiVersion = extraParams.getString("qimei_version", TmeAdsCore.qimeiVersion)
                val hotStartInt = if (extraParams.getBoolean("hot_start", false)) 1 else 0
                val dailyControl = DailyControl(posId)
                // Qualified with `this@OperationAdLoader` so that, inside `ReqBody.apply`, the
                // writes go to the loader's fields and not to any same-named member of the
                // receiver.
                this@OperationAdLoader.uin = userInfo
                this@OperationAdLoader.posId = posId

                // 下面的ReqBody结构体中的参数，基本上为PB版本中的参数，部分剔除
                dailyControl.updateTime(AdTimeUtils.getCurrentTime())
                val adShowCount = dailyControl.getAdShowCount()
                val timeInfo = dailyControl.getTimeInfo()
                val loginType = extraParams.getString("login_type", "")
                // An empty login type or "unknown" means not logged in. For example, "qq" gives
                // isLogin 1 and sourceType 1, "weixin" gives sourceType 2, and any other non-empty
                // value keeps the source_type param.
                val isLogin = loginType.isNotEmpty() && loginType != "unknown"
                // 1是QQ，2是微信
                sourceType = when (loginType) {
                    "qq" -> {
                        1
                    }
                    "weixin" -> {
                        2
                    }
                    else -> {
                        sourceType
                    }
                }
                val isVip = extraParams.getInt("member_level", 0)
                val userAgreement = extraParams.getInt("ad_signed", 0)

                this.userInfo = UserInfo(userInfo, sourceType, if (isLogin) 1 else 0, isVip, appId, openId, userAgreement)
                // 手机信息
                val sdkVersion = AdConfigHolder.getSdkVersion()
                val baseSDKNetInfo = NetworkUtils.getNetworkTypeCode()
                val simOperatorType = NetworkUtils.getSimOperatorType()
                val deviceChannelType = AdConfigHolder.getDeviceChannelType()
                val osVersion = DeviceUtils.getOsVersion()
                val appVersion = DeviceUtils.getAppVersionName() + "." + DeviceUtils.getAppVersionCode()
                val defaultIp = DeviceUtils.getDefaultIp()
                val sdkVersionTag = TmeAdsCore.sdkVersionTag
                val platform = 2
                val brand = DeviceUtils.getBrand()
                val model = DeviceUtils.getModel()
                val ctMccMnc = AdConfigHolder.getCtMccMnc()
                val ctImsi = AdConfigHolder.getCtImsi()
                val idfv = ""
                DeviceUtils.getBaseToken()
                val baseToken = DeviceUtils.baseToken
                // The second element of the pair must be a Number, or a ClassCastException is
                // thrown. It is truncated to Int before becoming text; for example, 12.7 becomes
                // "12".
                val deviceId1 = (AdConfigHolder.getDeviceIdPair().second as Number).toInt().toString()
                val pkgName = DeviceUtils.getPackageName()
                // SDK 未初始化时通过 ActivityThread 反射获取 Application
                val screenHeightContext: Context = if (TmeAdsCore.context == null) {
                    try {
                        if (AppContextHolder.application != null) {
                            AppContextHolder.application!!
                        } else {
                            val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                                .getDeclaredMethod("currentApplication")
                            currentApplicationMethod.isAccessible = true
                            val application = currentApplicationMethod.invoke(null)
                            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                            AppContextHolder.application = application as Application
                            application
                        }
                    } catch (t: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                } else {
                    TmeAdsCore.context!!
                }
                val screenHeight = DisplayUtils.getScreenHeight(screenHeightContext).toLong()
                // Same lookup as for the height. If the first lookup used reflection, this one
                // finds the cached `AppContextHolder.application`.
                val screenWidthContext: Context = if (TmeAdsCore.context == null) {
                    try {
                        if (AppContextHolder.application != null) {
                            AppContextHolder.application!!
                        } else {
                            val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                                .getDeclaredMethod("currentApplication")
                            currentApplicationMethod.isAccessible = true
                            val application = currentApplicationMethod.invoke(null)
                            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                            AppContextHolder.application = application as Application
                            application
                        }
                    } catch (t: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                } else {
                    TmeAdsCore.context!!
                }
                val screenWidth = DisplayUtils.getScreenWidth(screenWidthContext).toLong()
                val language = DeviceUtils.getLanguage2()
                val birthTime = SystemClock.elapsedRealtime()
                val ram = DeviceUtils.getTimeSeed()
                val disk = DeviceUtils.getFrameSeed()
                val zone = DeviceUtils.getTimeZoneName()
                val country = LocaleProvider.getInstance().getCountry()
                val isHFoldable = if (DisplayUtils.isFoldableDevice()) 1 else 0
                val pageId = extraParams.getInt("device_level", 0)
                val report_url = TmeAdsCore.innerVersion
                msgPhoneInfo = PhoneInfo(
                    sdkVersion,
                    baseSDKNetInfo,
                    simOperatorType,
                    deviceChannelType,
                    osVersion,
                    appVersion,
                    defaultIp,
                    sdkVersionTag,
                    platform,
                    null,
                    brand,
                    model,
                    null,
                    ctMccMnc,
                    ctImsi,
                    idfv,
                    "0.0.0.0",
                    "",
                    baseToken,
                    null,
                    deviceId1,
                    qimei,
                    qimeiVersion,
                    "2.10.0",
                    pkgName,
                    deviceId,
                    screenHeight,
                    screenWidth,
                    language,
                    birthTime,
                    ram,
                    disk,
                    zone,
                    country,
                    isHFoldable,
                    pageId,
                    report_url
                )
                // 广告位信息
                lastPullTime = cookieStore.getLong("lastRequestTime", 0L)
                // The JSON body always sends a null userType, while the protobuf body sends the
                // "userType" param.
                userType = null
                userLocation = UserLocation()
                this.cookie = cookieStore.getString("cookie", "")
                adUserInfo = AdConfigHolder.getAdUserInfo()
                val appPackageList = SplashMaterialManager.getLiveCacheAdIds(posId ?: "")
                val adImpsInfo = SplashMaterialManager.getAdImpsInfo(posId)
                // posId is non-empty here. A non-numeric value throws NumberFormatException, which
                // ends up in `loadOperationAd`'s catch.
                val posIdLong = posId?.toLong()
                // Forwards the caller's reason; `buildRequest` always passes 3.
                val limitRequiresLongForm = requestReason

                val sdkConfigTimeIds = SplashMaterialManager.getCacheAdIds(posId ?: "")
                val fillRate = dailyControl.getFillRate()
                val ecpm = dailyControl.getEcpm()
                val customParam = GsonUtils.toJson(extraParams.getMap("custom_param"))
                // Falls back to 0 when the key is absent.
                val expTime = if (extraParams.contains("lastSplashExpTime")) extraParams.getLong("lastSplashExpTime", 0L) else 0L
                val adShowCountLimit = adShowCount
                val isLbsStart = hotStartInt
                val isFeatureSplash = if (extraParams.getInt("has_feature_splash", 0) == 1) 1 else 0
                msgAdReqInfo = MADAdReqInfo(posIdLong, limitRequiresLongForm, adNum = 0, sdkConfigTime = sdkConfigTimeIds, fillRate = fillRate, ecpm = ecpm, sspfeatureStr = customParam,
                        lastPullTime = expTime, silentDownAppList = appPackageList, splashAdImpsInfo = adImpsInfo, adShowCountLimit = adShowCountLimit, timestamp = timeInfo,
                        isHotStart = isLbsStart, isFeatureSplash = isFeatureSplash)
                // A caller-supplied trace_id becomes seq. Without one, each request gets a fresh
                // random UUID.
                var seqStr = extraParams.getString("trace_id", "")
                if (seqStr.isEmpty()) {
                    seqStr = UUID.randomUUID().toString()
                }
                seq = seqStr
                time = AdTimeUtils.getCurrentTime()
                // The token mixes the phone info, time and seq assigned just above, so it must
                // stay after those assignments. The `?:` fallbacks apply only if a value is null.
                val token = DeviceUtils.generateToken(
                    CidInfo(
                        msgPhoneInfo?.deviceH ?: 0L,
                        msgPhoneInfo?.deviceW ?: 0L,
                        msgPhoneInfo?.language ?: "",
                        msgPhoneInfo?.ram ?: 0L,
                        msgPhoneInfo?.disk ?: 0L,
                        msgPhoneInfo?.zone ?: "",
                        msgPhoneInfo?.osVer ?: "0",
                        msgPhoneInfo?.manufacturer ?: "",
                        msgPhoneInfo?.deviceBrandAndModel ?: "",
                        msgPhoneInfo?.btime ?: 0L,
                        time
                                ?: 0L,
                        seq,
                        null,
                        "YOUR_CID_KEY"
                    )
                )
                cid = token
                experimentId = experimentIdArray?.toList()
                newExperimentId = newExperimentIdArray?.toList()

                // Queued on the IO executor only when a privacy callback is registered, so it may
                // run after the body is already sent.
                if (null != TmeAdsCore.privacyCallback) {
                    // 隐私上报
                    ExecutorUtils.execute2(ExecutorType.IO, PrivacyReportTask(1, "request", isVip, deviceId, loginType, 0, userInfo))
                }
                // Appends the split config ids to any caller ids. For example, caller ["x"] with
                // passSdkExpid "a|b" gives ["x","a","b"], and no caller ids give ["a","b"]. An
                // empty config string adds a single "". If anything here throws, `sdkConfigTime`
                // is also left unset, since it shares this try.
                try {
                    val sdkPosExp = config.passSdkExpid
                    val sdkPosExpIds = sdkPosExp.split("|")
                    val curExpIds = experimentId?.toMutableList()
                    if (curExpIds.isNullOrEmpty()) {
                        experimentId = sdkPosExpIds
                    } else {
                        curExpIds.addAll(sdkPosExpIds)
                        experimentId = curExpIds.toList()
                    }

                    this.sdkConfigTime = ConfigManager2.currentTimestamps()
                } catch (e: Exception) {
                    Logger.debug(TAG, "error ${e.message} ")
                }
            }

            return GsonUtils.toJson(reqBodyData)
        }
    }

    /**
     * Mirrors `buildJsonReqBody` field for field, but fills protobuf builders. Empty posId or null
     * params return `ReqBodyProto.DEFAULT_INSTANCE`. The differences are noted where they occur:
     * userType comes from params, and experiment ids are appended in a different order.
     */
    @Throws(JSONException::class)
    open fun buildProtoReqBody(posId: String?, extraParams: Params?, requestReason: Int): ReqBodyProto {
        if (TextUtils.isEmpty(posId) || extraParams == null) {
            return ReqBodyProto.DEFAULT_INSTANCE
        } else {
            val config = OperationSplashConfig(posId)
            val result = ReqBodyProto.newBuilder()
            // 用户信息
            val userInfo = extraParams.getString("uin", "")
            var sourceType = extraParams.getInt("source_type", 0)
            val appId = extraParams.getString("login_app_id", "")
            val openId = extraParams.getString("login_open_id", "")
            val deviceId = extraParams.getString("device_uuid", "")
            val experimentIdArray: Array<String>? = extraParams.get("experiment_id") as Array<String>?
            val newExperimentIdArray: Array<String>? = extraParams.get("new_experiment_id") as Array<String>?
            val qimei = extraParams.getString("qimei", TmeAdsCore.qimei)
            val qimeiVersion = extraParams.getString("qimei_version", TmeAdsCore.qimeiVersion)
            val hotStartInt = if (extraParams.getBoolean("hot_start", false)) 1 else 0
            val dailyControl = DailyControl(posId)
            uin = userInfo
            // Same side effect as the JSON builder: `attaReportLoadSubaction` reports these
            // values.
            this.posId = posId

            dailyControl.updateTime(AdTimeUtils.getCurrentTime())
            val adShowCount = dailyControl.getAdShowCount()
            val timeInfo = dailyControl.getTimeInfo()
            val loginType = extraParams.getString("login_type", "")
            val isLogin = loginType.isNotEmpty() && loginType != "unknown"
            // 1是QQ，2是微信
            sourceType = when (loginType) {
                "qq" -> {
                    1
                }
                "weixin" -> {
                    2
                }
                else -> {
                    sourceType
                }
            }
            val isVip = extraParams.getInt("member_level", 0)
            // ad_signed is read inline here rather than into a local.
            result.setUserInfo(
                UserInfoProto.newBuilder()
                    .setUin(userInfo)
                    .setSourceType(sourceType)
                    .setIsLogin(if (isLogin) 1 else 0)
                    .setMemberLevel(isVip)
                    .setLoginAppId(appId)
                    .setLoginOpenId(openId)
                    .setAdSigned(extraParams.getInt("ad_signed", 0))
                    .build()
            )

            // 手机信息
            var phoneInfoBuilder = PhoneInfoProto.newBuilder()
                .setSdkVersion(AdConfigHolder.getSdkVersion())
                .setNetworkType(NetworkUtils.getNetworkTypeCode())
                .setSimOperatorType(NetworkUtils.getSimOperatorType())
                .setDeviceChannelType(AdConfigHolder.getDeviceChannelType())
                .setOsVersion(DeviceUtils.getOsVersion())
                .setAppVersion(DeviceUtils.getAppVersionName() + "." + DeviceUtils.getAppVersionCode())
                .setDefaultIp(DeviceUtils.getDefaultIp())
                .setSdkVersionTag(TmeAdsCore.sdkVersionTag)
                .setPlatform(2)
            // Each direct write to `builder.instance` below, by static setter or by field, is
            // preceded by `copyOnWrite`. Keep that pairing when adding fields.
            phoneInfoBuilder.copyOnWrite()
            PhoneInfoProto.setImei(phoneInfoBuilder.instance, "")
            phoneInfoBuilder = phoneInfoBuilder.setBrand(DeviceUtils.getBrand()).setModel(DeviceUtils.getModel())
            phoneInfoBuilder.copyOnWrite()
            PhoneInfoProto.setAndroidId(phoneInfoBuilder.instance, "")
            phoneInfoBuilder = phoneInfoBuilder.setCtMccMnc(AdConfigHolder.getCtMccMnc()).setCtImsi(AdConfigHolder.getCtImsi())
            // Called before `DeviceUtils.baseToken` is read further down. The property is read,
            // not this call's return value.
            DeviceUtils.getBaseToken()
            phoneInfoBuilder.copyOnWrite()
            PhoneInfoProto.setIdfv(phoneInfoBuilder.instance, "")
            phoneInfoBuilder.copyOnWrite()
            PhoneInfoProto.setIp(phoneInfoBuilder.instance, "0.0.0.0")
            phoneInfoBuilder.copyOnWrite()
            PhoneInfoProto.setIpv6(phoneInfoBuilder.instance, "")
            phoneInfoBuilder = phoneInfoBuilder.setBaseToken(DeviceUtils.baseToken)
            phoneInfoBuilder.copyOnWrite()
            PhoneInfoProto.setOaid(phoneInfoBuilder.instance, "")
            phoneInfoBuilder = phoneInfoBuilder
                .setDeviceId((AdConfigHolder.getDeviceIdPair().second as Number).toInt().toString())
                .setQimei(qimei)
                .setQimeiVersion(qimeiVersion)
            phoneInfoBuilder.copyOnWrite()
            PhoneInfoProto.setSdkv(phoneInfoBuilder.instance, "2.10.0")
            phoneInfoBuilder = phoneInfoBuilder.setPkgName(DeviceUtils.getPackageName())
                .setDeviceLevel(extraParams.getInt("device_level", 0))
                .setIsFoldable(if (DisplayUtils.isFoldableDevice()) 1 else 0)
                .setDeviceUuid(deviceId)
            // SDK 未初始化时通过 ActivityThread 反射获取 Application
            val screenHeightContext: Context = if (TmeAdsCore.context == null) {
                try {
                    if (AppContextHolder.application != null) {
                        AppContextHolder.application!!
                    } else {
                        val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplicationMethod.isAccessible = true
                        val application = currentApplicationMethod.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                        AppContextHolder.application = application as Application
                        application
                    }
                } catch (t: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else {
                TmeAdsCore.context!!
            }
            phoneInfoBuilder = phoneInfoBuilder.setDeviceH(DisplayUtils.getScreenHeight(screenHeightContext).toLong())
            val screenWidthContext: Context = if (TmeAdsCore.context == null) {
                try {
                    if (AppContextHolder.application != null) {
                        AppContextHolder.application!!
                    } else {
                        val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplicationMethod.isAccessible = true
                        val application = currentApplicationMethod.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                        AppContextHolder.application = application as Application
                        application
                    }
                } catch (t: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else {
                TmeAdsCore.context!!
            }
            // Finishes the phone info with the width and the remaining device fields in one chain,
            // then casts the built message to `PhoneInfoProto`.
            result.setMsgPhoneInfo(
                phoneInfoBuilder.setDeviceW(DisplayUtils.getScreenWidth(screenWidthContext).toLong())
                    .setLanguage(DeviceUtils.getLanguage2())
                    .setBtime(SystemClock.elapsedRealtime())
                    .setRam(DeviceUtils.getTimeSeed())
                    .setDisk(DeviceUtils.getFrameSeed())
                    .setZone(DeviceUtils.getTimeZoneName())
                    .setCountry(LocaleProvider.getInstance().getCountry())
                    .setInnerVersion(TmeAdsCore.innerVersion)
                    .build() as PhoneInfoProto
            )

            // 广告位信息
            result.setLastPullTime(cookieStore.getLong("lastRequestTime", 0L))
            result.setUserType(extraParams.getInt("userType", 0))
            result.setUserLocation(UserLocationProto.newBuilder().build())
            result.setCookie(cookieStore.getString("cookie", ""))
            result.setAdUserInfo(AdConfigHolder.getAdUserInfo())
            val appPackageList = SplashMaterialManager.getLiveCacheAdIds(posId ?: "")
            val adImpsInfo = SplashMaterialManager.getAdImpsInfo(posId)
            // posId is already known to be non-empty, so `toLong` either parses it or throws
            // NumberFormatException.
            val adReqInfoBuilder = AdReqInfoProto.newBuilder()
                    .setPosId(posId?.toLong() ?: 1002L)
                    .setRequestReason(requestReason)
            val sdkConfigTimeIds = SplashMaterialManager.getCacheAdIds(posId ?: "")
            val sdkConfigTimeList = sdkConfigTimeIds?.toList() ?: emptyList()
            adReqInfoBuilder.copyOnWrite()
            var reqInfo = adReqInfoBuilder.instance
            // Before `addAll`, each repeated field (sdkConfigTime_, silentDownAppList_,
            // splashAdImpsInfo_) is swapped for a mutable copy if the current list is not mutable.
            // A null source list becomes an empty one.
            val sdkConfigTimeField = reqInfo.sdkConfigTime_
            if (!(sdkConfigTimeField as AbstractProtoList<*>).isMutable) {
                reqInfo.sdkConfigTime_ = ProtoMessage.mutableCopy(sdkConfigTimeField)
            }
            ProtoUtils.addAll(sdkConfigTimeList, reqInfo.sdkConfigTime_)
            val adReqInfoBuilder2 = adReqInfoBuilder.setAdNum(0)
            val fillRate = dailyControl.getFillRate()
            adReqInfoBuilder2.copyOnWrite()
            reqInfo = adReqInfoBuilder2.instance
            // Each direct field assignment in this block is paired with ORing a mask into
            // bitField0_ (or bitField1_ further down). Keep each mask with its field when editing.
            reqInfo.bitField0_ = reqInfo.bitField0_ or 0x200
            reqInfo.fillRate_ = fillRate
            val ecpm = dailyControl.getEcpm()
            adReqInfoBuilder2.copyOnWrite()
            reqInfo = adReqInfoBuilder2.instance
            reqInfo.bitField0_ = reqInfo.bitField0_ or 0x400
            reqInfo.ecpm_ = ecpm
            val adReqInfoBuilder3 = adReqInfoBuilder2.setSspfeatureStr(GsonUtils.toJson(extraParams.getMap("custom_param")))
            // As in the JSON body, a missing lastSplashExpTime sends 0.
            val expTime = if (extraParams.contains("lastSplashExpTime")) extraParams.getLong("lastSplashExpTime", 0L) else 0L
            adReqInfoBuilder3.copyOnWrite()
            reqInfo = adReqInfoBuilder3.instance as AdReqInfoProto
            reqInfo.bitField0_ = reqInfo.bitField0_ or 0x10000
            reqInfo.lastPullTime_ = expTime
            val appPackageIdList = appPackageList?.toList() ?: emptyList()
            adReqInfoBuilder3.copyOnWrite()
            reqInfo = adReqInfoBuilder3.instance as AdReqInfoProto
            val appPackageField = reqInfo.silentDownAppList_
            if (!(appPackageField as AbstractProtoList<*>).isMutable) {
                reqInfo.silentDownAppList_ = ProtoMessage.mutableCopy(appPackageField)
            }
            ProtoUtils.addAll(appPackageIdList, reqInfo.silentDownAppList_)
            val adImpsInfoList = adImpsInfo?.toList() ?: emptyList()
            adReqInfoBuilder3.copyOnWrite()
            reqInfo = adReqInfoBuilder3.instance as AdReqInfoProto
            val adImpsInfoField = reqInfo.splashAdImpsInfo_
            if (!(adImpsInfoField as AbstractProtoList<*>).isMutable) {
                reqInfo.splashAdImpsInfo_ = ProtoMessage.mutableCopy(adImpsInfoField)
            }
            ProtoUtils.addAll(adImpsInfoList, reqInfo.splashAdImpsInfo_)
            adReqInfoBuilder3.copyOnWrite()
            reqInfo = adReqInfoBuilder3.instance as AdReqInfoProto
            reqInfo.bitField0_ = reqInfo.bitField0_ or 0x20000000
            reqInfo.adShowCountLimit_ = adShowCount
            adReqInfoBuilder3.copyOnWrite()
            AdReqInfoProto.setTimestamp(adReqInfoBuilder3.instance as AdReqInfoProto, timeInfo)
            adReqInfoBuilder3.copyOnWrite()
            reqInfo = adReqInfoBuilder3.instance as AdReqInfoProto
            // The literal exceeds Int.MAX_VALUE, so it is a Long. `toInt()` keeps only its low 32
            // bits, which sets the sign bit of bitField0_.
            reqInfo.bitField0_ = reqInfo.bitField0_ or 0x80000000.toInt()
            reqInfo.isHotStart_ = hotStartInt
            val isFeatureSplash = if (extraParams.getInt("has_feature_splash", 0) == 1) 1 else 0
            adReqInfoBuilder3.copyOnWrite()
            reqInfo = adReqInfoBuilder3.instance as AdReqInfoProto
            reqInfo.bitField1_ = reqInfo.bitField1_ or 1
            reqInfo.isFeatureSplash_ = isFeatureSplash
            result.setMsgAdReqInfo(adReqInfoBuilder3.build() as AdReqInfoProto)

            // A caller trace_id is reused; otherwise a new random UUID is generated.
            var seqStr = extraParams.getString("trace_id", "")
            if (seqStr.isEmpty()) {
                seqStr = UUID.randomUUID().toString()
            }
            result.setSeq(seqStr)
            result.setTime(AdTimeUtils.getCurrentTime())
            // The token inputs are read back from the built message, so this must follow
            // `setMsgPhoneInfo`, `setTime` and `setSeq`.
            val deviceH = result.msgPhoneInfo.deviceH_
            val deviceW = result.msgPhoneInfo.deviceW_
            val language = result.msgPhoneInfo.language_
            val ram = result.msgPhoneInfo.ram_
            val disk = result.msgPhoneInfo.disk_
            val zone = result.msgPhoneInfo.zone_
            val osVer = result.msgPhoneInfo.osVer_
            val manufacturer = result.msgPhoneInfo.manufacturer_
            val deviceBrandAndModel = result.msgPhoneInfo.deviceBrandAndModel_
            val btime = result.msgPhoneInfo.btime_
            val time = result.time
            val seq = result.seq
            result.setCid(
                DeviceUtils.generateToken(
                    CidInfo(
                        deviceH,
                        deviceW,
                        language,
                        ram,
                        disk,
                        zone,
                        osVer,
                        manufacturer,
                        deviceBrandAndModel,
                        btime,
                        time,
                        seq,
                        null,
                        "YOUR_CID_KEY"
                    )
                )
            )

            // 实验id
            experimentIdArray?.toList()?.let {
                result.addAllExperimentId(it)
            }
            newExperimentIdArray?.toList()?.let {
                result.addAllNewExperimentId(it)
            }
            ConfigManager2.currentTimestamps()?.let {
                result.addAllSdkConfigTime(it)
            }

            // The privacy report is queued only when a callback is registered, as in the JSON
            // builder.
            if (null != TmeAdsCore.privacyCallback) {
                // 隐私上报
                ExecutorUtils.execute2(ExecutorType.IO, PrivacyReportTask(1, "request", isVip, deviceId, loginType, 0, userInfo))
            }
            try {
                // Splitting on "|" appends every part, including an empty "" when the config
                // string is empty. Exceptions are only logged.
                result.addAllExperimentId(config.passSdkExpid.split("|"))
            } catch (e: Exception) {
                Logger.debug(TAG, "error ${e.message} ")
            }

            return result.build() as ReqBodyProto
        }
    }
}
