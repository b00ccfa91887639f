/*
 * Builds one native ad request for an ad position, sends it through a fresh MADAdLoader, and
 * relays the answer to a wrapped callback with timing and event reports. The constructor copies
 * every request input out of Params once, falling back to TmeAdsCore defaults, and both body
 * builders read that snapshot. loadAd must run first: it writes position data into userInfoPair,
 * stamps the start time and requestId, and stores trace_id in params. Then requestAdByPb picks the
 * protobuf body or the JSON body, and the loader calls this handler back. onLoadSuccess and
 * onLoadFail work out the cost from requestStartTime, reset it, forward the result and report it;
 * on success they also pre-connect ad videos and preload AMS ads. prepareVlData and
 * prepareVectorLayout separately ready a VLRenderManager, from a local debug bundle in debuggable
 * builds or from a downloaded vector layout file.
 */
package com.norratra.ad.request

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.webkit.ValueCallback
import com.qq.e.tg.preload.AdPreloader
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.domain.DomainManager
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.DisplayUtils
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.util.NetworkUtils
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.media.video.preconnect.CacheLengthStore
import com.norratra.ad.media.video.preconnect.PreConnectTask
import com.norratra.ad.download.video.strategy.ThumbPlayerHelper
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.privacy.PrivacyReportTask
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.sdk.locale.LocaleProvider
import com.norratra.ad.init.info.CidInfo
import com.norratra.ad.sdk.env.AdConfigHolder
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.executor.SafeJob
import com.norratra.ad.remote.adload.state.AdRequestState
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.sdk.preload.stat.PreloadTracker
import com.norratra.ad.e.proto.AdReqInfoProto
import com.norratra.ad.sdk.proto.PhoneInfoProto
import com.norratra.ad.sdk.proto.ReqBodyProto
import com.norratra.ad.sdk.proto.UserInfoProto
import com.norratra.ad.sdk.proto.UserLocationProto
import com.norratra.ad.core.url.UrlBuilder
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.e.vectorlayout.VLUtil
import com.norratra.ad.tmead.core.madmodel.MADAdReqInfo
import com.norratra.ad.tmead.core.madmodel.PhoneInfo
import com.norratra.ad.tmead.core.madmodel.ReqBody
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.UserInfo
import com.norratra.ad.tmead.core.madmodel.UserLocation
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.toJsonStr
import com.norratra.ad.tmead.core.madmodel.toRequestBody
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.splash.ReportBuilder
import org.json.JSONObject
import java.util.UUID

/** The previous native answer's cookie and time (MADAdLoader keeps them), sent back in the next request. */
val LoadTraceInfo = AdRequestState()

/**
 * Implements AdLoadCallback and passes itself to MADAdLoader.sendRequest, so every load result
 * goes through onLoadSuccess or onLoadFail here before it reaches the wrapped adLoadCallback.
 */
class MADLoadAdHandler(adLoadCallback: AdLoadCallback, entry: AdNetworkEntry, params: Params) : AdLoadCallback {
    // Set by loadAd before a body is built. The protobuf body carries it only when it is
    // non-blank; the JSON body sends "" when it is null.
    var requestId: String? = null
    // Wall-clock millis taken in loadAd and set back to 0 by both result callbacks, which subtract
    // it to get the request cost.
    var requestStartTime: Long = 0
    val adLoadCallback: AdLoadCallback
    val adEntry: AdNetworkEntry
    val params: Params
    // Taken from the "uin" param, falling back to TmeAdsCore.userId, and sent as the user's uin in
    // both body formats.
    val uin: String
    // Only a starting value: both builders replace it with 1 when the login type is "qq" and with
    // 2 when it is "weixin".
    val sourceType: Int
    // Nullable cast of the "audio_context" param; the builders read only the first entry of its
    // contentList.
    val audioContext: AudioContext?
    val loginOpenId: String
    val loginAppId: String
    // Unchecked casts; null leaves the experiment id lists empty in the protobuf body and null in
    // the JSON body.
    val experimentIds: Array<String>?
    val newExperimentIds: Array<String>?
    val adStartPos: Int
    val adEndPos: Int
    // first is the user-info JSON object, which loadAd changes in place before it is serialized;
    // second is sent as the phone info's device id, as a decimal string.
    val userInfoPair: Pair<JSONObject, Int>
    val deviceUuid: String
    val userType: Int
    val memberLevel: Int
    // The "custom_param" map serialized by Gson, sent as sspfeatureStr in both formats.
    val customParam: String
    val loginType: String
    val qimei: String
    val qimeiVersion: String
    val playerBgMode: Int
    val domain: Int
    // Null when the "lastSplashExpTime" key is absent, so a missing value differs from an explicit
    // 0. The JSON body passes the null through; the protobuf body writes 0 and still marks the
    // field present.
    val lastSplashExpTime: Long?
    val listId: String
    val rankId: String
    val songInfo: String
    val uiSimpleMode: Int
    val searchKeyword: String
    // Used as-is by the JSON body. The protobuf builder reads "sub_adlist" from params again and
    // keeps only Long elements.
    val subAdList: Array<Long>?
    val rewardChangeTimes: Int
    val songMinSpaceNumForecast: Int

    init {
        this.adLoadCallback = adLoadCallback
        this.adEntry = entry
        this.params = params
        // Construction has a global side effect: the AMS app id is stored in AdConfigHolder.
        // onLoadSuccess preloads with this handler's own entry's AMS app id.
        AdConfigHolder.amsAppId = entry.amsAppId
        // Each field below prefers the param and falls back to the matching TmeAdsCore value or a
        // literal default. Changing a key here changes what both request formats send.
        this.uin = params.getString(
            "uin",
            TmeAdsCore.userId
        )
        this.sourceType = params.getInt(
            "source_type",
            TmeAdsCore.sourceType
        )
        // A value of another type under "audio_context" makes this cast throw ClassCastException
        // during construction.
        this.audioContext = params["audio_context"] as AudioContext?
        this.loginOpenId = params.getString(
            "login_open_id",
            TmeAdsCore.loginOpenid
        )
        this.loginAppId = params.getString(
            "login_app_id",
            TmeAdsCore.loginAppId
        )
        this.experimentIds = params["experiment_id"] as Array<String>?
        this.newExperimentIds = params["new_experiment_id"] as Array<String>?
        this.adStartPos = params.getInt(
            "adStartPos",
            0
        )
        this.adEndPos = params.getInt(
            "adEndPos",
            0
        )
        this.userInfoPair = AdConfigHolder.getUserInfoPair()
        this.deviceUuid = params.getString(
            "device_uuid",
            ""
        )
        this.userType = params.getInt(
            "userType",
            0
        )
        this.memberLevel = params.getInt(
            "member_level",
            TmeAdsCore.memberLevel
        )
        this.customParam = GsonUtils.toJson(
            params.getMap("custom_param")
        )
        this.loginType = params.getString(
            "login_type",
            TmeAdsCore.loginType
        )
        this.qimei = params.getString(
            "qimei",
            TmeAdsCore.qimei
        )
        this.qimeiVersion = params.getString(
            "qimei_version",
            TmeAdsCore.qimeiVersion
        )
        this.playerBgMode = params.getInt("player_bg_mode")
        this.domain = params.getInt("domain")
        // The contains check is what makes lastSplashExpTime null rather than 0 when the caller
        // never passed it.
        this.lastSplashExpTime = if (params.contains("lastSplashExpTime")) {
            params.getLong(
                "lastSplashExpTime",
                0L
            )
        } else null
        this.listId = params.getString("list_id")
        this.rankId = params.getString("rank_id")
        this.songInfo = params.getString("song_info")
        this.uiSimpleMode = params.getInt(
            "ui_simple_mode",
            0
        )
        this.searchKeyword = params.getString("search_keyword")
        this.subAdList = params.getArray("sub_adlist") as Array<Long>?
        this.rewardChangeTimes = params.getInt(
            "key_reward_change_times",
            0
        )
        this.songMinSpaceNumForecast = params.getInt(
            "key_song_min_space_num_forecast",
            0
        )
    }

    // Returns the base user-info JSON as a string, or the base merged with "ad_user_info_custom"
    // through ViewUtils.mergeJson when that key is present. If the key is present but holds null,
    // the result is null and adUserInfo is left unset.
    fun buildUserInfoJson(): String? {
        val newUserInfoJson: JSONObject
        if (this.params.contains("ad_user_info_custom")) {
            val customUserInfoJson = this.params["ad_user_info_custom"] as JSONObject?
                ?: return null
            newUserInfoJson = ViewUtils.mergeJson(this.userInfoPair.first, customUserInfoJson)
        } else {
            newUserInfoJson = this.userInfoPair.first
        }
        return newUserInfoJson.toString()
    }

    // The order of steps matters. userInfoPair is changed before building because
    // buildUserInfoJson serializes it. trace_id is stored before building because both builders
    // read it as seq. requestId is set before building because both bodies copy it.
    fun loadAd(requestId: String?) {
        // These puts change the shared JSON object in place, so a second loadAd on the same
        // handler overwrites the same keys.
        userInfoPair.first.put("adStartPos", adStartPos)
        userInfoPair.first.put("adEndPos", adEndPos)
        // Only reward-ad requests get the "pcad-reward" module name; otherwise any module_name
        // already in the object is kept.
        if (params.getBoolean("key_from_reward_ad", false)) {
            userInfoPair.first.put("module_name", "pcad-reward")
        }
        requestStartTime = System.currentTimeMillis()
        this.requestId = requestId
        val requestAdByPb = params.getBoolean("requestAdByPb", false)
        Logger.info("MADLoadAdHandler", "generateRequestBody, requestAdByPb:$requestAdByPb")
        // The same id becomes the request report's reqSeq and, through params, the body's seq,
        // which ties the report to the request. If it is empty, the builders fall back to a random
        // UUID.
        val traceId = AdConfigHolder.getRequestId()
        params.putString("trace_id", traceId)
        val reportBean = ActionReport("request")
        // Tags the request report with "pb", "pbGzip" or "json", the same string the result
        // reports use.
        reportBean.subAction = getRequestFormat()
        reportBean.posId = adEntry.posId
        reportBean.reqSeq = traceId
        // Protobuf path: builds a ReqBodyProto and posts it with protobuf headers. The else branch
        // does the same steps with a JSON body.
        if (requestAdByPb) {
            val reqBody = buildPbRequestBody()
            val loader = MADAdLoader()
            val entry = adEntry
            val loadParams = params
            Logger.info("MADAdLoader", "load:" + entry.posId)
            // A missing position config or missing requestAdByQuic counts as 0, which is recorded
            // as HTTP below.
            val posConfigBean = PosConfigManager.getPosConfig(entry.posId, false)
            reportBean.reqProtocol = (posConfigBean?.requestAdByQuic ?: 0).toLong()
            AdEventReporter.report(reportBean)
            val requestByQuic = reportBean.reqProtocol
            // QUIC is recorded only when reqProtocol is exactly 1; for example 0 or 2 both record
            // HTTP for the "native" channel.
            DomainManager.recordProtocol(
                if (requestByQuic == null || requestByQuic != 1L) DomainManager.Protocol.HTTP
                else DomainManager.Protocol.QUIC, "native"
            )
            // A separate timestamp handed to sendRequest; requestStartTime above is what the
            // result callbacks use for the cost.
            val currentTimeMillis = System.currentTimeMillis()
            val requestAdGzip = loadParams.getBoolean("requestAdGzip", false)
            val adReqInfo = reqBody.msgAdReqInfo
            // The loader's bookkeeping fields are copied from the built body, so what the loader
            // records matches what is sent.
            loader.adChannelId = if (adReqInfo != null) adReqInfo.posId else null
            val userInfo = reqBody.userInfo
            loader.userId = userInfo?.uin
            val phoneInfo = reqBody.msgPhoneInfo
            loader.qimei = phoneInfo?.qimei
            val phoneInfo1 = reqBody.msgPhoneInfo
            loader.qimeiVersion = phoneInfo1?.qimeiVersion
            val userInfo1 = reqBody.userInfo
            loader.memberLevel = userInfo1?.memberLevel ?: 0
            val userInfo2 = reqBody.userInfo
            if (userInfo2 != null) {
                userInfo2.sourceType.toString()
            }
            loader.recordRequestInfo(null, entry)
            // The gzip flag goes into the URL choice, and the Content-Encoding header is added
            // only when the flag is set.
            val requestBuilder = Request.Builder().withUrl(UrlBuilder.getAdUrl(true, requestAdGzip))
                .addHeader("Accept", "application/proto").addHeader("Content-Type", "application/proto")
            if (requestAdGzip) {
                requestBuilder.addHeader("Content-Encoding", "gzip")
            }
            requestBuilder.requestBody = reqBody.toRequestBody()
            loader.sendRequest(
                currentTimeMillis, entry, loadParams, reportBean,
                requestBuilder.withMethod("POST").withExecutorType(ExecutorType.AD_REQ).withBusinessName("tme-native").build(),
                posConfigBean, this
            )
        } else {
            // JSON path: always uses getAdUrl(false, false), ignores requestAdGzip and sets no
            // Accept header; the body is the ReqBody serialized by toJsonStr.
            val body = buildJsonRequestBody()
            val loader = MADAdLoader()
            val entry = adEntry
            val loadParams = params
            Logger.info("MADAdLoader", "load:" + entry.posId)
            val posConfigBean = PosConfigManager.getPosConfig(entry.posId, false)
            reportBean.reqProtocol = (posConfigBean?.requestAdByQuic ?: 0).toLong()
            AdEventReporter.report(reportBean)
            val requestByQuic = reportBean.reqProtocol
            DomainManager.recordProtocol(
                if (requestByQuic == null || requestByQuic != 1L) DomainManager.Protocol.HTTP
                else DomainManager.Protocol.QUIC, "native"
            )
            val currentTimeMillis = System.currentTimeMillis()
            loader.adChannelId = body.msgAdReqInfo?.posId
            // The JSON model's user id comes from userInfo.id, where the protobuf branch reads
            // uin.
            loader.userId = body.userInfo?.id
            loader.qimei = body.msgPhoneInfo?.qimei
            loader.qimeiVersion = body.msgPhoneInfo?.qimeiVersion
            loader.memberLevel = body.userInfo?.memberLevel ?: 0
            val userInfo2 = body.userInfo
            if (userInfo2 != null) {
                val type = userInfo2.type
                if (type != null) {
                    type.toString()
                }
            }
            loader.recordRequestInfo(null, entry)
            val requestStr = body.toJsonStr()
            // Logs the whole request body at debug level, including device and user fields.
            Logger.debug("MADAdLoader", "requestStr:$requestStr")
            val requestBuilder = Request.Builder().withUrl(UrlBuilder.getAdUrl(false, false))
            requestBuilder.requestBody = RequestBody2.create(requestStr, MediaType2.JSON)
            loader.sendRequest(
                currentTimeMillis, entry, loadParams, reportBean,
                requestBuilder.withMethod("POST").withExecutorType(ExecutorType.AD_REQ).withBusinessName("tme-native").build(),
                posConfigBean, this
            )
        }
        // After the request is handed to the loader, a privacy report is queued on the IO
        // executor, but only when TmeAdsCore.privacyCallback is set.
        val uin = this.uin
        val loginType = this.loginType
        val memberLevel = this.memberLevel
        val deviceUuid = this.deviceUuid
        if (TmeAdsCore.privacyCallback != null) {
            ExecutorUtils.execute2(
                ExecutorType.IO,
                PrivacyReportTask(1, "request", memberLevel, deviceUuid, loginType, 0, uin)
            )
        }
    }

    // Returns true when the vector layout file for the position is already downloaded; it then
    // prepares vlView unless vlView is already prepared. Returns false when the file is missing so
    // the caller can start a download. It can throw IllegalStateException when no Context can be
    // found.
    fun prepareVectorLayout(
        vlView: VLRenderManager,
        posId: String
    ): Boolean {
        val posConfigBean = PosConfigManager.getPosConfig(posId)
        // A position without config or without a layout url is checked with "" as its url.
        val vectorLayoutUrl = posConfigBean?.vectorLayoutUrl ?: ""
        Logger.debug(
            "MADLoadAdHandler",
            "prepareVLViewIfNeeded, posId:$posId"
        )
        if (VLUtil.isVLDownloaded(vectorLayoutUrl)) {
            Logger.info(
                "MADLoadAdHandler",
                "prepareVLViewIfNeeded, posId:$posId vl file exists"
            )
            // This guard matters because the download callback in prepareVlData can call this
            // method again for the same view.
            if (vlView.prepared) {
                Logger.info(
                    "MADLoadAdHandler",
                    "prepareVLViewIfNeeded\uff0cvl view is already prepared"
                )
                return true
            }
            val vlDir = VLUtil.getVLFileName(vectorLayoutUrl)
            // Context lookup order: TmeAdsCore.context, then SdkEnv.application, then
            // ActivityThread.currentApplication through reflection. A reflected result is stored
            // in SdkEnv.application so later lookups skip reflection, and any failure becomes
            // IllegalStateException. The same block is repeated in the other methods below.
            val context1: Context = if (TmeAdsCore.context == null) {
                try {
                    if (SdkEnv.application != null) {
                        SdkEnv.application!!
                    } else {
                        val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplicationMethod.isAccessible = true
                        val application = currentApplicationMethod.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                        SdkEnv.application = application as Application
                        application
                    }
                } catch (e: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else {
                TmeAdsCore.context!!
            }
            // Prepared from the downloaded file's directory name with an empty bundle id, unlike
            // the debug path in prepareVlData, which passes "vl_bundle_id".
            vlView.prepareVLView(
                "", vlDir, context1, JSONObject()
            )
            return true
        }
        return false
    }

    // Builds the protobuf body in a fixed order: user info, phone info, trace data, ad request
    // info, seq and time. Then it derives cid from fields already in the builder, and last it adds
    // the experiment ids and config timestamps.
    fun buildPbRequestBody(): ReqBodyProto {
        val builder = ReqBodyProto.newBuilder()
        var sourceType = this.sourceType
        // Reads "login_type" with a "" default, unlike the JSON builder, which uses the loginType
        // field with its TmeAdsCore fallback. Without the param, this body sends isLogin 0 and
        // keeps the original sourceType.
        val loginType = this.params.getString(
            "login_type",
            ""
        )
        // Any non-empty login type other than "unknown" counts as logged in. For example "qq"
        // gives isLogin 1 and sourceType 1, while "" or "unknown" gives isLogin 0.
        val loginTypeInt = if (loginType.length > 0 && loginType != "unknown") 1 else 0
        if (loginType == "qq") {
            sourceType = 1
        } else if (loginType == "weixin") {
            sourceType = 2
        }
        val userInfoBuilder = UserInfoProto.newBuilder().setUin(uin).setSourceType(sourceType).setIsLogin(loginTypeInt)
        val memberLevel = this.memberLevel
        // A member level of -1 triggers a fresh read of "member_level" with default 0. For
        // example, if the param is absent and TmeAdsCore.memberLevel is -1, 0 is sent.
        builder.setUserInfo(
            userInfoBuilder.setMemberLevel(if (memberLevel == -1) params.getInt("member_level", 0) else memberLevel)
                .setLoginAppId(loginAppId).setLoginOpenId(loginOpenId).setAdSigned(params.getInt("ad_signed")).build()
        )
        // Several fields are written straight into the message held by the builder
        var phoneInfoBuilder = PhoneInfoProto.newBuilder()
            .setSdkVersion(AdConfigHolder.getSdkVersion())
            .setNetworkType(NetworkUtils.getNetworkTypeCode())
            .setSimOperatorType(NetworkUtils.getSimOperatorType())
            .setDeviceChannelType(AdConfigHolder.getDeviceChannelType())
            .setOsVersion(DeviceUtils.getModel())
            .setAppVersion(DeviceUtils.getOsVersion() + "." + DeviceUtils.getSdkInt())
            .setDefaultIp(DeviceUtils.getDefaultIp())
            .setSdkVersionTag(adEntry.appId)
            .setPlatform(2)
        // In protobuf-lite, copyOnWrite gives the builder its own mutable instance before a field
        // is written directly, so a message built earlier from this builder is not changed. Each
        // direct write below repeats it.
        phoneInfoBuilder.copyOnWrite()
        PhoneInfoProto.setImei(phoneInfoBuilder.instance, "")
        phoneInfoBuilder = phoneInfoBuilder.setBrand(DeviceUtils.getBrand()).setModel(DeviceUtils.getManufacturer())
        phoneInfoBuilder.copyOnWrite()
        PhoneInfoProto.setAndroidId(phoneInfoBuilder.instance, "")
        phoneInfoBuilder = phoneInfoBuilder.setCtMccMnc(AdConfigHolder.getCtMccMnc())
            .setCtImsi(AdConfigHolder.getCtImsi())
        // getBaseToken runs before DeviceUtils.baseToken is read further down.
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
        // The device id is the Int half of userInfoPair as text, not a hardware identifier.
        phoneInfoBuilder = phoneInfoBuilder.setDeviceId(userInfoPair.second.toString())
            .setQimei(this.qimei).setQimeiVersion(this.qimeiVersion)
        phoneInfoBuilder.copyOnWrite()
        PhoneInfoProto.setSdkv(phoneInfoBuilder.instance, "2.10.0")
        phoneInfoBuilder = phoneInfoBuilder.setPkgName(DeviceUtils.getPackageName()).setDeviceUuid(deviceUuid)
        // Resolved twice, once for height and once for width; after the first lookup
        // SdkEnv.application is normally cached, so the second lookup skips reflection.
        val context1: Context = if (TmeAdsCore.context == null) {
            try {
                if (SdkEnv.application != null) {
                    SdkEnv.application!!
                } else {
                    val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    SdkEnv.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdsCore.context!!
        }
        phoneInfoBuilder = phoneInfoBuilder.setDeviceH(DisplayUtils.getScreenHeight(context1).toLong())
        val context2: Context = if (TmeAdsCore.context == null) {
            try {
                if (SdkEnv.application != null) {
                    SdkEnv.application!!
                } else {
                    val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    SdkEnv.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdsCore.context!!
        }
        // Btime is SystemClock.elapsedRealtime, the milliseconds since boot including sleep. These
        // phone fields are read back out of the builder later to build cid.
        builder.setMsgPhoneInfo(
            phoneInfoBuilder.setDeviceW(DisplayUtils.getScreenWidth(context2).toLong())
                .setLanguage(DeviceUtils.getLanguage2())
                .setBtime(SystemClock.elapsedRealtime())
                .setRam(DeviceUtils.getTimeSeed())
                .setDisk(DeviceUtils.getFrameSeed())
                .setZone(DeviceUtils.getTimeZoneName())
                .setCountry(LocaleProvider.getInstance().getCountry())
                .setIsFoldable(if (DisplayUtils.isFoldableDevice()) 1 else 0)
                .setInnerVersion(TmeAdsCore.innerVersion)
                .build() as PhoneInfoProto
        )
        // The previous answer's request time and cookie from LoadTraceInfo; before any answer
        // these default to 0 and "".
        builder.setLastPullTime(LoadTraceInfo.getLong("lastRequestTime", 0L))
        builder.setUserType(userType)
        builder.setUserLocation(UserLocationProto.newBuilder().build())
        builder.setCookie(LoadTraceInfo.getString("cookie", ""))
        builder.setAdUserInfo(buildUserInfoJson())
        // Stays 0 unless the first audio content supplies a value; the setter below also maps a
        // null from content to 0.
        var songCanCommercialize: Int? = 0
        val audioContext = this.audioContext
        var songId = ""
        val songDuration: Int?
        val albumId: String
        val type: Int
        val songMinSpaceNum: Int
        val artistIds: String
        // Only the first content of the audio context is used. Without a context, type is 0; with
        // an empty contentList, the type is kept and the song fields stay empty.
        if (audioContext != null) {
            type = audioContext.type
            val content = audioContext.contentList.firstOrNull()
            if (content != null) {
                songMinSpaceNum = content.songMinSpaceNum
                songCanCommercialize = content.songCanCommercialize
                songDuration = content.songDuration
                val contentId = content.id
                albumId = content.album.id
                var artists = ""
                // Joins the non-empty artist ids with "|". For example "a", "" and "b" build
                // "|a|b", and the leading pipe is removed below to give "a|b".
                for (artist in content.artists) {
                    if (artist.id.length > 0) {
                        artists = artists + "|" + artist.id
                    }
                }
                // The length check leaves "" as it is when no artist had an id.
                if (artists.length > 1) {
                    artists = artists.substring(1)
                }
                artistIds = artists
                songId = contentId
            } else {
                artistIds = ""
                albumId = ""
                songMinSpaceNum = 0
                songDuration = null
            }
        } else {
            artistIds = ""
            albumId = ""
            type = 0
            songMinSpaceNum = 0
            songDuration = null
        }
        // A non-numeric placement id such as "abc" parses to null, which sends posId 1002 with
        // placementIdValid 0.
        val placementId = adEntry.placementId.toLongOrNull()
        val subAdArray = params.getArray("sub_adlist")
        val reqInfoBuilder = AdReqInfoProto.newBuilder().setPosId(placementId ?: 1002L).setRequestReason(0)
            .setProtocolVersion("1")
            // Numeric fields set their presence bit too, so a field set to 0 still counts as set.
            .setSongMinSpaceNum(songMinSpaceNum)
            .setSongId(songId)
            .setAlbumId(albumId)
            .setArtistIds(artistIds)
            .setAudioContextType(type)
            .setSongCanCommercialize(songCanCommercialize ?: 0)
            .setPlayerBgMode(this.playerBgMode)
            .setSongDuration(songDuration ?: 0)
        val reqInfoBuilder2 = reqInfoBuilder.setPlacementIdValid(if (placementId != null) 1 else 0)
            .setSspfeatureStr(this.customParam)
            .setListId(this.listId)
            .setRankId(this.rankId)
            .setDomain(this.domain)
        // lastPullTime is written directly to the instance with its presence bit OR-ed into
        // bitField0_. The field is therefore always marked present and carries 0 when
        // lastSplashExpTime is null.
        reqInfoBuilder2.copyOnWrite()
        reqInfoBuilder2.instance.let {
            it.bitField0_ = it.bitField0_ or 0x10000
            it.lastPullTime_ = this.lastSplashExpTime ?: 0L
        }
        reqInfoBuilder2.setSongInfo(this.songInfo)
            .setUiSimpleMode(this.uiSimpleMode)
            .setSearchKeyword(this.searchKeyword)
            .setIsNewRequest(1)
        // Only elements that are Long are added; an Int element is skipped.
        if (subAdArray != null) {
            for (item in subAdArray) {
                if (item is Long) {
                    reqInfoBuilder2.addSubAdList(item)
                }
            }
        }
        // A null or blank requestId leaves the field unset in the protobuf body.
        val currentRequestId = requestId
        if (currentRequestId != null && !currentRequestId.isBlank()) {
            reqInfoBuilder2.setRequestId(currentRequestId)
        }
        reqInfoBuilder2.setRewardChangeTimes(params.getInt("key_reward_change_times", 0))
            .setSongMinSpaceNumForecast(params.getInt("key_song_min_space_num_forecast", 0))
        builder.setMsgAdReqInfo(reqInfoBuilder2.build() as AdReqInfoProto)
        // Normally the trace_id that loadAd stored. A random UUID is used only when it is empty,
        // and then request and report ids differ.
        var seq = params.getString("trace_id")
        if (seq.length == 0) {
            seq = UUID.randomUUID().toString()
        }
        builder.setSeq(seq)
        builder.setTime(AdTimeUtils.getCurrentTime())
        // Read after setSeq and setTime because cid is derived from seq, time and these phone
        // fields; moving those setters below this point would change the token.
        val deviceH = builder.msgPhoneInfo.deviceH_
        val deviceW = builder.msgPhoneInfo.deviceW_
        val language = builder.msgPhoneInfo.language_
        val ram = builder.msgPhoneInfo.ram_
        val disk = builder.msgPhoneInfo.disk_
        val zone = builder.msgPhoneInfo.zone_
        val osVer = builder.msgPhoneInfo.osVer_
        val manufacturer = builder.msgPhoneInfo.manufacturer_
        val deviceBrandAndModel = builder.msgPhoneInfo.deviceBrandAndModel_
        val btime = builder.msgPhoneInfo.btime_
        val time = builder.time
        val builderSeq = builder.seq
        builder.setCid(
            DeviceUtils.generateToken(
                CidInfo(
                    deviceH, deviceW, language, ram, disk, zone, osVer, manufacturer, deviceBrandAndModel,
                    btime, time, builderSeq, null, "YOUR_CID_KEY"
                )
            )
        )
        val experimentIds = this.experimentIds
        if (experimentIds != null) {
            builder.addAllExperimentId(experimentIds.asList())
        }
        val newExperimentIds = this.newExperimentIds
        if (newExperimentIds != null) {
            builder.addAllNewExperimentId(newExperimentIds.asList())
        }
        // AMS experiment ids come from an extension that MadReportManager scopes; null adds none.
        val amsExperimentIds = MadReportManager.run { adEntry.getAmsSdkExperimentIds(params) }
        if (amsExperimentIds != null) {
            builder.addAllAmsSdkExperimentId(amsExperimentIds)
        }
        val sdkConfigTime = ConfigManager2.currentTimestamps()
        if (sdkConfigTime != null) {
            builder.addAllSdkConfigTime(sdkConfigTime)
        }
        return builder.build() as ReqBodyProto
    }

    // Returns the render manager at once, but it may only become prepared later, when a missing
    // layout file finishes downloading. In debuggable builds a non-blank "key_render_by_vl_debug"
    // param renders that local bundle instead. A VL cache report is sent on every path.
    fun prepareVlData(posId: String): VLRenderManager {
        Logger.debug(
            "MADLoadAdHandler",
            "prepareVLData, posId:$posId"
        )
        val vlView = VLRenderManager()
        val isDebug = SdkEnv.isDebuggable()
        // Outside debuggable builds the debug bundle is always "", so the local-template branch
        // cannot run.
        val testBundle = if (isDebug) {
            this.params.getString("key_render_by_vl_debug")
        } else ""
        if (!testBundle.isBlank()) {
            Logger.info(
                "MADLoadAdHandler",
                "prepareVLData 使用本地VL模版, posId:$posId"
            )
            val bundleId = params.getString("vl_bundle_id")
            val context2: Context = if (TmeAdsCore.context == null) {
                try {
                    if (SdkEnv.application != null) {
                        SdkEnv.application!!
                    } else {
                        val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplicationMethod.isAccessible = true
                        val application = currentApplicationMethod.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                        SdkEnv.application = application as Application
                        application
                    }
                } catch (e: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else {
                TmeAdsCore.context!!
            }
            vlView.prepareVLView(bundleId, testBundle, context2, JSONObject())
        } else if (!prepareVectorLayout(
                vlView,
                posId
            )
        ) {
            // Reached only when prepareVectorLayout found no downloaded file, so the layout url is
            // looked up again to start the download.
            Logger.info(
                "MADLoadAdHandler",
                "prepareVLData file not exit need download, posId:$posId"
            )
            val posConfigBean = PosConfigManager.getPosConfig(posId, false)
            val vlUrl = posConfigBean?.vectorLayoutUrl ?: ""
            // The view is prepared only when the download reports true; on false it stays
            // unprepared and nothing else is done.
            VLUtil.downloadVLIfNeed(
                vlUrl,
                posId,
                ValueCallback<Boolean> { result ->
                    if (result) {
                        prepareVectorLayout(
                            vlView,
                            posId
                        )
                    }
                }
            )
        }
        VLUtil.reportVLCache(posId)
        return vlView
    }

    // Builds the JSON model with the same inputs as the protobuf builder. The differences are
    // these: login type comes from the field, lastPullTime may be null, subAdList is passed
    // unfiltered, and requestId becomes "" when it is null.
    fun buildJsonRequestBody(): ReqBody {
        val reqBody = ReqBody()
        var sourceType = this.sourceType
        val loginType = this.loginType
        val loginTypeInt = if (loginType.length > 0 && loginType != "unknown") 1 else 0
        if (loginType == "qq") {
            sourceType = 1
        } else if (loginType == "weixin") {
            sourceType = 2
        }
        val memberLevel = this.memberLevel
        reqBody.userInfo = UserInfo(
            this.uin, sourceType, loginTypeInt,
            if (memberLevel == -1) params.getInt("member_level", 0) else memberLevel,
            this.loginAppId, this.loginOpenId, this.params.getInt("ad_signed")
        )
        // These locals feed the positional PhoneInfo constructor below. What each one holds is the
        // getter it calls, taken in the same order as the protobuf builder's setters.
        val deviceIdentity = AdConfigHolder.getSdkVersion()
        val carrier = NetworkUtils.getNetworkTypeCode()
        val networkType = NetworkUtils.getSimOperatorType()
        val osType = AdConfigHolder.getDeviceChannelType()
        val model = DeviceUtils.getModel()
        val osVer = DeviceUtils.getOsVersion() + "." + DeviceUtils.getSdkInt()
        val deviceName = DeviceUtils.getDefaultIp()
        val appId = adEntry.appId
        val brand = DeviceUtils.getBrand()
        val manufacturer = DeviceUtils.getManufacturer()
        val advertisingId = AdConfigHolder.getCtMccMnc()
        val vendorId = AdConfigHolder.getCtImsi()
        // Called before baseToken is read, as in the protobuf builder.
        DeviceUtils.getBaseToken()
        val deviceId = DeviceUtils.baseToken
        val userInfoVersion = userInfoPair.second.toString()
        val qimei = this.qimei
        val qimeiVersion = this.qimeiVersion
        val romVersion = DeviceUtils.getPackageName()
        val deviceUuid = this.deviceUuid
        val context2: Context = if (TmeAdsCore.context == null) {
            try {
                if (SdkEnv.application != null) {
                    SdkEnv.application!!
                } else {
                    val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    SdkEnv.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdsCore.context!!
        }
        val screenHeight: Long = DisplayUtils.getScreenHeight(context2).toLong()
        val context3: Context = if (TmeAdsCore.context == null) {
            try {
                if (SdkEnv.application != null) {
                    SdkEnv.application!!
                } else {
                    val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    SdkEnv.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdsCore.context!!
        }
        val screenWidth: Long = DisplayUtils.getScreenWidth(context3).toLong()
        val language = DeviceUtils.getLanguage2()
        val bootElapsed: Long = SystemClock.elapsedRealtime()
        val ram = DeviceUtils.getTimeSeed()
        val disk = DeviceUtils.getFrameSeed()
        val zone = DeviceUtils.getTimeZoneName()
        val appInfo = LocaleProvider.getInstance().getCountry()
        val isTablet = if (DisplayUtils.isFoldableDevice()) 1 else 0
        val appChannel = TmeAdsCore.innerVersion
        reqBody.msgPhoneInfo = PhoneInfo(
            deviceIdentity, carrier, networkType, osType, model, osVer, deviceName, appId, 2, null,
            brand, manufacturer, null, advertisingId, vendorId, "", "0.0.0.0", "", deviceId, null,
            userInfoVersion, qimei, qimeiVersion, "2.10.0", romVersion, deviceUuid, screenHeight, screenWidth,
            language, bootElapsed, ram, disk, zone, appInfo, isTablet,
            deviceLevel = null, innerVersion = appChannel
        )
        // Same LoadTraceInfo defaults as the protobuf body: 0 and "" before any answer is stored.
        reqBody.lastPullTime = LoadTraceInfo.getLong("lastRequestTime", 0L)
        reqBody.userType = this.userType
        reqBody.userLocation = UserLocation()
        reqBody.cookie = LoadTraceInfo.getString("cookie", "")
        reqBody.adUserInfo = buildUserInfoJson()
        val audioContext = this.audioContext
        val type: Int
        val songMinSpaceNum: Int
        val songCanCommercialize: Int?
        val songDuration: Int?
        val songId: String
        val albumId: String
        var artistIds: String
        // Same rule as the protobuf builder: only the first content counts, and artist ids are
        // joined with "|".
        if (audioContext != null) {
            type = audioContext.type
            val content = audioContext.contentList.firstOrNull()
            if (content != null) {
                songMinSpaceNum = content.songMinSpaceNum
                songCanCommercialize = content.songCanCommercialize
                songDuration = content.songDuration
                songId = content.id
                albumId = content.album.id
                artistIds = ""
                for (artist in content.artists) {
                    if (artist.id.length > 0) {
                        artistIds = artistIds + "|" + artist.id
                    }
                }
                if (artistIds.length > 1) {
                    artistIds = artistIds.substring(1)
                }
            } else {
                songMinSpaceNum = 0
                songId = ""
                albumId = ""
                artistIds = ""
                // Here songCanCommercialize is set to 0 explicitly; the protobuf builder gets the
                // same 0 from its initial value.
                songCanCommercialize = 0
                songDuration = null
            }
        } else {
            songMinSpaceNum = 0
            type = 0
            songId = ""
            albumId = ""
            artistIds = ""
            songCanCommercialize = 0
            songDuration = null
        }
        val placementId = adEntry.placementId.toLongOrNull()
        val placementIdValid = if (placementId != null) 1 else 0
        val currentRequestId = requestId
        // lastPullTime passes lastSplashExpTime through as null when it was absent, where the
        // protobuf body sends 0 marked present.
        reqBody.msgAdReqInfo = MADAdReqInfo(
            placementId, 0, protocolVersion = "1", songMinSpaceNum = songMinSpaceNum, songId = songId,
            albumId = albumId, artistIds = artistIds, audioContextType = type, playerBgMode = this.playerBgMode,
            songCanCommercialize = songCanCommercialize, songDuration = songDuration,
            placementIdValid = placementIdValid, sspfeatureStr = this.customParam, domain = this.domain,
            lastPullTime = this.lastSplashExpTime,
            listId = this.listId,
            rankId = this.rankId,
            uiSimpleMode = this.uiSimpleMode,
            songInfo = this.songInfo,
            searchKeyword = this.searchKeyword,
            subAdList = this.subAdList,
            rewardChangeTimes = this.rewardChangeTimes,
            songMinSpaceNumForecast = this.songMinSpaceNumForecast,
            isNewRequest = 1,
            requestId = currentRequestId ?: ""
        )
        var seq = params.getString("trace_id")
        if (seq.length == 0) {
            seq = UUID.randomUUID().toString()
        }
        reqBody.seq = seq
        // Null id arrays stay null lists here instead of empty ones.
        reqBody.experimentId = experimentIds?.asList()
        reqBody.newExperimentId = newExperimentIds?.asList()
        reqBody.amsSdkExperimentId = MadReportManager.run { adEntry.getAmsSdkExperimentIds(params) }
        reqBody.time = AdTimeUtils.getCurrentTime()
        // msgPhoneInfo and time were assigned just above, so these fallbacks only cover the
        // nullable types. The values must match the ones sent for cid to be derived from the
        // body's own fields.
        val deviceH = reqBody.msgPhoneInfo?.deviceH ?: 0L
        val deviceW = reqBody.msgPhoneInfo?.deviceW ?: 0L
        val phoneLanguage = reqBody.msgPhoneInfo?.language ?: ""
        val phoneRam = reqBody.msgPhoneInfo?.ram ?: 0L
        val phoneDisk = reqBody.msgPhoneInfo?.disk ?: 0L
        val phoneZone = reqBody.msgPhoneInfo?.zone ?: ""
        val phoneOsVer = reqBody.msgPhoneInfo?.osVer ?: "0"
        val phoneManufacturer = reqBody.msgPhoneInfo?.manufacturer ?: ""
        val deviceBrandAndModel = reqBody.msgPhoneInfo?.deviceBrandAndModel ?: ""
        val btime = reqBody.msgPhoneInfo?.btime ?: 0L
        val time = reqBody.time ?: 0L
        val bodySeq = reqBody.seq
        reqBody.cid = DeviceUtils.generateToken(
            CidInfo(
                deviceH, deviceW, phoneLanguage, phoneRam, phoneDisk, phoneZone, phoneOsVer, phoneManufacturer,
                deviceBrandAndModel, btime, time, bodySeq, null, "YOUR_CID_KEY"
            )
        )
        reqBody.sdkConfigTime = ConfigManager2.currentTimestamps()
        return reqBody
    }

    // Maps the two flags to a format name: pb with gzip gives "pbGzip", pb alone gives "pb", and
    // anything else gives "json". A gzip flag without pb still gives "json".
    fun getRequestFormat(): String {
        val requestAdByPb = this.params.getBoolean("requestAdByPb", false)
        val requestAdGzip = this.params.getBoolean("requestAdGzip", false)
        if (requestAdByPb) {
            if (requestAdGzip) return "pbGzip"
            return "pb"
        }
        return "json"
    }

    // Works out the cost before resetting requestStartTime, then forwards the failure before any
    // reporting, so the caller is not held up by the reports.
    override fun onLoadFail(exception: AdLoadException, body: RspBody?) {
        val requestCost = System.currentTimeMillis() - requestStartTime
        Logger.debug(
            "MADLoadAdHandler",
            "onLoadFail, requestCost = $requestCost"
        )
        requestStartTime = 0L
        this.adLoadCallback.onLoadFail(exception, body)
        PreloadTracker.onRequestEnd(adEntry.posId, params)
        // piano_error is reported only when the answer has a position list that is present but
        // empty; a null list or a non-empty list sends nothing.
        if (body != null) {
            val posAdInfoList = body.rptMsgPosAdInfo
            if (posAdInfoList != null && posAdInfoList.isEmpty()) {
                AdEventReporter.reportSdkEvent("piano_error", adEntry.posId, body.pianoError)
            }
        }
        val reason = exception.errorCode.toString()
        val requestFormat = getRequestFormat()
        val slotId = this.params.getString("slot_id")
        val reqProtocol = exception.reqProtocol
        val traceId = this.params.getString("trace_id")
        // The reason is the numeric error code as text, and the extra info is a small JSON object
        // with the sub code; for example sub code 3 gives {"errorCode":3}. reqSeq reuses the trace
        // id from loadAd.
        AdEventReporter.report(
            "request_fail", null, requestFormat, requestCost, slotId, reason,
            "{\"errorCode\":" + exception.subCode + "}", reqProtocol, reqSeq = traceId
        )
        // Uses the server's seq when a body came back, otherwise "".
        val realSeq = body?.seq ?: ""
        ReportBuilder.buildReport(
            body, this.params, this.adEntry, realSeq, reason
        )
    }

    // Walks every ad in every position. For each ad it may pre-connect the video, may send a
    // "receive" report, and preloads AMS ads. Only after this does it forward the response and
    // send the overall receive report.
    override fun onLoadSuccess(response: RspBody) {
        val requestCost = System.currentTimeMillis() - this.requestStartTime
        Logger.debug(
            "MADLoadAdHandler",
            "onLoadSuccess, requestCost = $requestCost"
        )
        this.requestStartTime = 0
        val posAdInfoList = response.rptMsgPosAdInfo
        if (posAdInfoList != null) {
            for (posAdInfo in posAdInfoList) {
                val adInfoList = posAdInfo.rptMsgAdInfo
                if (adInfoList != null) {
                    for (adInfo in adInfoList) {
                        val ui = adInfo.ui
                        if (ui != null) {
                            val video = ui.video
                            if (video != null) {
                                val posId = adInfo.posId
                                // Three outcomes: the strategy check fails and the result is only
                                // logged; the url is not yet in preConnectedUrls and a pre-connect
                                // task is started; or the url is already there and it is skipped.
                                if (!ThumbPlayerHelper.isStrategyEnabled(video, posId, adInfo.useThumbPlayer())) {
                                    val message = "preConnect fail, newVideoCacheProxy check fail, $video"
                                    if (SdkEnv.isDebuggable()) {
                                        Logger.info(
                                            "ReflectProxyLogger",
                                            "PreConnectManager >> $message"
                                        )
                                    }
                                } else if (!CacheLengthStore.preConnectedUrls.containsKey(video)) {
                                    val message = "pre connect, submit, url: $video"
                                    if (SdkEnv.isDebuggable()) {
                                        Logger.info(
                                            "ReflectProxyLogger",
                                            "PreConnectManager >> $message"
                                        )
                                    }
                                    // Each pre-connect runs on its own new thread rather than an
                                    // executor. If the thread cannot be started, the error is
                                    // logged and the loop goes on.
                                    val task = PreConnectTask(video)
                                    try {
                                        val runnable = SafeJob.wrap(task, false)
                                        Thread(runnable, "TMEAds-newThread").start()
                                    } catch (e: Throwable) {
                                        Logger.debug("ExecutorUtils", "newThread error", e)
                                    }
                                } else {
                                    Logger.info(
                                        "PreConnectManager",
                                        "preConnect skip, cached, url:$video"
                                    )
                                    val message = "preConnect skip, cached, url:$video"
                                    if (SdkEnv.isDebuggable()) {
                                        Logger.info(
                                            "ReflectProxyLogger",
                                            "PreConnectManager >> $message"
                                        )
                                    }
                                }
                            }
                        }
                        // The check is made per ad but uses this handler's position id, so it
                        // gives the same answer for every ad in the answer.
                        if (PosConfigManager.needMaRequestReport(adEntry.posId)) {
                            val extMap = LinkedHashMap<String, String>()
                            extMap["channel_type"] = this.params.getString("channel_type")
                            val ext = MadReportManager.toExtraJson(extMap)
                            MadReportManager.reportCustomAction(adInfo, "receive", extraMsg = ext)
                        }
                        try {
                            // These continue statements skip only the AMS preload for the current
                            // ad; the loop goes on with the next ad.
                            if (!adInfo.isAMSAd()) {
                                continue
                            }
                            val amsSdkExt = adInfo.amsSdkExt
                            if (amsSdkExt == null || amsSdkExt.length == 0) {
                                continue
                            }
                            Logger.info(
                                "MADLoadAdHandler",
                                " preload ams ad appId\uff1a" + adEntry.amsAppId + " posid: " + adInfo.posId
                            )
                            // The preload uses this handler's entry's AMS app id, not one taken
                            // from the ad, and an empty string when the ad has no cl.
                            val preloader = AdPreloader.getInstance()
                            // An IllegalStateException from this lookup is an Exception, so the
                            // catch below logs it and the loop goes on with the next ad.
                            val context: Context = if (TmeAdsCore.context == null) {
                                try {
                                    if (SdkEnv.application != null) {
                                        SdkEnv.application!!
                                    } else {
                                        val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                                            .getDeclaredMethod("currentApplication")
                                        currentApplicationMethod.isAccessible = true
                                        val application = currentApplicationMethod.invoke(null)
                                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                                        SdkEnv.application = application as Application
                                        application
                                    }
                                } catch (e: Throwable) {
                                    throw IllegalStateException("sdk not init. context is null")
                                }
                            } else {
                                TmeAdsCore.context!!
                            }
                            preloader.preloadAfterAdLoaded(
                                context,
                                adEntry.amsAppId,
                                adInfo.amsSdkExt,
                                adInfo.base?.cl ?: ""
                            )
                        } catch (e: Exception) {
                            // Only the AMS preload step is guarded; an exception in the
                            // pre-connect or report steps above would leave this method.
                            Logger.error(
                                "MADLoadAdHandler",
                                " error : " + e.message + " "
                            )
                        }
                    }
                }
            }
        }
        // Forwarded after the loop, so pre-connect threads and AMS preloads have already been
        // started when the caller sees the response.
        this.adLoadCallback.onLoadSuccess(response)
        PreloadTracker.onRequestEnd(adEntry.posId, params)
        // The receive report names only the first ad of the first position, or null when the
        // answer has no ads.
        val adInfo = response.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        AdEventReporter.report(
            "receive", adInfo, getRequestFormat(), requestCost, posId = null, code = null, extraInfo = null,
            reqProtocol = response.reqProtocol
        )
        // A null seq from the server is reported as "", and the reason is "0" for success.
        val realSeq = response.seq
        ReportBuilder.buildReport(
            response, this.params, this.adEntry, realSeq ?: "", "0"
        )
    }
}
