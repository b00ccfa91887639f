/*
 * Builds one ad report from seventeen section objects and serializes it two ways: as a JSON string
 * and as a protobuf-style ReportBean. bindReportInfo must run first, because it hands the shared
 * AdReportInfo to every section, then derives the ad mark from the bound values and stores it in
 * common.adMark. buildJsonObject then appends each section's own JSON under a fixed key and adds
 * the report's extra params. buildReportBean instead copies section fields into per-section
 * builders, replacing nulls with "", 0 or 0.0. Both output paths also read the stored reportInfo,
 * so an object that was never bound has no extra block, and its feed positions and interactive
 * type come out as 0.
 */
package com.norratra.ad.report.mad.api.model

import com.norratra.ad.tmead.core.madmodel.getInteractiveType
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.e.proto.ReportBean
import com.norratra.ad.e.proto.CommonReportBean
import com.norratra.ad.core.reportbean.PlacementReportBean
import com.norratra.ad.core.reportbean.DeviceReportBean
import com.norratra.ad.core.reportbean.SoftwareReportBean
import com.norratra.ad.core.reportbean.LocationReportBean
import com.norratra.ad.core.reportbean.UserReportBean
import com.norratra.ad.core.reportbean.ContextReportBean
import com.norratra.ad.core.reportbean.AdInfoReportBean
import com.norratra.ad.core.reportbean.AppReportBean
import com.norratra.ad.core.reportbean.ActionReportBean
import com.norratra.ad.core.reportbean.EcpmReportBean
import com.norratra.ad.core.reportbean.ExperimentReportBean
import com.norratra.ad.core.reportbean.AmsReportBean
import com.norratra.ad.core.reportbean.ControlReportBean
import com.norratra.ad.core.reportbean.VideoSeeReportBean
import com.norratra.ad.core.reportbean.CompletionReportBean
import com.norratra.ad.core.reportbean.FeedPosReportBean
import com.norratra.ad.core.reportbean.ExtendReportBean
import com.norratra.ad.core.reportbean.InteractiveReportBean
import com.norratra.ad.report.model.AdReportInfo
import org.json.JSONObject

/**
 * Every section defaults to a fresh instance, so a no-argument MADReportObj has non-null sections
 * that are still unbound. All sections are vars except interactive, so callers can swap most
 * sections after construction. Swapping one after bindReportInfo leaves the new section unbound
 * and the stored adMark computed from the old values.
 */
public data class MADReportObj(
    var common: CommonReport = CommonReport(),
    var placement: PlacementReport = PlacementReport(),
    var device: DeviceReport = DeviceReport(),
    var software: SoftwareInfo = SoftwareInfo(),
    var location: LocationReport = LocationReport(),
    var user: UserInfo = UserInfo(),
    var context: ContextReport = ContextReport(),
    var adinfo: AdInfoReport = AdInfoReport(),
    var app: AppReport = AppReport(),
    var action: ActionReport = ActionReport(),
    var ecpm: EcpmReport = EcpmReport(),
    var experiment: ExperimentReport = ExperimentReport(),
    var videoSeeInfo: VideoSeeInfo = VideoSeeInfo(),
    var ams: AmsReport = AmsReport(),
    var control: ControlReport = ControlReport(),
    val interactive: InteractiveInfo = InteractiveInfo(),
    var completion: CompletionReport = CompletionReport()
) : BaseReport() {
    /**
     * Rebuilds the JSON on every call. Each call therefore also runs buildJsonObject's clearing of
     * position data on common for non-click actions.
     */
    override fun toJson() = buildJsonObject().toString()
    /**
     * Set by bindReportInfo. buildJsonObject and buildReportBean read it for the extra params,
     * feed positions and interactive data, and treat null as "nothing to add".
     */
    var reportInfo: AdReportInfo? = null

    /**
     * Binding order matters: the sections are bound first so that user.loginId,
     * common.requestTime, adinfo.orderId and the device ids already hold bound values when the
     * mark string is assembled from them. Calling this again rebinds every section and recomputes
     * adMark.
     */
    override fun bindReportInfo(reportInfo: AdReportInfo) {
        this.reportInfo = reportInfo
        // interactive is included even though it is a val, so every constructor section receives
        // the same reportInfo instance.
        arrayOf(
            common, placement, device, software,
            location, user, context, adinfo, app, action,
            ecpm, experiment, videoSeeInfo, ams,
            control, interactive, completion
        ).forEach {
            it.bindReportInfo(reportInfo)
        }
        // build the ad mark from the bound report info and store it in common
        val splitStr = "#"
        // Joins seven values with '#', writing "" or 0 for each null. For example, loginId "u1"
        // with every other value null gives "u1##0#0###". Because missing values still leave their
        // separators, the field positions stay fixed.
        val markContent = StringBuilder().append(user.loginId ?: "")
            .append('#').append(reportInfo.reportMeta?.reportKey ?: "")
            .append('#').append(reportInfo.reportMeta?.reportVersion ?: 0)
            .append('#').append(common.requestTime ?: 0L)
            .append('#').append(adinfo.orderId ?: "")
            .append('#').append(device.deviceId ?: "")
            .append('#').append(device.guid ?: "")
            .toString()
        // A null config size becomes 0, which the rule below raises to the 16-character minimum.
        val charCount = TmeConfigManager.markKeySize ?: 0
        // the token is cut to the configured size, at least 16 characters
        val markKey = common.token?.let {
            // Sizes below 16 are raised to 16. A configured 32 keeps 32, and a configured 8
            // becomes 16.
            val len = if (charCount < 16) {
                16
            } else {
                charCount
            }
            // A 40-character token with len 32 keeps its first 32 characters. A 10-character token
            // shorter than len is kept whole, and a null token leaves markKey null, which becomes
            // "" below.
            if (it.length >= len) it.substring(0, len) else it
        }
        // The hashed input is a fixed prefix string, then the mark content, then the cut token,
        // joined by splitStr. That is the same '#' used inside markContent.
        val qsStr = StringBuilder().append("MARK_SALT_PLACEHOLDER").append(splitStr)
            .append(markContent).append(splitStr)
            .append(markKey ?: "")
            .toString()
        // Only the size and the mark content are logged; the token part of the hashed string is
        // not.
        if (TmeAdsCore.isDebugMode) {
            Logger.debug("AdMark", "size: $charCount - createMark：$markContent  ")
        }
        // The hash is kept on common, and buildReportBean copies it into the common block's
        // adMark, or "" if it was never set.
        common.adMark = Md5Utils2.md5(qsStr)
    }

    /**
     * Serializes one section and puts it into jsonObject under key. A null section is logged and
     * its key left out. An invalid section is logged but still appended. If toJson throws or
     * returns text that JSONObject cannot parse, the error is logged and the key is omitted, so
     * one bad section never aborts the whole report.
     */
    fun appendToJson(jsonObject: JSONObject, key: String, reportObj: BaseReport?) {

        if (reportObj == null) {
            Logger.error("MADReportObj", "appendToJsonObj fail, reportObj is null")
            return
        }
        // The check only logs, and control falls through to the append below.
        if (!reportObj.isValid()) {
            Logger.error("MADReportObj", "appendToJsonObj fail, reportObj(" + reportObj.javaClass.name + ") is invalid")
        }
        try {
            // The section's JSON string is parsed back into an object so it nests as a JSON object
            // rather than as a quoted string.
            val jsonObj = JSONObject(reportObj.toJson())
            jsonObject.put(key, jsonObj)
        } catch (e: Throwable) {
            Logger.errorWithThrowable("MADReportObj", "appendToJsonObj fail", e)
        }
    }

    /**
     * The aggregate always reports valid, so an appendToJson call on a MADReportObj itself would
     * never log the invalid message.
     */
    override fun isValid(): Boolean {
        return true
    }

    /**
     * Assembles the report as a nested JSONObject with one key per section, plus an optional extra
     * block named after the report key. It writes to common before serializing, so it changes
     * state as well as reading it.
     */
    fun buildJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        // The comparison is exact and case-sensitive, and a null actionType counts as a non-click.
        val isClickAction = "click" == action.actionType
        // 非click行为清空位置信息
        if (!isClickAction) {
            // These writes land on the shared common section, so the cleared values persist after
            // this call, not just in the output.
            common.positionType = 0
            common.positionInfo = null
        }

        // Keys are written in a fixed order, and each name matches its property except
        // videoSeeInfo, which is emitted as "video".
        appendToJson(jsonObject, "common", common)
        appendToJson(jsonObject, "placement", placement)
        appendToJson(jsonObject, "device", device)
        appendToJson(jsonObject, "software", software)
        appendToJson(jsonObject, "location", location)
        appendToJson(jsonObject, "user", user)
        appendToJson(jsonObject, "context", context)
        appendToJson(jsonObject, "adinfo", adinfo)
        appendToJson(jsonObject, "app", app)
        appendToJson(jsonObject, "action", action)
        appendToJson(jsonObject, "ecpm", ecpm)
        appendToJson(jsonObject, "experiment", experiment)
        appendToJson(jsonObject, "video", videoSeeInfo)
        appendToJson(jsonObject, "ams", ams)
        appendToJson(jsonObject, "control", control)
        appendToJson(jsonObject, "interactive", interactive)
        appendToJson(jsonObject, "completion", completion)

        // With no reportInfo, no reportMeta or an empty reportKey, no extra block is added at all.
        val reportKey = reportInfo?.reportMeta?.reportKey ?: ""
        if (reportKey.isNotEmpty()) {
            val extra = JSONObject()
            // Each extra param becomes one entry in the block. An empty or null extraParams map
            // still produces an empty object under reportKey.
            reportInfo?.extraParams?.forEach {
                extra.put(it.key, it.value)
            }
            // JSONObject.put replaces an existing mapping, so a reportKey equal to a section name
            // such as "common" would overwrite that section's JSON.
            jsonObject.put(reportKey, extra)
        }

        return jsonObject
    }

    /**
     * Fills one builder per section from the current field values, then attaches the built
     * sections to the outer ReportBean builder. Null strings become "", null numbers become 0, 0L
     * or 0.0, and Int fields are widened to Long where the builder setter takes a Long.
     */
    fun buildReportBean(): ReportBean {
        // Inside this block, this is the outer ReportBean builder, so the set calls below and
        // this.build() at the end act on it.
        with(ReportBean.newBuilder()) {
            val commonReportBlock = CommonReportBean.newBuilder()
            val placementReportBuilder = PlacementReportBean.newBuilder()
            val deviceReportBeanBuilder = DeviceReportBean.newBuilder()
            val contextReportBeanBuilder = ContextReportBean.newBuilder()
            val softwareReportBeanBuilder = SoftwareReportBean.newBuilder()
            val locationReportBeanBuilder = LocationReportBean.newBuilder()
            val userReportBeanBuilder = UserReportBean.newBuilder()
            val adInfoReportBeanBuilder = AdInfoReportBean.newBuilder()
            val appReportBeanBuilder = AppReportBean.newBuilder()
            val actionReportBeanBuilder = ActionReportBean.newBuilder()
            val ecpmReportBeanBuilder = EcpmReportBean.newBuilder()
            val experimentReportBeanBuilder = ExperimentReportBean.newBuilder()
            val videoSeeReportBeanBuilder = VideoSeeReportBean.newBuilder()
            val amsReportBeanBuilder = AmsReportBean.newBuilder()
            val controlReportBeanBuilder = ControlReportBean.newBuilder()
            val completionReportBeanBuilder = CompletionReportBean.newBuilder()
            val feedPosReportBeanBuilder = FeedPosReportBean.newBuilder()
            val extendReportBeanBuilder = ExtendReportBean.newBuilder()
            val interactiveReportBeanBuilder = InteractiveReportBean.newBuilder()

            // Every common value except reportExtra is defaulted on null, so these setters are
            // never handed null.
            commonReportBlock.setAppId(common.appId ?: "")

            commonReportBlock.setRequestTime(common.requestTime ?: 0L)

            // platform, osType and sdkVersionCode are converted with toLong before defaulting, so
            // a null value becomes 0L and any other value is widened.
            commonReportBlock.setPlatform(common.platform?.toLong() ?: 0L)

            commonReportBlock.setOsType(common.osType?.toLong() ?: 0L)

            commonReportBlock.setSdkVersionCode(common.sdkVersionCode?.toLong() ?: 0L)

            commonReportBlock.setSdkVersion(common.sdkVersion ?: "")

            commonReportBlock.setChannel(common.channel ?: "")

            commonReportBlock.setAppVersion(common.appVersion ?: "")

            commonReportBlock.setScene(common.scene ?: 0)

            commonReportBlock.setSessionId(common.sessionId ?: "")

            commonReportBlock.setToken(common.token ?: "")

            commonReportBlock.setTraceId(common.traceId ?: "")

            commonReportBlock.setExtInfo(common.extInfo ?: "")

            commonReportBlock.setAdMark(common.adMark ?: "")

            // reportExtra is passed to its setter as it stands, with no default applied.
            commonReportBlock.setReportExtra(common.reportExtra)

            placementReportBuilder.setPlacementType(placement.placementType ?: 0)

            placementReportBuilder.setPlacementId(placement.placementId ?: "")
            placementReportBuilder.setLoadTimestamp(placement.loadTimestamp ?: 0L)
            placementReportBuilder.setPosId(placement.posId ?: "")
            placementReportBuilder.setAppId(placement.appId ?: "")
            placementReportBuilder.setChannelId(placement.channelId ?: "")

            deviceReportBeanBuilder.setImei(device.imei ?: "")
            deviceReportBeanBuilder.setImsi(device.imsi ?: "")
            deviceReportBeanBuilder.setMac(device.mac ?: "")
            deviceReportBeanBuilder.setUserAgent(device.userAgent ?: "")
            deviceReportBeanBuilder.setModel(device.model ?: "")
            deviceReportBeanBuilder.setBrand(device.brand ?: "")
            deviceReportBeanBuilder.setManufacturer(device.manufacturer ?: "")
            deviceReportBeanBuilder.setAndroidId(device.androidId ?: "")
            deviceReportBeanBuilder.setOaid(device.oaid ?: "")
            deviceReportBeanBuilder.setOsVersion(device.osVersion ?: "")
            deviceReportBeanBuilder.setOsName(device.osName ?: "")
            deviceReportBeanBuilder.setLanguage(device.language ?: "")
            deviceReportBeanBuilder.setCarrier(device.carrier ?: "")
            deviceReportBeanBuilder.setNetworkType(device.networkType ?: "")
            deviceReportBeanBuilder.setIp(device.ip ?: "")
            deviceReportBeanBuilder.setIpv6(device.ipv6 ?: "")

            deviceReportBeanBuilder.setScreenWidth(device.screenWidth ?: 0)
            deviceReportBeanBuilder.setScreenHeight(device.screenHeight ?: 0)
            deviceReportBeanBuilder.setDensity(device.density ?: 0)
            deviceReportBeanBuilder.setDpi(device.dpi ?: 0)

            deviceReportBeanBuilder.setOrientation(device.orientation ?: 0)
            deviceReportBeanBuilder.setDeviceType(device.deviceType ?: 0)
            deviceReportBeanBuilder.setBootMark(device.bootMark ?: "")
            deviceReportBeanBuilder.setUpdateMark(device.updateMark ?: "")
            deviceReportBeanBuilder.setDeviceName(device.deviceName ?: "")

            softwareReportBeanBuilder.setAppVersion(software.appVersion ?: "")
            softwareReportBeanBuilder.setSdkVersion(software.sdkVersion ?: "")
            softwareReportBeanBuilder.setAppName(software.appName ?: "")
            softwareReportBeanBuilder.setPackageName(software.packageName ?: "")
            softwareReportBeanBuilder.setBuildNumber(software.buildNumber ?: "")
            softwareReportBeanBuilder.setChannel(software.channel ?: "")

            locationReportBeanBuilder.setCoordinateType(location.coordinateType ?: 0)
            // locationTime and cityCode are widened with toLong, while longitude and latitude
            // default to 0.0.
            locationReportBeanBuilder.setLocationTime(location.locationTime?.toLong() ?: 0L)

            locationReportBeanBuilder.setLongitude(location.longitude ?: 0.0)
            locationReportBeanBuilder.setLatitude(location.latitude ?: 0.0)

            locationReportBeanBuilder.setAccuracy(location.accuracy ?: 0)
            locationReportBeanBuilder.setCityCode(location.cityCode?.toLong() ?: 0L)

            userReportBeanBuilder.setUserId(user.userId ?: "")
            userReportBeanBuilder.setGender(user.gender ?: 0)
            userReportBeanBuilder.setAge(user.age ?: 0)
            userReportBeanBuilder.setUserType(user.userType ?: 0)
            userReportBeanBuilder.setOpenId(user.openId ?: "")

            contextReportBeanBuilder.setPageName(context.pageName ?: "")
            contextReportBeanBuilder.setPageId(context.pageId ?: "")
            contextReportBeanBuilder.setReferPage(context.referPage ?: "")
            contextReportBeanBuilder.setSceneType(context.sceneType ?: 0)
            contextReportBeanBuilder.setSongId(context.songId ?: "")
            contextReportBeanBuilder.setSongName(context.songName ?: "")
            contextReportBeanBuilder.setAlbumId(context.albumId ?: "")
            contextReportBeanBuilder.setSingerId(context.singerId ?: "")
            contextReportBeanBuilder.setPlaylistId(context.playlistId ?: "")
            contextReportBeanBuilder.setKeyword(context.keyword ?: "")
            contextReportBeanBuilder.setPlayTime(context.playTime?.toLong() ?: 0L)

            adInfoReportBeanBuilder.setAdId(adinfo.adId ?: "")
            adInfoReportBeanBuilder.setCreativeId(adinfo.creativeId ?: "")
            adInfoReportBeanBuilder.setAdvertiserId(adinfo.advertiserId ?: "")
            adInfoReportBeanBuilder.setCampaignId(adinfo.campaignId ?: "")
            adInfoReportBeanBuilder.setProductId(adinfo.productId ?: "")
            adInfoReportBeanBuilder.setTicket(adinfo.ticket ?: "")
            adInfoReportBeanBuilder.setAdSource(adinfo.adSource ?: "")
            adInfoReportBeanBuilder.setAdPosition(adinfo.adPosition ?: 0)
            adInfoReportBeanBuilder.setTraceId(adinfo.traceId ?: "")

            adInfoReportBeanBuilder.setAdStyle(adinfo.adStyle ?: 0)
            adInfoReportBeanBuilder.setAdTitle(adinfo.adTitle ?: "")
            adInfoReportBeanBuilder.setLandingUrl(adinfo.landingUrl ?: "")
            // bidType is parsed from text with toIntOrNull: "2" becomes 2, while "abc", "" or null
            // all become 0. ecpm.bidType below is a separate field that is not parsed.
            adInfoReportBeanBuilder.setBidType(adinfo.bidType?.toIntOrNull() ?: 0)
            adInfoReportBeanBuilder.setTemplateId(adinfo.templateId ?: 0)
            adInfoReportBeanBuilder.setDealId(adinfo.dealId ?: "")
            adInfoReportBeanBuilder.setBillingType(adinfo.billingType ?: 0)
            adInfoReportBeanBuilder.setRequestId(adinfo.requestId ?: "")
            adInfoReportBeanBuilder.setMaterialId(adinfo.materialId ?: "")
            adInfoReportBeanBuilder.setMaterialUrl(adinfo.materialUrl ?: "")
            adInfoReportBeanBuilder.setVideoUrl(adinfo.videoUrl ?: "")
            adInfoReportBeanBuilder.setDeeplink(adinfo.deeplink ?: "")
            adInfoReportBeanBuilder.setAppName(adinfo.appName ?: "")
            adInfoReportBeanBuilder.setPackageName(adinfo.packageName ?: "")
            adInfoReportBeanBuilder.setAppVersion(adinfo.appVersion ?: "")
            adInfoReportBeanBuilder.setInteractionType(adinfo.interactionType ?: 0)
            adInfoReportBeanBuilder.setExtra(adinfo.extra ?: "")
            adInfoReportBeanBuilder.setReportUrl(adinfo.reportUrl ?: "")
            adInfoReportBeanBuilder.setClickUrl(adinfo.clickUrl ?: "")

            appReportBeanBuilder.setAppId(app.appId ?: "")
            appReportBeanBuilder.setAppName(app.appName ?: "")
            appReportBeanBuilder.setAppVersion(app.appVersion ?: "")

            actionReportBeanBuilder.setActionName(action.actionName ?: "")
            actionReportBeanBuilder.setActionId(action.actionId ?: "")
            actionReportBeanBuilder.setClickArea(action.clickArea ?: 0)
            actionReportBeanBuilder.setPlayDuration(action.playDuration ?: 0)
            actionReportBeanBuilder.setPlayPosition(action.playPosition ?: 0)
            actionReportBeanBuilder.setAutoPlay(action.autoPlay ?: 0)
            actionReportBeanBuilder.setMuteState(action.muteState ?: 0)
            actionReportBeanBuilder.setReplayCount(action.replayCount ?: 0)
            actionReportBeanBuilder.setClickX(action.clickX ?: 0)
            actionReportBeanBuilder.setClickY(action.clickY ?: 0)
            actionReportBeanBuilder.setVideoDuration(action.videoDuration ?: 0)
            actionReportBeanBuilder.setClickPosition(action.clickPosition ?: "")
            actionReportBeanBuilder.setExtraInfo(action.extraInfo ?: "")
            actionReportBeanBuilder.setFailReason(action.failReason ?: "")
            actionReportBeanBuilder.setErrorCode(action.errorCode ?: 0)
            actionReportBeanBuilder.setVolume(action.volume ?: 0)
            actionReportBeanBuilder.setActionSource(action.actionSource ?: 0)
            actionReportBeanBuilder.setActionResult(action.actionResult ?: 0)

            // The price fields default to 0.0, and currency defaults to "".
            ecpmReportBeanBuilder.setEcpm(ecpm.ecpm ?: 0.0)
            ecpmReportBeanBuilder.setCurrency(ecpm.currency ?: "")
            ecpmReportBeanBuilder.setBidType(ecpm.bidType ?: 0)
            ecpmReportBeanBuilder.setWinPrice(ecpm.winPrice ?: 0.0)
            ecpmReportBeanBuilder.setSecondPrice(ecpm.secondPrice ?: 0.0)
            ecpmReportBeanBuilder.setFloorPrice(ecpm.floorPrice ?: 0.0)

            experimentReportBeanBuilder.setExpId(experiment.expId ?: "")
            experimentReportBeanBuilder.setExpGroup(experiment.expGroup ?: 0)

            amsReportBeanBuilder.setTraceId(ams.traceId ?: "")
            amsReportBeanBuilder.setAppId(ams.appId ?: "")
            amsReportBeanBuilder.setPosId(ams.posId ?: "")
            amsReportBeanBuilder.setRequestId(ams.requestId ?: "")
            // reportLevel is passed to its setter as it stands, with no default applied.
            controlReportBeanBuilder.setReportLevel(control.reportLevel)
            controlReportBeanBuilder.setRetryCount(control.retryCount ?: 0)
            controlReportBeanBuilder.setMaxCount(control.maxCount ?: 0)
            controlReportBeanBuilder.setInterval(control.interval ?: 0)
            controlReportBeanBuilder.setTimeout(control.timeout ?: 0)
            completionReportBeanBuilder.setStartTime(completion.startTime ?: 0L)
            completionReportBeanBuilder.setEndTime(completion.endTime ?: 0L)
            completionReportBeanBuilder.setStatus(completion.status ?: 0)
            completionReportBeanBuilder.setMessage(completion.message ?: "")
            completionReportBeanBuilder.setResult(completion.result ?: "")
            // Extras are added only when the map is non-null, and putAllExtras merges all of its
            // entries into the builder at once.
            completion.extras?.let { ext ->
                completionReportBeanBuilder.putAllExtras(ext)
            }

            videoSeeReportBeanBuilder.setVideoDuration(videoSeeInfo.videoDuration ?: 0)
            videoSeeReportBeanBuilder.setPlayDuration(videoSeeInfo.playDuration ?: 0)
            videoSeeReportBeanBuilder.setBeginTime(videoSeeInfo.beginTime ?: 0)
            videoSeeReportBeanBuilder.setEndTime(videoSeeInfo.endTime ?: 0)
            videoSeeReportBeanBuilder.setPlayType(videoSeeInfo.playType ?: 0)
            videoSeeReportBeanBuilder.setPlayStatus(videoSeeInfo.playStatus ?: 0)
            videoSeeReportBeanBuilder.setMuted(videoSeeInfo.muted ?: 0)
            videoSeeReportBeanBuilder.setPlayScene(videoSeeInfo.playScene ?: 0)
            videoSeeReportBeanBuilder.setPlayCount(videoSeeInfo.playCount ?: 0)
            videoSeeReportBeanBuilder.setAutoPlay(videoSeeInfo.autoPlay ?: 0)
            videoSeeReportBeanBuilder.setErrorCode(videoSeeInfo.errorCode ?: 0)

            // feed流位置信息
            feedPosReportBeanBuilder.setMadPos(reportInfo?.positions?.get("mad_pos") as? Int ?: 0)
            // Each position is read from reportInfo.positions and kept only if the stored value is
            // an Int. A Long or a String such as "3" fails the as? cast and gives 0, as does a
            // missing key.
            feedPosReportBeanBuilder.setRankPos(reportInfo?.positions?.get("rank_pos") as? Int ?: 0)
            feedPosReportBeanBuilder.setClientPos(reportInfo?.positions?.get("client_pos") as? Int ?: 0)
            feedPosReportBeanBuilder.setExpPos(reportInfo?.positions?.get("exp_pos") as? Int ?: 0)
            // 交互类型
            val interactive = reportInfo?.adInfo?.getInteractiveType() ?: 0
            // The interactive type is computed from reportInfo.adInfo, not from the interactive
            // section property, which the local name shadows. With no adInfo it is 0.
            interactiveReportBeanBuilder.setInteractiveType(interactive)
            // Missing interactive data is sent as an empty string.
            val interactiveData = reportInfo?.interactiveData ?: ""
            interactiveReportBeanBuilder.setInteractiveData(interactiveData)

            // only click actions carry the click position
            if ("click" == action.actionType && common.clickPosition != null) {
                // The same click test as buildJsonObject. clickPositionType is passed with no
                // default.
                commonReportBlock.setClickPositionType(common.clickPositionType)
                commonReportBlock.setClickPosition(common.clickPosition)
            }

            // The sub-builders are each built only once, here, so every setter call on them must
            // come before this point.
            this.setCommon(commonReportBlock.build())
            this.setPlacement(placementReportBuilder.build())
            this.setDevice(deviceReportBeanBuilder.build())
            this.setSoftware(softwareReportBeanBuilder.build())
            this.setLocation(locationReportBeanBuilder.build())
            this.setUser(userReportBeanBuilder.build())
            this.setContext(contextReportBeanBuilder.build())
            this.setAdinfo(adInfoReportBeanBuilder.build())
            this.setApp(appReportBeanBuilder.build())
            this.setAction(actionReportBeanBuilder.build())
            this.setEcpm(ecpmReportBeanBuilder.build())
            this.setExperiment(experimentReportBeanBuilder.build())
            this.setAms(amsReportBeanBuilder.build())
            this.setControl(controlReportBeanBuilder.build())
            this.setVideo(videoSeeReportBeanBuilder.build())
            this.setFeedPos(feedPosReportBeanBuilder.build())
            this.setInteractive(interactiveReportBeanBuilder.build())

            // The return leaves buildReportBean directly from inside the with block.
            return this.build()
        }
    }

    /**
     * Compares the seventeen constructor sections pairwise. reportInfo is not part of equality, so
     * two reports with equal sections are equal even when they are bound to different AdReportInfo
     * objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MADReportObj) return false

        return common == other.common && placement == other.placement &&
            device == other.device && software == other.software &&
            location == other.location && user == other.user &&
            context == other.context && adinfo == other.adinfo &&
            app == other.app && action == other.action && ecpm == other.ecpm &&
            experiment == other.experiment && videoSeeInfo == other.videoSeeInfo &&
            ams == other.ams && control == other.control &&
            interactive == other.interactive && completion == other.completion
    }

    /**
     * Combines the same seventeen section hashes with the usual multiply-by-31 fold, which keeps
     * it consistent with equals. Since the sections are mutable and reachable through vars,
     * changing one changes the hash of any report already stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = common.hashCode()
        result = 31 * result + placement.hashCode()
        result = 31 * result + device.hashCode()
        result = 31 * result + software.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + context.hashCode()
        result = 31 * result + adinfo.hashCode()
        result = 31 * result + app.hashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + ecpm.hashCode()
        result = 31 * result + experiment.hashCode()
        result = 31 * result + videoSeeInfo.hashCode()
        result = 31 * result + ams.hashCode()
        result = 31 * result + control.hashCode()
        result = 31 * result + interactive.hashCode()
        result = 31 * result + completion.hashCode()
        return result
    }
}
