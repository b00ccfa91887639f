/*
 * Converts the protobuf ad response into the app's ad model and adds helpers that read that model.
 * RspBodyProto.convertToRspBody drives the chain: buildPosAdInfo builds each position, calls
 * buildAdInfo for its ads, and that fans out to the base, UI, landing-page, report and
 * negative-feedback builders. RspBody.configResp then post-processes the result in place, stamping
 * response-wide values, image URLs, validity times and experiment ids onto each ad and filling its
 * extra map through generateJsonBeanExt. That extra map is the state later getters such as
 * getGuid, useThumbPlayer and usePcdn read back, so they give null or false until configResp has
 * written it. The remaining helpers classify ads by adSource or material id, resolve tracking URLs
 * and wrap a proto message as a request body.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.reflect.TypeToken
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.imageformat.AvifUtil
import com.norratra.ad.imageformat.WebpUtil
import com.norratra.ad.protolite.ProtoMessage
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.sdk.proto.ProtoActionArea
import com.norratra.ad.sdk.proto.ProtoAd
import com.norratra.ad.sdk.proto.ProtoAdJumpMode
import com.norratra.ad.sdk.proto.ProtoBaseAd
import com.norratra.ad.sdk.proto.ProtoBoundary
import com.norratra.ad.sdk.proto.ProtoLandingPage
import com.norratra.ad.sdk.proto.ProtoNegFeedback
import com.norratra.ad.sdk.proto.ProtoPosAd
import com.norratra.ad.sdk.proto.ProtoReport
import com.norratra.ad.sdk.proto.RspBodyProto
import com.norratra.ad.sdk.proto.ProtoUiInfo
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * Maps each ProtoAd to an AdInfo in input order, so an empty list gives an empty list. posId is
 * not read from the ad itself; it is the caller's position id, handed to buildUiInfo, which stores
 * it on the UI as a string.
 */
fun buildAdInfo(list: List<ProtoAd>, posId: Long): List<AdInfo> {
    val v = arrayListOf<AdInfo>().apply {
        for (item in list) {

            val baseInfo: BaseInfo = buildBaseInfo(item.base)

            val ui: UiInfo = buildUiInfo(item.ui, posId)

            val landingPage: LandingPageInfo = buildLandingPageInfo(item.landingPage)

            val report: ReportInfo = buildReportInfo(item.report)

            val feedbackList: List<NegFeedback> = buildNegFeedback(item.rptMsgNegFeedbackList)

            // These four scalar fields are copied straight from the proto with no defaulting,
            // unlike the nested messages, which each go through their own builder.
            val creativeId = item.creativeId
            val pianoError = item.pianoError
            val adChannelId = item.adChannelId
            val adGameAdverId = item.adGameAdverId

            val adInfo = AdInfo(baseInfo, ui, landingPage, report, feedbackList, creativeId, pianoError, adChannelId, adGameAdverId)
            add(adInfo)
        }
    }
    return v
}

/**
 * Copies the proto's base fields positionally into BaseInfo, so the argument order must match the
 * BaseInfo constructor exactly; the two null slots are constructor parameters this mapping leaves
 * unset. Swapping two arguments of the same type would still compile and would mix up fields.
 */
fun buildBaseInfo(base: ProtoBaseAd): BaseInfo {
    return BaseInfo(
        base.cl,
        base.appCategory,
        base.appColorLevel,
        base.sspAdId,
        base.effectiveTime,
        base.sspId,
        base.expiresTime,
        null,
        base.adAcc,
        base.adSource,
        base.templateId,
        base.positionId,
        base.newTemplateId,
        null,
        base.displayType,
        base.tagType,
        base.contractId,
        base.traceId,
        base.neutralizeDate,
        base.ad3rdStyle,
        base.domainId,
        base.slotSize,
        base.docId,
        base.layoutType,
        base.isProAd,
        base.storeId,
        base.departmentSecondId,
        base.divisionId,
        base.authorized,
        base.btrReqId,
        base.feedAdStyle,
        base.adSourceSubType,
        base.moduleType
    )
}

/**
 * Returns a fresh list holding the non-null entries in their original order; a null input gives an
 * empty list rather than null. For example, [5, null, 7] becomes [5, 7].
 */
fun buildConfUpdateTimeList(list: List<Long?>?): ArrayList<Long> {
    val timeList = arrayListOf<Long>()
    list?.forEach { time ->
        if (time != null) {
            timeList.add(time)
        }
    }
    return timeList
}

/**
 * Builds the UI model from the proto and the position id. Repeated fields are copied into new
 * ArrayLists, nested messages are converted first, and then a large positional constructor call
 * and a following apply block fill the remaining fields.
 */
fun buildUiInfo(uiInfo: ProtoUiInfo, posId: Long): UiInfo {
    val imgUrlList = arrayListOf<String>().apply {
        addAll(uiInfo.imgUrlList)
    }

    val videoUrlList = arrayListOf<String>().apply {
        addAll(uiInfo.videoUrlList)
    }

    val audioUrlList = arrayListOf<String>().apply {
        addAll(uiInfo.audioUrlList)
    }

    val timeline = arrayListOf<TimelineComponent>()
    // The component list is read null-safely, so a missing list leaves an empty timeline; each
    // component's id and its duration fields are widened to Long for TimelineComponent.
    uiInfo.timelineWidget.componentList?.forEach { comp ->
        timeline.add(
            TimelineComponent(
                comp.title,
                comp.content,
                comp.time,
                comp.position,
                comp.componentId.toLong(),
                comp.componentType,
                DisplayDuration(
                    comp.duration.startTime.toLong(),
                    comp.duration.duration.toLong()
                ),
                comp.imageUrls
            )
        )
    }

    // Volume bounds are converted to Double in min, default, max order to match the AudioAdVolume
    // constructor.
    val volume = AudioAdVolume(
        uiInfo.audioAdVolumeDic.minVolume.toDouble(),
        uiInfo.audioAdVolumeDic.defaultVolume.toDouble(),
        uiInfo.audioAdVolumeDic.maxVolume.toDouble()
    )

    val interactive = Interactive(
        uiInfo.interactiveInfo.interactiveType,
        uiInfo.interactiveInfo.title,
        uiInfo.interactiveInfo.description,
        uiInfo.interactiveInfo.imageUrl,
        uiInfo.interactiveInfo.extInfo
    )

    val angle = SlideSplashJudgmentAngle(
        uiInfo.slideSplashJudgmentAngle.maxBound,
        uiInfo.slideSplashJudgmentAngle.minBound,
        uiInfo.slideSplashJudgmentAngle.maxBoundExt,
        uiInfo.slideSplashJudgmentAngle.minBoundExt
    )

    // The action area and its boundary are only set when present in the proto message
    val actionAreaItem = if ((uiInfo.presenceFlags and 0x1000) == 0x1000) {
        // forNumber returns null for a number the enum does not define, so an unrecognised area
        // type becomes AREA_TYPE_UNKNOWN instead of failing; only its numeric value is stored.
        val areaType = ProtoActionArea.AreaType.forNumber(uiInfo.actionAreaItem.areaTypeNumber)
            ?: ProtoActionArea.AreaType.AREA_TYPE_UNKNOWN
        // Bit 0x2 of the action area's own presence flags gates the boundary, so an area can be
        // present with a null boundary. The boundary arguments go in top, bottom, right, left
        // order.
        val areaBoundary = if ((uiInfo.actionAreaItem.presenceFlags and 0x2) == 0x2) {
            AreaBoundary(
                uiInfo.actionAreaItem.areaBoundary.top,
                uiInfo.actionAreaItem.areaBoundary.bottom,
                uiInfo.actionAreaItem.areaBoundary.right,
                uiInfo.actionAreaItem.areaBoundary.left
            )
        } else null
        ActionAreaItem(areaType.value, areaBoundary)
    } else null

    // Arguments are positional and must follow the UiInfo constructor order. Fields guarded by a
    // has-check use a fixed fallback when the proto leaves them unset; for example, a missing
    // loadTimeout yields 5000L and a missing isShowCount yields "1", while unguarded fields take
    // whatever the proto getter returns. The two boundaries go through toJsonBoundary, and the
    // end-card ratios are converted to Float.
    return UiInfo(
        uiInfo.buttonText,
        uiInfo.buttonColor,
        uiInfo.txt,
        uiInfo.sponsorUrl,
        uiInfo.sponsorText,
        uiInfo.headPicture,
        uiInfo.corporateImageName,
        uiInfo.materialName,
        uiInfo.imgUrl,
        uiInfo.appCornerMark,
        uiInfo.adEnableCloseTime,
        uiInfo.adCanSkipVideoTime,
        uiInfo.isStrongImpVideo,
        uiInfo.hasLiveRoom,
        uiInfo.liveRoomId,
        if (uiInfo.hasIsShowCount()) uiInfo.isShowCount else "1",
        if (uiInfo.hasAdAlertType()) uiInfo.adAlertType else 1000,
        if (uiInfo.hasAvoidAdMarkAdvRating()) uiInfo.avoidAdMarkAdvRating else 2000,
        null,
        uiInfo.diversifyInfo,
        uiInfo.detailColumnShow,
        uiInfo.detailColumnStyle,
        uiInfo.detailColumnId,
        if (uiInfo.hasDetailColumnTime()) uiInfo.detailColumnTime else 30000,
        if (uiInfo.hasAppScore()) uiInfo.appScore else 1,
        if (uiInfo.hasAppRating()) uiInfo.appRating.toFloat() else 1.0F,
        uiInfo.appDownloadCount,
        uiInfo.appPrice,
        uiInfo.appInstallSize,
        uiInfo.appCategory,
        uiInfo.appOpenText,
        uiInfo.appSize,
        uiInfo.appEditorRecommend,
        uiInfo.minimumPreloadSize,
        uiInfo.minDuration,
        uiInfo.prominentEnable,
        if (uiInfo.hasDetailEnable()) uiInfo.detailEnable else 1,
        if (uiInfo.hasFloatWindowsGuideEnable()) uiInfo.floatWindowsGuideEnable else 1,
        if (uiInfo.hasFloatWindowsGuideTime()) uiInfo.floatWindowsGuideTime else 5000,
        uiInfo.playLimit,
        uiInfo.loadLimit,
        uiInfo.detailColumnScore,
        uiInfo.detailColumnScoreType,
        uiInfo.detailColumnColor,
        uiInfo.labelInitialValue,
        uiInfo.rewardAdSign,
        uiInfo.searchAdRotationTime,
        uiInfo.searchAdRotationText,
        if (uiInfo.hasSearchAdRotationImgDuration()) uiInfo.searchAdRotationImgDuration else 10000,
        if (uiInfo.hasSearchAdRotationImgJump()) uiInfo.searchAdRotationImgJump else 5000,
        uiInfo.closeTipTime,
        if (uiInfo.hasMaterialDeskPrefix()) uiInfo.materialDeskPrefix else 1,
        if (uiInfo.hasAppDeskPrefix()) uiInfo.appDeskPrefix else 1,
        uiInfo.avoidAdMarkSign,
        uiInfo.originEvent,
        if (uiInfo.hasPlaySensitiveApp()) uiInfo.playSensitiveApp else 4,
        uiInfo.rewardClose,
        uiInfo.rewardCard,
        uiInfo.rewardCardBack,
        uiInfo.rewardFinishPrefix,
        uiInfo.bottomMessage,
        uiInfo.rewardCardMessage,
        uiInfo.rewardCountdown,
        uiInfo.smallImgUrl,
        uiInfo.skipButtonStyle,
        uiInfo.appGuideIconUrl,
        uiInfo.appDetailStyle,
        uiInfo.appPermissionUrl,
        uiInfo.appPrivacyUrl,
        uiInfo.appDeveloper,
        uiInfo.appVersion,
        volume,
        uiInfo.videoDuration,
        uiInfo.videoWidth,
        uiInfo.videoHeight,
        uiInfo.videoSize,
        uiInfo.videoBitrate,
        uiInfo.videoCoverUrl,
        if (uiInfo.hasVideoStartPosition()) uiInfo.videoStartPosition else -1,
        uiInfo.videoMd5,
        uiInfo.playMode,
        uiInfo.splashShowTime,
        uiInfo.splashSkipTime,
        if (uiInfo.hasMaxAspectRatio()) uiInfo.maxAspectRatio else 1777,
        if (uiInfo.hasMinAspectRatio()) uiInfo.minAspectRatio else 563,
        if (uiInfo.hasAspectRatioTolerance()) uiInfo.aspectRatioTolerance else 100,
        if (uiInfo.hasLoadTimeout()) uiInfo.loadTimeout else 5000L,
        uiInfo.templateUrl,
        uiInfo.templateId,
        uiInfo.templateVersion,
        uiInfo.templateType,
        uiInfo.templateData,
        uiInfo.brandName,
        uiInfo.brandLogo,
        uiInfo.brandDesc,
        uiInfo.brandStyle,
        uiInfo.brandTheme,
        uiInfo.lottieType,
        uiInfo.lottieLoop,
        uiInfo.lottieStartX,
        uiInfo.lottieStartY,
        uiInfo.lottieWidth,
        uiInfo.lottieHeight,
        uiInfo.lottieUrl,
        uiInfo.lottieDuration,
        uiInfo.lottieText,
        uiInfo.lottieTextColor,
        uiInfo.shakeThreshold,
        uiInfo.shakeInterval,
        uiInfo.shakeDuration,
        uiInfo.shakeCount,
        uiInfo.shakeEnable,
        uiInfo.shakeTitle,
        uiInfo.shakeSubTitle,
        uiInfo.shakeType,
        if (uiInfo.hasShakeVibrate()) uiInfo.shakeVibrate else 1,
        uiInfo.clickAreaType,
        uiInfo.clickAreaSize,
        uiInfo.clickAreaText,
        uiInfo.clickAreaColor,
        if (uiInfo.hasCountdownTime()) uiInfo.countdownTime else -1L,
        uiInfo.countdownText,
        uiInfo.jumpType,
        uiInfo.jumpUrl,
        uiInfo.jumpDelay,
        uiInfo.miniProgramId,
        uiInfo.miniProgramPath,
        uiInfo.miniProgramType,
        uiInfo.deeplinkType,
        uiInfo.deeplinkRetry,
        uiInfo.deeplinkUrl,
        uiInfo.deeplinkTimeout,
        uiInfo.universalLink,
        uiInfo.marketUrl,
        uiInfo.marketType,
        uiInfo.packageName,
        if (uiInfo.hasDownloadStyle()) uiInfo.downloadStyle else 4,
        uiInfo.appName,
        uiInfo.appVersionName,
        uiInfo.appMd5,
        uiInfo.appDownloadType,
        uiInfo.appFileSize,
        if (uiInfo.hasAppDownloadConfirm()) uiInfo.appDownloadConfirm else 1,
        imgUrlList,
        uiInfo.videoCoverImg,
        uiInfo.landscapeImg,
        uiInfo.portraitImg,
        uiInfo.squareImg,
        uiInfo.iconImg,
        uiInfo.bannerImg,
        uiInfo.backgroundImg,
        if (uiInfo.hasImgScaleType()) uiInfo.imgScaleType else 1,
        uiInfo.imgCount,
        uiInfo.gifUrl,
        uiInfo.gifWidth,
        uiInfo.gifHeight,
        uiInfo.gifDuration,
        uiInfo.webpUrl,
        uiInfo.avifUrl,
        uiInfo.apngUrl,
        videoUrlList,
        audioUrlList,
        uiInfo.audioUrl,
        uiInfo.audioTitle,
        uiInfo.audioDuration,
        uiInfo.audioType,
        uiInfo.audioVolume,
        uiInfo.audioFadeIn,
        uiInfo.audioFadeOut,
        interactive,
        uiInfo.interactiveResource,
        uiInfo.interactiveGuideText,
        uiInfo.slideSplashAreaBoundary.toJsonBoundary(),
        uiInfo.slideSplashType,
        uiInfo.slideSplashText,
        uiInfo.slideSplashDistance,
        uiInfo.slideSplashSpeed,
        uiInfo.slideSplashHeight,
        angle,
        uiInfo.slideSplashRatio,
        uiInfo.slideSplashIcon,
        uiInfo.slideSplashTitle,
        uiInfo.slideSplashSubTitle,
        uiInfo.slideSplashColor,
        uiInfo.slideSplashClickBoundary.toJsonBoundary(),
        if (uiInfo.hasSlideSplashEnable()) uiInfo.slideSplashEnable else 1,
        if (uiInfo.hasSlideSplashDirection()) uiInfo.slideSplashDirection else 1,
        if (uiInfo.hasSlideSplashSensitivity()) uiInfo.slideSplashSensitivity else 5,
        uiInfo.twistTitle,
        uiInfo.twistSubTitle,
        if (uiInfo.hasTwistAngle()) uiInfo.twistAngle else 5,
        uiInfo.twistType,
        uiInfo.twistDirection,
        uiInfo.twistDuration,
        uiInfo.twistIcon,
        uiInfo.twistColor,
        uiInfo.flipTitle,
        uiInfo.flipSubTitle,
        uiInfo.flipIcon,
        uiInfo.flipType,
        uiInfo.clickType,
        uiInfo.clickEffect,
        uiInfo.clickDelay,
        actionAreaItem,
        uiInfo.cardType,
        uiInfo.cardTitle,
        uiInfo.cardSubTitle,
        uiInfo.cardImg,
        uiInfo.cardStyle,
        uiInfo.cardDuration,
        uiInfo.cardButtonText,
        uiInfo.cardButtonColor,
        uiInfo.cardBackgroundColor,
        uiInfo.cardTextColor,
        uiInfo.cardIcon,
        uiInfo.cardTag,
        uiInfo.cardTagColor,
        uiInfo.cardDesc,
        uiInfo.cardExtra,
        uiInfo.cardUrl,
        uiInfo.cardVideo,
        uiInfo.cardAnimation,
        uiInfo.endCardType,
        uiInfo.endCardUrl,
        uiInfo.endCardDuration,
        uiInfo.endCardTitle,
        uiInfo.endCardButtonText,
        uiInfo.endCardStyle,
        uiInfo.endCardImg,
        uiInfo.endCardWidthRatio.toFloat(),
        uiInfo.endCardHeightRatio.toFloat(),
        TimelineWidgetInfo(timeline),
        uiInfo.extraTitle,
        uiInfo.extraSubTitle,
        uiInfo.extraIcon,
        uiInfo.extraText,
        uiInfo.extraColor,
        uiInfo.extraUrl,
        uiInfo.extraImg,
        uiInfo.extraVideo,
        uiInfo.extraDesc,
        uiInfo.extraButtonText,
        uiInfo.extraButtonColor,
        uiInfo.extraTag,
        uiInfo.extraData
    ).apply {
        // Fields assigned here are not UiInfo constructor parameters and are set after
        // construction; minInitialPlaybackData goes through a setter method rather than a property
        // assignment.
        autoCloseReward = uiInfo.autoCloseReward
        setMinInitialPlaybackData(uiInfo.minInitialPlaybackData)
        vipEarningToast = uiInfo.vipEarningToast
        vipEarningGold = uiInfo.vipEarningGold
        videoEndShowAction = uiInfo.videoEndShowAction
        rewardGold = uiInfo.rewardGold
        rewardAlertCnt = uiInfo.rewardAlertCnt
        rewardFloatText = uiInfo.rewardFloatText
        rewardFloatShortText = uiInfo.rewardFloatShortText
        activeRewardTime = uiInfo.activeRewardTime
        appUnmetDownloadText = uiInfo.appUnmetDownloadText
        appDownloadedUnmetInstallText = uiInfo.appDownloadedUnmetInstallText
        appInstalledText = uiInfo.appInstalledText
        appHasActivatedText = uiInfo.appHasActivatedText
        rewardMidcardShakingEnable = uiInfo.rewardMidcardShakingEnable
        rewardMidcardBtnTextPrefix = uiInfo.rewardMidcardBtnTextPrefix
        songId = uiInfo.songId
        maskBannerVideo = uiInfo.maskBannerVideo
        maskBannerType = uiInfo.maskBannerType
        maskBannerVideoWidth = uiInfo.maskBannerVideoWidth
        maskBannerVideoHeight = uiInfo.maskBannerVideoHeight
        needMaskBannerEndCard = uiInfo.needMaskBannerEndCard
        maskBannerVideoMute = uiInfo.maskBannerVideoMute
        extraRewardType = uiInfo.extraRewardType
        rewardContentText = uiInfo.rewardContentText
        enableLandscape = uiInfo.enableLandscape
        sliderCardCarouselTime = uiInfo.sliderCardCarouselTime
        rewardContextPrefix = uiInfo.rewardContextPrefix
        imgDuration = uiInfo.imgDuration
        rewardFreeTime = uiInfo.rewardFreeTime
        closeTipReqNextTxtTitle = uiInfo.closeTipReqNextTxtTitle
        closeTipReqNextSubTxt = uiInfo.closeTipReqNextSubTxt
        closeTipReqNextBtnTxt = uiInfo.closeTipReqNextBtnTxt
        closeTipReqNextBtnColor = uiInfo.closeTipReqNextBtnColor
        closeCurrentReward = uiInfo.closeCurrentReward
        reduceTimeCard = uiInfo.reduceTimeCard
        reduceBrowsingTime = uiInfo.reduceBrowsingTime
        rewardAdFreeTime = uiInfo.rewardAdFreeTime
        materialClickArea = uiInfo.materialClickArea
        titleClickArea = uiInfo.titleClickArea
        buttonClickArea = uiInfo.buttonClickArea
        rewardGuideButtonText = uiInfo.rewardGuideButtonText
        firstRewardTime = uiInfo.firstRewardTime
        clickRewardTime = uiInfo.clickRewardTime
        secondRewardTime = uiInfo.secondRewardTime
        adShowType = uiInfo.adShowType
        safetySensitiveCreativeElements = uiInfo.safetySensitiveCreativeElements
        rewardAchievementAnimation = uiInfo.rewardAchievementAnimation
        videoUrlH265 = uiInfo.videoUrlH265
        prominentTime = uiInfo.prominentTime
        unfinishedRewardButtonText = uiInfo.unfinishedRewardButtonText
        finishedRewardButtonText = uiInfo.finishedRewardButtonText
        needShowRewardFinishAlert = uiInfo.needShowRewardFinishAlert
        rewardFinishAlertText = uiInfo.rewardFinishAlertText
        // The position id passed in is stored as a string, so every UI built for the same position
        // carries the same posId whatever the ad's own fields say.
        this.posId = posId.toString()
        aesImg = uiInfo.aesImg
        coverColor = uiInfo.coverColor
        musicHallType = uiInfo.musicHallType
        songPlayingComponent = uiInfo.songPlayingComponent
        firstRewardGold = uiInfo.firstRewardGold
        secondRewardGold = uiInfo.secondRewardGold
        unfinishedRewardSubText = uiInfo.unfinishedRewardSubText
        activeTaskTxt = uiInfo.activeTaskTxt
        activeTaskSubTxt = uiInfo.activeTaskSubTxt
        activeTaskBizTaskId = uiInfo.activeTaskBizTaskId
        nextActiveCd = uiInfo.nextActiveCd
        nextActiveRewardGold = uiInfo.nextActiveRewardGold
        appIcon = uiInfo.appIcon
        rewardTextColor = uiInfo.rewardTextColor
        useAdFreeTime = uiInfo.useAdFreeTime
    }
}

/**
 * Wraps each video play monitor entry as a VideoPlayMonitorUrl, keeping its percent and URLs in
 * order, then copies the remaining report fields positionally into ReportInfo. The commonUrl and
 * useCommonUrl values set here are the ones commonToDetail later reads.
 */
fun buildReportInfo(reportInfo: ProtoReport): ReportInfo {
    val monitorUrls = arrayListOf<VideoPlayMonitorUrl>()
    for (m in reportInfo.videoPlayMonitorUrlList) {
        monitorUrls.add(VideoPlayMonitorUrl(m.percent, m.urls))
    }
    return ReportInfo(
        reportInfo.rl,
        reportInfo.apurl,
        reportInfo.radurl,
        reportInfo.au,
        reportInfo.ac,
        reportInfo.hu,
        reportInfo.videoReportUrl,
        reportInfo.at,
        reportInfo.ei,
        reportInfo.nfbUrl,
        reportInfo.se,
        reportInfo.rht,
        reportInfo.nfbClickUrls,
        reportInfo.nfbExposureUrls,
        reportInfo.thirdPartyClickUrls,
        reportInfo.videoPlayError,
        reportInfo.thirdPartyExposureUrls,
        reportInfo.thirdPartyPlayUrls,
        reportInfo.thirdPartyFinishUrls,
        reportInfo.thirdPartyCloseUrls,
        reportInfo.adType,
        reportInfo.sln,
        reportInfo.commonUrl,
        reportInfo.useCommonUrl,
        monitorUrls,
        reportInfo.reportExt
    )
}

/**
 * Produces one NegFeedback per proto entry, in order; it is used both per ad and for the
 * response-level list in convertToRspBody.
 */
fun buildNegFeedback(list: List<ProtoNegFeedback>): List<NegFeedback> {
    val v = arrayListOf<NegFeedback>().apply {
        for (item in list) {

            add(
                NegFeedback(
                    item.reasonId,
                    item.desc,
                    item.style,
                    item.type
                )
            )
        }
    }
    return v
}

fun buildLandingPageInfo(landingPage: ProtoLandingPage): LandingPageInfo {
    // An unknown jump mode number maps to AD_JUMP_DEFAULT, so LandingPageInfo always receives a
    // value the enum defines.
    val jumpMode = ProtoAdJumpMode.forNumber(landingPage.adJumpModeNumber) ?: ProtoAdJumpMode.AD_JUMP_DEFAULT
    return LandingPageInfo(
        jumpMode.value,
        landingPage.adStartAppUrl,
        landingPage.landingPagePrecreate,
        landingPage.convertId,
        landingPage.convertValue,
        landingPage.ios14,
        landingPage.ios14Clicks,
        landingPage.ios14ClicksTime,
        landingPage.dpaTags,
        landingPage.dpaUserActionString,
        landingPage.productId,
        landingPage.feedId,
        landingPage.productJson
    )
}

/**
 * For each position, its ads are built with that position's own posId, so each AdInfo's UI records
 * the position it came from. A null reward list leaves rewardList empty.
 */
fun buildPosAdInfo(list: List<ProtoPosAd>): List<PosAdInfo> {
    val v = arrayListOf<PosAdInfo>().apply {
        for (item in list) {

            val adList = buildAdInfo(item.rptMsgAdInfoList, item.posId)

            val rewardList = arrayListOf<RewardInfo>()
            item.rewardInfoList?.forEach { rewardInfo ->
                rewardList.add(RewardInfo(rewardInfo.rewardStyle, rewardInfo.rewardTime))
            }

            // The two precreate values are widened to Long; freemodePopAdverIds is not a
            // constructor parameter and is set in apply afterwards.
            add(
                PosAdInfo(
                    item.adPreloadMode,
                    item.adAcc,
                    item.posId,
                    adList,
                    item.adCategory,
                    item.advScore,
                    item.biddingCpm,
                    item.payType,
                    item.adPosName,
                    item.recommendRadio,
                    item.recommendTimes,
                    item.adMaxNum,
                    item.adTagList,
                    item.adDisplayNum,
                    item.adWaitTime,
                    item.adMinTime,
                    item.playAdSuccessInterval,
                    item.inAdPlayingPrecreate.toLong(),
                    item.outAdPlayingPrecreate.toLong(),
                    item.closeGuideSkipCode,
                    item.effectiveImpLimitEnable,
                    item.adFirstSequence,
                    item.adRotationSequence,
                    item.adRotationTime,
                    item.firstAdInterval,
                    item.secondThreeAdInterval,
                    item.fourAndAfterAdInterval,
                    item.advStyle,
                    item.recommendStyle,
                    item.dspStyle,
                    item.allStyle,
                    item.mixOrder,
                    item.enableAdFailTips,
                    item.waitAdFailTime,
                    item.adPreparedTime,
                    item.useThumbPlayer,
                    item.partPredownloadMs,
                    item.usePartPredownload,
                    item.sourceIdsCfg,
                    item.sourceIdsCfgMd5,
                    item.freemodePop,
                    item.extConfig,
                    item.usePcdn,
                    item.partPredownloadMinSize,
                    rewardList
                ).apply {
                    freemodePopAdverIds = item.freemodePopAdverIds
                }
            )
        }
    }
    return v
}

fun ReqBody.toJsonStr(): String {
    return GsonUtils.toJson(this)
}

fun AdInfo.toJsonStr(): String {
    return GsonUtils.toJson(this)
}

/**
 * Post-processes a converted response in place and must run before any helper that reads
 * AdInfo.extra. It records reqProtocol, then for every ad in every position it copies
 * response-level values, rewrites the image URL, fills missing validity times, joins experiment
 * ids, clamps the close time and writes the extra entries. The posId argument is the requested
 * entry position and becomes the ad's posId only when the position carries none.
 */
fun RspBody.configResp(params: Params?, posId: String, reqProtocol: Long, ppcBean: PosConfigBean?) {
    this.reqProtocol = reqProtocol
    // Experiment ids are read from params once, outside the loops, and reused for every ad; a null
    // params gives null for both.
    val expTmp = params?.get("experiment_id") as Array<String>?
    val newExpTmp = params?.get("new_experiment_id") as Array<String>?
    this.rptMsgPosAdInfo?.forEach { pos ->
        pos.rptMsgAdInfo?.forEach { ad ->
            ad.pianoError = this.pianoError
            ad.userId = this.userInfo?.id
            ad.memberLevel = TmeAdsCore.memberLevel
            ad.respSeq = this.seq
            // The login type comes from the response's user type when present, otherwise from
            // TmeAdsCore; the channel id falls back to an empty string.
            ad.loginType = this.userInfo?.type?.toString() ?: TmeAdsCore.loginType
            ad.channelId = this.adChannelId?.toString() ?: ""
            ad.posId = pos.posId?.toString() ?: posId
            // entryPosId always keeps the requested position, while posId above prefers the
            // position the server returned, so the two differ when the response answers for
            // another position.
            ad.entryPosId = posId

            // The AVIF candidate is kept only when matchAvifSuffix accepts it. Otherwise, for ads
            // whose adSource is 8 or 9 and whose imgType is 1 or 2, the URL is optionally
            // normalised and turned into a webp URL; any other ad keeps its original URL, or an
            // empty string if it had none.
            val formatImg = AvifUtil.buildAvifUrl(ad.base?.adSource, ad.ui?.img, ad.ui?.imgType)
            ad.ui?.img = if (AvifUtil.matchAvifSuffix(formatImg)) {
                formatImg
            } else {
                // Otherwise fall back to a webp url for TME image ads
                val adSource = ad.base?.adSource
                var img = ad.ui?.img
                val imgType = ad.ui?.imgType
                if (adSource != null && img != null && imgType != null
                    && (adSource == 8L || adSource == 9L)
                    && (imgType == 1 || imgType == 2)) {
                    Logger2.debug("WebpUtil", "url : " + img + " , webTag: " + TmeConfigManager.getIntConfig("imageToWebpTag", 0))
                    // Normalisation runs before toWebpUrl only when the config flag is on; the
                    // debug line before it only logs and does not change the result.
                    if (TmeConfigManager.webpUrlNormalizeEnabled) {
                        img = WebpUtil.normalizeUrl(img)
                    }
                    WebpUtil.toWebpUrl(img)
                } else {
                    img ?: ""
                }
            }
            // Whatever the branch above chose is passed through filterAvifSuffix with the
            // strictFormatDowngrade param, which defaults to false, so this call decides the final
            // image URL.
            ad.ui?.img = AvifUtil.filterAvifSuffix(ad.ui?.img, params?.getBoolean("strictFormatDowngrade", false))

            // Without an effective or expiry time, the ad is valid from one hour ago until one hour from now
            if ((ad.base?.effectiveTime ?: 0L) == 0L || (ad.base?.expiresTime ?: 0L) == 0L) {
                // Times are in seconds. With the clock at 1,700,000,000,000 ms, a missing or zero
                // time gives effectiveTime 1,699,996,400 and expiresTime 1,700,003,600. If either
                // one is zero, both are overwritten, so a nonzero value in the other is discarded.
                ad.base?.effectiveTime = (System.currentTimeMillis() - 3600000) / 1000
                ad.base?.expiresTime = (System.currentTimeMillis() + 3600000) / 1000
            }

            // Ids are joined with '#'. With experiment_id ["a","b"] and new_experiment_id ["c"],
            // experimentId becomes "a#b#c"; with no experiment_id it becomes just "c", and an
            // empty or missing new list leaves the first join unchanged.
            ad.experimentId = expTmp?.toList()?.joinToString("#")
            if (!(newExpTmp == null || newExpTmp.isEmpty())) {
                ad.experimentId = (ad.experimentId?.let { "$it#" } ?: "") + newExpTmp.toList().joinToString("#")
            }
            // When the image duration is shorter than the close delay, the close delay is reset to
            // 0. For example, a duration of 3000 with a close time of 5000 gives 0, while a
            // duration of 5000 with a close time of 3000 leaves 3000 in place.
            ad.ui?.let { ui ->
                if (ui.adImgDurationTime < ui.adEnableCloseTime) {
                    ui.adEnableCloseTime = 0
                }
            }
            // generateJsonBeanExt needs the enclosing position and the optional position config.
            // The guid is added after it, so both sets of keys end up in the same extra map that
            // getGuid and the use helpers read.
            ad.generateJsonBeanExt(pos, ppcBean)
            ad.extra["guid"] = this.userInfo?.guid
        }
    }
}

/**
 * Copies position-level player and download settings into the ad's extra map so they travel with
 * the ad. A non-null PosConfigBean overrides the position for useThumbPlayer and usePcdn only; the
 * predownload values, source-id config, posId and freemode fields always come from the position.
 */
fun AdInfo.generateJsonBeanExt(posAdInfo: PosAdInfo, posConfigBean: PosConfigBean?) {
    this.extra["sourceIdsCfg"] = posAdInfo.sourceIdsCfg
    this.extra["sourceIdsCfgMd5"] = posAdInfo.sourceIdsCfgMd5
    if (posConfigBean != null) {
        this.extra["useThumbPlayer"] = posConfigBean.useThumbPlayer
        this.extra["usePcdn"] = posConfigBean.usePcdn
    } else {
        this.extra["useThumbPlayer"] = posAdInfo.useThumbPlayer
        this.extra["usePcdn"] = posAdInfo.usePcdn
    }
    this.extra["usePartPredownload"] = posAdInfo.usePartPredownload
    this.extra["partPredownloadMs"] = posAdInfo.partPredownloadMs
    this.extra["partPredownloadMinSize"] = posAdInfo.partPredownloadMinSize
    // Stored as a string so that getPosAdInfoPosId, which casts with as? String, can read it back;
    // a null posId stays null.
    this.extra["posAdInfoPosId"] = posAdInfo.posId?.toString()
    this.extra["freemodePop"] = posAdInfo.freemodePop
    this.extra["freemodePopAdverIds"] = posAdInfo.freemodePopAdverIds
}

/**
 * Top-level conversion from the proto response. User info is copied field by field, positions and
 * their ads go through buildPosAdInfo, and null entries in the update time list are dropped. The
 * null arguments are RspBody slots this conversion leaves unset.
 */
fun RspBodyProto.convertToRspBody(): RspBody {
    val info = UserInfo(
        userInfo.id,
        userInfo.type,
        userInfo.vipLevel,
        userInfo.vipType,
        userInfo.guid,
        userInfo.openId,
        userInfo.loginStatus,
        userInfo.accountId
    )
    return RspBody(
        status,
        info,
        buildPosAdInfo(rptMsgPosAdInfoList),
        pianoError,
        seq,
        buildNegFeedback(rptMsgNegFeedbackList),
        os,
        null,
        adChannelId,
        null,
        reportId,
        traceId,
        reqModuleType,
        codeCfg,
        buildConfUpdateTimeList(cfgUpdateTimeList),
        cfgVersion,
        null,
        disableFeatureSplash
    )
}


/**
 * The safe cast returns null both when the key is missing and when the stored value is not a
 * String, so a null guid written by configResp and an absent entry look the same.
 */
fun AdInfo.getGuid(): String? {
    return extra["guid"] as? String
}

fun AdInfo.getPosAdInfoPosId(): String? {
    return extra["posAdInfoPosId"] as? String
}

fun AdInfo.getInteractiveType(): Int? {
    return ui?.interactiveInfo?.interactiveType
}

/**
 * True only when the UI, its interactive info and the interactive type all exist and the type is
 * nonzero; a missing value at any level counts as not interactive.
 */
fun AdInfo.isInteractiveAd(): Boolean {
    return if (ui == null || ui?.interactiveInfo == null ||
        ui?.interactiveInfo?.interactiveType == null) {
        false
    } else {
        ui?.interactiveInfo?.interactiveType != 0
    }
}

/**
 * Returns a tracking URL only for ads whose adSource is 8, 9, 13 or 18, the set isTmeAd accepts;
 * other sources get null without the report being read. The NoJudge variants below skip this
 * check.
 */
fun ProtoAd.getTracking(event: String): String? {
    return if (isTmeAd()) commonToDetail(event) else null
}

fun AdInfo.getTracking(event: String): String? {
    return if (this.isTmeAd()) {
        commonToDetail(event)
    } else null
}

fun ProtoAd.getTrackingNoJudge(event: String): String? {
    return commonToDetail(event)
}

fun AdInfo.getTrackingNoJudge(event: String): String? {
    return commonToDetail(event)
}

/**
 * adSource is compared as a Long, so a null base or a null source gives false.
 */
fun AdInfo.isPangleAd(): Boolean {
    return base?.adSource == 23L
}

fun ProtoAd.isPangleAd(): Boolean {
    return base?.adSource == 23L
}

/**
 * Matches exactly the four adSource values 8, 9, 13 and 18. This is a wider set than the 8 and 9
 * that configResp uses for the webp rewrite.
 */
fun AdInfo.isTmeAd(): Boolean {
    return base?.adSource == 8L || base?.adSource == 9L
            || base?.adSource == 13L || base?.adSource == 18L
}

fun ProtoAd.isTmeAd(): Boolean {
    return base?.adSource == 8L || this.base?.adSource == 9L
            || this.base?.adSource == 13L || this.base?.adSource == 18L
}

fun AdInfo.isAMSAd(): Boolean {
    return base?.adSource == 32L
}

fun ProtoAd.isAMSAd(): Boolean {
    return base?.adSource == 32L
}

fun AdInfo.isIEGAd(): Boolean {
    return base?.adSource == 11L
}

fun AdInfo.isVideoAd(): Boolean {
    return ui?.video?.isNotEmpty() == true
}

/**
 * When useCommonUrl is 1, every event uses the one template with each "__EVENT__" replaced by the
 * event name; for example, "t?e=__EVENT__" with "click" gives "t?e=click". Otherwise only play,
 * click, expo, feedback and inlineError map to fixed report fields, and any other event gives
 * null.
 */
fun AdInfo.commonToDetail(event: String): String? {
    return if (report?.useCommonUrl == 1) {
        report?.commonUrl?.replace("__EVENT__", event)
    } else {
        when(event) {
            "play" -> report?.videoReportUrl
            "click" -> report?.rl
            "expo" -> report?.apurl
            "feedback" -> report?.nfbUrl
            "inlineError" -> report?.videoPlayError
            else -> null
        }
    }
}

/**
 * Same lookup as the AdInfo version, except that an unknown event with useCommonUrl not equal to 1
 * returns an empty string rather than null, so a caller checking for null sees a value here.
 */
fun ProtoAd.commonToDetail(event: String): String? {
    return if (report?.useCommonUrl == 1) {
        report?.commonUrl?.replace("__EVENT__", event)
    } else {
        when(event) {
            "play" -> report?.videoReportUrl
            "click" -> report?.rl
            "expo" -> report?.apurl
            "feedback" -> report?.nfbUrl
            "inlineError" -> report?.videoPlayError
            else -> ""
        }
    }
}

/**
 * A null or empty customParam gives null. When parsing succeeds, optInt returns 0 for a missing or
 * non-numeric key, so a 0 does not prove the key exists; a malformed JSON string is logged and
 * gives null.
 */
fun AdInfo.getCustomParamInt(key: String): Int? {
    return try {
        if (customParam?.isNotEmpty() == true) {
            JSONObject(customParam).optInt(key)
        } else {
            null
        }
    } catch (e: Throwable) {
        Logger2.errorWithThrowable("AdInfo.getCustomParam", "error", e)
        null
    }
}

/**
 * Maps a material id to a specification id string. Some ids map to themselves as strings, a few
 * ids share one value, and null or any unlisted id falls to the final default.
 */
fun convertSpecificationId(adMaterialId: Int?): String {
    return when (adMaterialId) {
        185, 350, 450 -> "5357888276617270348"
        585 -> "6666377482398110236"
        184 -> "184"
        285 -> "6326862585576556599"
        210 -> "210"
        1927 -> "1927"
        600 -> "2852370657281356734"
        100001 -> "6797565713474147716"
        100002 -> "8955668444758462580"
        100003 -> "100003"
        100004 -> "100004"
        100005 -> "100005"
        100008 -> "100008"
        100009 -> "100009"
        100010 -> "100010"
        100011 -> "100011"
        100012 -> "100012"
        100014 -> "100014"
        100015 -> "100015"
        100016 -> "100016"
        100017 -> "100017"
        100018 -> "100018"
        100019 -> "100019"
        100020 -> "100020"
        100022 -> "100022"
        100023 -> "100023"
        100024 -> "100024"
        100025 -> "100025"
        100026 -> "100026"
        100027 -> "100027"
        100028 -> "100028"
        100029 -> "100029"
        100030 -> "100030"
        100031 -> "100031"
        100032 -> "100032"
        100033 -> "100033"
        100036 -> "100036"
        100039 -> "100039"
        100050 -> "100050"
        100051 -> "100051"
        100052 -> "100052"
        100053 -> "100053"
        100055 -> "100055"
        100061 -> "100061"
        100062 -> "100062"
        else -> "2891860716803883856"
    }
}

/**
 * These are the return values of getAdUiType; its fallback for an unknown material is the literal
 * 2, which equals BIG_IMG_CARD.
 */
const val SMALL_IMG_CARD = 1
const val BIG_IMG_CARD = 2
const val VIDEO_CARD = 3
const val AUDIO_CARD = 4
/**
 * @return 1 仅有图片 2 大图 3 横版视频 4 音频
 */
fun AdInfo.getAdUiType(): Int {
    // Only the UI's adMaterialId decides the type; a null UI, or an id missing from every branch,
    // falls through to the final return. For example, 1927 gives VIDEO_CARD and 100016 gives
    // AUDIO_CARD.
    ui?.apply {
        when(adMaterialId) {
            184, 285, 100011, 100025 -> {
                return SMALL_IMG_CARD
            }
            65, 600, 100027, 100033, 100039 -> {
                return BIG_IMG_CARD
            }
            185, 350, 450, 585, 1927, 100008, 100009, 100010, 100012, 100015, 100017, 100022, 100028, 100031, 100029 -> {
                return VIDEO_CARD
            }
            100003, 100016, 100018, 100019 -> {
                return AUDIO_CARD
            }
        }
    }
    return 2
}

/**
 * Each unset side becomes a sentinel: top, bottom and right fall back to -1.0, while left falls
 * back to 0.0. An empty proto boundary therefore yields (-1.0, -1.0, -1.0, 0.0) in constructor
 * order.
 */
fun ProtoBoundary.toJsonBoundary(): Boundary {
    return Boundary(
        if (hasTop()) top else -1.0,
        if (hasBottom()) bottom else -1.0,
        if (hasRight()) right else -1.0,
        if (hasLeft()) left else 0.0
    )
}

/**
 * Only sources 32 and 11 get their own label; every other value, including a null base or source,
 * is reported as "TME".
 */
fun AdInfo.getAdPlatform(): String {
    return when (base?.adSource) {
        32L -> "AMS"
        11L -> "IEG"
        else -> "TME"
    }
}

/**
 * The extra value comes from generateJsonBeanExt and must equal the Int 1; a missing entry or any
 * other value gives false. ThumbPlayerManager must also report the player available, so the
 * position setting alone cannot turn it on.
 */
fun AdInfo.useThumbPlayer(): Boolean {
    return extra["useThumbPlayer"] == 1 && ThumbPlayerManager.thumbPlayerAvailable
}

/**
 * Reads the value generateJsonBeanExt stored. It gives false until configResp has run, or when the
 * value is anything but 1.
 */
fun AdInfo.usePcdn(): Boolean {
    return extra["usePcdn"] == 1
}

fun AdInfo.usePartPreDownload(): Boolean {
    return extra["usePartPredownload"] == 1
}

/**
 * TypeToken.getParameterized builds the full List<SliderCardMaterialInfo> type, so Gson knows the
 * element class despite erasure. A null string returns null without calling Gson.
 */
fun parseSliderCardMaterialInfo(json: String?): List<SliderCardMaterialInfo>? {
    json?.let {
        val type: Type = TypeToken.getParameterized(List::class.java, SliderCardMaterialInfo::class.java).type
        return GsonUtils.fromJson<List<SliderCardMaterialInfo>>(json, type)
    }?: run {
        return null
    }
}

/**
 * Wraps a proto message as a request body with the protobuf media type, which writes the message
 * straight to the given stream whenever writeTo is called. this@toRequestBody is needed because a
 * plain this inside the object refers to the RequestBody2.
 */
fun ProtoMessage<*, *>.toRequestBody(): RequestBody2 {
    return object : RequestBody2() {
        override fun contentType() = MediaType2.PROTOBUF

        @Throws(IOException::class)
        override fun writeTo(outputStream: OutputStream) = this@toRequestBody.writeTo(outputStream)
    }
}
