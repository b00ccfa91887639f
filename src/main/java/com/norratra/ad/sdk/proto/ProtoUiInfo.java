/*
 * Carries one ad's material as a flat set of public fields read through getters, with FIELDS
 * naming every field for the ProtoMessage base through fieldNames. The fields come in four storage
 * kinds. Primitives and Strings initialised to "" always read back a value. Boxed Integer, Long
 * and Double fields, plus isShowCount_, use null for absent and pair with a has method that
 * reports it. Nested messages have getters that substitute that type's DEFAULT_INSTANCE for null,
 * and AbstractProtoList fields are returned as stored. DEFAULT_INSTANCE is built once during class
 * initialisation and passed to makeImmutable, and the package-private Builder constructor wraps a
 * fresh instance of its own.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;

/**
 * An ad's material in a MAD proto answer (the proto form of madmodel.UiInfo). Fields that
 * buildUiInfo reads with has*() are absent until the answer sets them; presenceFlags 0x1000 marks
 * an action area.
 */
public final class ProtoUiInfo extends ProtoMessage<ProtoUiInfo, ProtoUiInfo.Builder> {
    public static final ProtoUiInfo DEFAULT_INSTANCE;

    /**
     * Each entry is the name of a field declared below, trailing underscore included, in the same
     * order as the declarations, from buttonText_ through presenceFlags_. fieldNames returns this
     * array unchanged, so a field added to the class without a matching entry here is left out of
     * the names the ProtoMessage base receives, and an entry moved out of place no longer lines up
     * with the declaration sequence.
     */
    private static final String[] FIELDS = {
            "buttonText_", "buttonColor_", "txt_", "sponsorUrl_", "sponsorText_", "headPicture_",
            "corporateImageName_", "materialName_", "imgUrl_", "appCornerMark_", "adEnableCloseTime_", "adCanSkipVideoTime_",
            "isStrongImpVideo_", "hasLiveRoom_", "liveRoomId_", "isShowCount_", "adAlertType_", "avoidAdMarkAdvRating_",
            "diversifyInfo_", "detailColumnShow_", "detailColumnStyle_", "detailColumnId_", "detailColumnTime_", "appScore_",
            "appRating_", "appDownloadCount_", "appPrice_", "appInstallSize_", "appCategory_", "appOpenText_",
            "appSize_", "appEditorRecommend_", "minimumPreloadSize_", "minDuration_", "prominentEnable_", "detailEnable_",
            "floatWindowsGuideEnable_", "floatWindowsGuideTime_", "playLimit_", "loadLimit_", "detailColumnScore_", "detailColumnScoreType_",
            "detailColumnColor_", "labelInitialValue_", "rewardAdSign_", "searchAdRotationTime_", "searchAdRotationText_", "searchAdRotationImgDuration_",
            "searchAdRotationImgJump_", "closeTipTime_", "materialDeskPrefix_", "appDeskPrefix_", "avoidAdMarkSign_", "originEvent_",
            "playSensitiveApp_", "rewardClose_", "rewardCard_", "rewardCardBack_", "rewardFinishPrefix_", "bottomMessage_",
            "rewardCardMessage_", "rewardCountdown_", "smallImgUrl_", "skipButtonStyle_", "appGuideIconUrl_", "appDetailStyle_",
            "appPermissionUrl_", "appPrivacyUrl_", "appDeveloper_", "appVersion_", "audioAdVolumeDic_", "videoDuration_",
            "videoWidth_", "videoHeight_", "videoSize_", "videoBitrate_", "videoCoverUrl_", "videoStartPosition_",
            "videoMd5_", "playMode_", "splashShowTime_", "splashSkipTime_", "maxAspectRatio_", "minAspectRatio_",
            "aspectRatioTolerance_", "loadTimeout_", "templateUrl_", "templateId_", "templateVersion_", "templateType_",
            "templateData_", "brandName_", "brandLogo_", "brandDesc_", "brandStyle_", "brandTheme_",
            "lottieType_", "lottieLoop_", "lottieStartX_", "lottieStartY_", "lottieWidth_", "lottieHeight_",
            "lottieUrl_", "lottieDuration_", "lottieText_", "lottieTextColor_", "shakeThreshold_", "shakeInterval_",
            "shakeDuration_", "shakeCount_", "shakeEnable_", "shakeTitle_", "shakeSubTitle_", "shakeType_",
            "shakeVibrate_", "clickAreaType_", "clickAreaSize_", "clickAreaText_", "clickAreaColor_", "countdownTime_",
            "countdownText_", "jumpType_", "jumpUrl_", "jumpDelay_", "miniProgramId_", "miniProgramPath_",
            "miniProgramType_", "deeplinkType_", "deeplinkRetry_", "deeplinkUrl_", "deeplinkTimeout_", "universalLink_",
            "marketUrl_", "marketType_", "packageName_", "downloadStyle_", "appName_", "appVersionName_",
            "appMd5_", "appDownloadType_", "appFileSize_", "appDownloadConfirm_", "imgUrlList_", "videoCoverImg_",
            "landscapeImg_", "portraitImg_", "squareImg_", "iconImg_", "bannerImg_", "backgroundImg_",
            "imgScaleType_", "imgCount_", "gifUrl_", "gifWidth_", "gifHeight_", "gifDuration_",
            "webpUrl_", "avifUrl_", "apngUrl_", "videoUrlList_", "audioUrlList_", "audioUrl_",
            "audioTitle_", "audioDuration_", "audioType_", "audioVolume_", "audioFadeIn_", "audioFadeOut_",
            "interactiveInfo_", "interactiveResource_", "interactiveGuideText_", "slideSplashAreaBoundary_", "slideSplashType_", "slideSplashText_",
            "slideSplashDistance_", "slideSplashSpeed_", "slideSplashHeight_", "slideSplashJudgmentAngle_", "slideSplashRatio_", "slideSplashIcon_",
            "slideSplashTitle_", "slideSplashSubTitle_", "slideSplashColor_", "slideSplashClickBoundary_", "slideSplashEnable_", "slideSplashDirection_",
            "slideSplashSensitivity_", "twistTitle_", "twistSubTitle_", "twistAngle_", "twistType_", "twistDirection_",
            "twistDuration_", "twistIcon_", "twistColor_", "flipTitle_", "flipSubTitle_", "flipIcon_",
            "flipType_", "clickType_", "clickEffect_", "clickDelay_", "actionAreaItem_", "cardType_",
            "cardTitle_", "cardSubTitle_", "cardImg_", "cardStyle_", "cardDuration_", "cardButtonText_",
            "cardButtonColor_", "cardBackgroundColor_", "cardTextColor_", "cardIcon_", "cardTag_", "cardTagColor_",
            "cardDesc_", "cardExtra_", "cardUrl_", "cardVideo_", "cardAnimation_", "endCardType_",
            "endCardUrl_", "endCardDuration_", "endCardTitle_", "endCardButtonText_", "endCardStyle_", "endCardImg_",
            "endCardWidthRatio_", "endCardHeightRatio_", "timelineWidget_", "extraTitle_", "extraSubTitle_", "extraIcon_",
            "extraText_", "extraColor_", "extraUrl_", "extraImg_", "extraVideo_", "extraDesc_",
            "extraButtonText_", "extraButtonColor_", "extraTag_", "extraData_", "autoCloseReward_", "vipEarningToast_",
            "vipEarningGold_", "videoEndShowAction_", "rewardGold_", "rewardAlertCnt_", "rewardFloatText_", "rewardFloatShortText_",
            "activeRewardTime_", "appUnmetDownloadText_", "appDownloadedUnmetInstallText_", "appInstalledText_", "appHasActivatedText_", "rewardMidcardShakingEnable_",
            "rewardMidcardBtnTextPrefix_", "songId_", "maskBannerVideo_", "maskBannerType_", "maskBannerVideoWidth_", "maskBannerVideoHeight_",
            "needMaskBannerEndCard_", "maskBannerVideoMute_", "extraRewardType_", "rewardContentText_", "enableLandscape_", "sliderCardCarouselTime_",
            "rewardContextPrefix_", "imgDuration_", "rewardFreeTime_", "closeTipReqNextTxtTitle_", "closeTipReqNextSubTxt_", "closeTipReqNextBtnTxt_",
            "closeTipReqNextBtnColor_", "closeCurrentReward_", "reduceTimeCard_", "reduceBrowsingTime_", "rewardAdFreeTime_", "materialClickArea_",
            "titleClickArea_", "buttonClickArea_", "rewardGuideButtonText_", "firstRewardTime_", "clickRewardTime_", "secondRewardTime_",
            "adShowType_", "safetySensitiveCreativeElements_", "rewardAchievementAnimation_", "videoUrlH265_", "prominentTime_", "unfinishedRewardButtonText_",
            "finishedRewardButtonText_", "needShowRewardFinishAlert_", "rewardFinishAlertText_", "aesImg_", "coverColor_", "musicHallType_",
            "songPlayingComponent_", "firstRewardGold_", "secondRewardGold_", "unfinishedRewardSubText_", "activeTaskTxt_", "activeTaskSubTxt_",
            "activeTaskBizTaskId_", "nextActiveCd_", "nextActiveRewardGold_", "appIcon_", "rewardTextColor_", "useAdFreeTime_",
            "minInitialPlaybackData_", "presenceFlags_",
    };

    /**
     * String fields that start as "" read back as "" when the answer leaves them out, so for these
     * an empty value and a missing one look the same; the class keeps that difference only for the
     * boxed fields and for isShowCount_.
     */
    public String buttonText_ = "";
    public String buttonColor_ = "";
    public String txt_ = "";
    public String sponsorUrl_ = "";
    public String sponsorText_ = "";
    public String headPicture_ = "";
    public String corporateImageName_ = "";
    public String materialName_ = "";
    public String imgUrl_ = "";
    public String appCornerMark_ = "";
    /**
     * Primitive int fields start at 0 and have no has method, so 0 covers both an unset value and
     * one sent as 0; adEnableCloseTime_ left alone and adEnableCloseTime_ set to 0 both make
     * getAdEnableCloseTime return 0.
     */
    public int adEnableCloseTime_ = 0;
    public int adCanSkipVideoTime_ = 0;
    public int isStrongImpVideo_ = 0;
    public int hasLiveRoom_ = 0;
    public String liveRoomId_ = "";
    /**
     * The only String with no initialiser, so null stands for absent: hasIsShowCount tests that
     * null, while getIsShowCount maps it to "" so the getter never hands back null.
     */
    public String isShowCount_;
    /**
     * Boxed Integer fields such as this one stay null until set and pair with a has method.
     * Traced: null gives hasAdAlertType false and getAdAlertType 0, a stored 0 gives true and 0,
     * and a stored 3 gives true and 3, so only the has method tells a missing value from a zero
     * one.
     */
    public Integer adAlertType_;
    public Integer avoidAdMarkAdvRating_;
    public String diversifyInfo_ = "";
    public int detailColumnShow_ = 0;
    public int detailColumnStyle_ = 0;
    public String detailColumnId_ = "";
    public Integer detailColumnTime_;
    public Integer appScore_;
    /**
     * Double rather than double so that absence survives; getAppRating returns 0.0 for null, and
     * hasAppRating is the only way to tell a missing rating from a stored 0.0.
     */
    public Double appRating_;
    public int appDownloadCount_ = 0;
    public String appPrice_ = "";
    /**
     * A long, so values above Integer.MAX_VALUE (2147483647) fit; like the primitive ints it reads
     * 0 when unset and has no has method, and minimumPreloadSize_, videoSize_ and appFileSize_ are
     * longs in the same way.
     */
    public long appInstallSize_ = 0L;
    public String appCategory_ = "";
    public String appOpenText_ = "";
    public String appSize_ = "";
    public String appEditorRecommend_ = "";
    public long minimumPreloadSize_ = 0L;
    public int minDuration_ = 0;
    public int prominentEnable_ = 0;
    /**
     * The three Integer fields from here keep presence: each null reads as 0 through its getter
     * and as false through its has method.
     */
    public Integer detailEnable_;
    public Integer floatWindowsGuideEnable_;
    public Integer floatWindowsGuideTime_;
    public int playLimit_ = 0;
    public int loadLimit_ = 0;
    public String detailColumnScore_ = "";
    public int detailColumnScoreType_ = 0;
    public String detailColumnColor_ = "";
    public String labelInitialValue_ = "";
    public String rewardAdSign_ = "";
    public int searchAdRotationTime_ = 0;
    public String searchAdRotationText_ = "";
    public Integer searchAdRotationImgDuration_;
    public Integer searchAdRotationImgJump_;
    public int closeTipTime_ = 0;
    /**
     * materialDeskPrefix_ and appDeskPrefix_ are Integers, so their getters return ints, 0 when
     * null, and only hasMaterialDeskPrefix and hasAppDeskPrefix show whether the answer set them.
     */
    public Integer materialDeskPrefix_;
    public Integer appDeskPrefix_;
    public String avoidAdMarkSign_ = "";
    public String originEvent_ = "";
    public Integer playSensitiveApp_;
    public int rewardClose_ = 0;
    public String rewardCard_ = "";
    public String rewardCardBack_ = "";
    public String rewardFinishPrefix_ = "";
    public String bottomMessage_ = "";
    public String rewardCardMessage_ = "";
    public int rewardCountdown_ = 0;
    public String smallImgUrl_ = "";
    public int skipButtonStyle_ = 0;
    public String appGuideIconUrl_ = "";
    public int appDetailStyle_ = 0;
    public String appPermissionUrl_ = "";
    public String appPrivacyUrl_ = "";
    public String appDeveloper_ = "";
    public String appVersion_ = "";
    /**
     * Nested message fields such as this start null. getAudioAdVolumeDic returns
     * ProtoAudioAdVolume.DEFAULT_INSTANCE in that case, so callers never see null, but the class
     * has no has method for this field; code that must know whether the answer carried this
     * message has to test audioAdVolumeDic_ against null directly.
     */
    public ProtoAudioAdVolume audioAdVolumeDic_;
    /**
     * videoDuration_, videoWidth_ and videoHeight_ are held as text, unlike videoSize_ below, so
     * any arithmetic on them needs a parse that also copes with the empty default;
     * Integer.parseInt, for one, throws NumberFormatException on an empty string.
     */
    public String videoDuration_ = "";
    public String videoWidth_ = "";
    public String videoHeight_ = "";
    public long videoSize_ = 0L;
    public String videoBitrate_ = "";
    public String videoCoverUrl_ = "";
    /**
     * An Integer so that a start position of 0 can be told from no position at all through
     * hasVideoStartPosition.
     */
    public Integer videoStartPosition_;
    public String videoMd5_ = "";
    public int playMode_ = 0;
    public int splashShowTime_ = 0;
    public int splashSkipTime_ = 0;
    /**
     * The three aspect ratio values are whole Integers, not doubles, and each has its own has
     * method; a null reads as 0 from its getter.
     */
    public Integer maxAspectRatio_;
    public Integer minAspectRatio_;
    public Integer aspectRatioTolerance_;
    /**
     * A Long, so getLoadTimeout returns a long and widens null to 0L; countdownTime_ below follows
     * the same pattern.
     */
    public Long loadTimeout_;
    public String templateUrl_ = "";
    public String templateId_ = "";
    public String templateVersion_ = "";
    public int templateType_ = 0;
    public String templateData_ = "";
    public String brandName_ = "";
    public String brandLogo_ = "";
    public String brandDesc_ = "";
    public int brandStyle_ = 0;
    public String brandTheme_ = "";
    public int lottieType_ = 0;
    public int lottieLoop_ = 0;
    public int lottieStartX_ = 0;
    public int lottieStartY_ = 0;
    public int lottieWidth_ = 0;
    public int lottieHeight_ = 0;
    public String lottieUrl_ = "";
    public int lottieDuration_ = 0;
    public String lottieText_ = "";
    public String lottieTextColor_ = "";
    public int shakeThreshold_ = 0;
    public int shakeInterval_ = 0;
    public int shakeDuration_ = 0;
    public int shakeCount_ = 0;
    public int shakeEnable_ = 0;
    public String shakeTitle_ = "";
    public String shakeSubTitle_ = "";
    public int shakeType_ = 0;
    /**
     * shakeVibrate_ is the only shake value that keeps presence; the other shake fields are ints
     * or "" Strings that read their default when unset.
     */
    public Integer shakeVibrate_;
    public int clickAreaType_ = 0;
    public String clickAreaSize_ = "";
    public String clickAreaText_ = "";
    public String clickAreaColor_ = "";
    public Long countdownTime_;
    public String countdownText_ = "";
    public int jumpType_ = 0;
    public String jumpUrl_ = "";
    public int jumpDelay_ = 0;
    public String miniProgramId_ = "";
    public String miniProgramPath_ = "";
    public int miniProgramType_ = 0;
    public int deeplinkType_ = 0;
    public int deeplinkRetry_ = 0;
    public String deeplinkUrl_ = "";
    public int deeplinkTimeout_ = 0;
    public String universalLink_ = "";
    public String marketUrl_ = "";
    public int marketType_ = 0;
    public String packageName_ = "";
    /**
     * downloadStyle_ and appDownloadConfirm_ are the only boxed values among the fields from
     * marketUrl_ to appDownloadConfirm_; the rest read 0, 0L or "" when unset.
     */
    public Integer downloadStyle_;
    public String appName_ = "";
    public String appVersionName_ = "";
    public String appMd5_ = "";
    public int appDownloadType_ = 0;
    public long appFileSize_ = 0L;
    public Integer appDownloadConfirm_;
    /**
     * List fields start as ProtoMessage.emptyList() rather than null, and getImgUrlList returns
     * this same AbstractProtoList object typed as java.util.List, so the caller gets the stored
     * list itself rather than a copy; videoUrlList_ and audioUrlList_ behave the same way.
     */
    public AbstractProtoList<String> imgUrlList_ = ProtoMessage.emptyList();
    public String videoCoverImg_ = "";
    public String landscapeImg_ = "";
    public String portraitImg_ = "";
    public String squareImg_ = "";
    public String iconImg_ = "";
    public String bannerImg_ = "";
    public String backgroundImg_ = "";
    /**
     * imgScaleType_ keeps presence while imgCount_ below does not, so an image count of 0 and no
     * count at all read alike.
     */
    public Integer imgScaleType_;
    public int imgCount_ = 0;
    public String gifUrl_ = "";
    public int gifWidth_ = 0;
    public int gifHeight_ = 0;
    public int gifDuration_ = 0;
    public String webpUrl_ = "";
    public String avifUrl_ = "";
    public String apngUrl_ = "";
    public AbstractProtoList<String> videoUrlList_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> audioUrlList_ = ProtoMessage.emptyList();
    public String audioUrl_ = "";
    public String audioTitle_ = "";
    public int audioDuration_ = 0;
    public int audioType_ = 0;
    public int audioVolume_ = 0;
    public int audioFadeIn_ = 0;
    public int audioFadeOut_ = 0;
    /**
     * getInteractiveInfo falls back to ProtoInteractiveInfo.DEFAULT_INSTANCE when this is null;
     * interactiveResource_ and interactiveGuideText_ are separate plain Strings, not parts of this
     * message.
     */
    public ProtoInteractiveInfo interactiveInfo_;
    public String interactiveResource_ = "";
    public String interactiveGuideText_ = "";
    /**
     * slideSplashAreaBoundary_ and slideSplashClickBoundary_ share the ProtoBoundary type but are
     * independent fields; both getters fall back to the same ProtoBoundary.DEFAULT_INSTANCE, so
     * two unset boundaries return one shared object.
     */
    public ProtoBoundary slideSplashAreaBoundary_;
    public int slideSplashType_ = 0;
    public String slideSplashText_ = "";
    public int slideSplashDistance_ = 0;
    public int slideSplashSpeed_ = 0;
    public int slideSplashHeight_ = 0;
    /**
     * A nested message like the boundaries; getSlideSplashJudgmentAngle returns
     * ProtoSlideSplashJudgmentAngle.DEFAULT_INSTANCE when this is null.
     */
    public ProtoSlideSplashJudgmentAngle slideSplashJudgmentAngle_;
    public int slideSplashRatio_ = 0;
    public String slideSplashIcon_ = "";
    public String slideSplashTitle_ = "";
    public String slideSplashSubTitle_ = "";
    public String slideSplashColor_ = "";
    public ProtoBoundary slideSplashClickBoundary_;
    /**
     * Only slideSplashEnable_, slideSplashDirection_ and slideSplashSensitivity_ keep presence
     * among the slide splash values; slideSplashType_, slideSplashDistance_, slideSplashSpeed_,
     * slideSplashHeight_ and slideSplashRatio_ read 0 when unset.
     */
    public Integer slideSplashEnable_;
    public Integer slideSplashDirection_;
    public Integer slideSplashSensitivity_;
    public String twistTitle_ = "";
    public String twistSubTitle_ = "";
    /**
     * twistAngle_ is the only boxed twist value; twistType_, twistDirection_ and twistDuration_
     * are ints with no has method.
     */
    public Integer twistAngle_;
    public int twistType_ = 0;
    public int twistDirection_ = 0;
    public int twistDuration_ = 0;
    public String twistIcon_ = "";
    public String twistColor_ = "";
    public String flipTitle_ = "";
    public String flipSubTitle_ = "";
    public String flipIcon_ = "";
    public int flipType_ = 0;
    public int clickType_ = 0;
    public int clickEffect_ = 0;
    public int clickDelay_ = 0;
    /**
     * Null until the answer sets an action area; getActionAreaItem then returns
     * ProtoActionArea.DEFAULT_INSTANCE, so a caller checking for an action area must test this
     * field for null, or use the bit in presenceFlags_ named in the class comment, rather than
     * rely on the getter's result.
     */
    public ProtoActionArea actionAreaItem_;
    public int cardType_ = 0;
    public String cardTitle_ = "";
    public String cardSubTitle_ = "";
    public String cardImg_ = "";
    public int cardStyle_ = 0;
    public int cardDuration_ = 0;
    public String cardButtonText_ = "";
    public String cardButtonColor_ = "";
    public String cardBackgroundColor_ = "";
    public String cardTextColor_ = "";
    public String cardIcon_ = "";
    public String cardTag_ = "";
    public String cardTagColor_ = "";
    public String cardDesc_ = "";
    public String cardExtra_ = "";
    public String cardUrl_ = "";
    public String cardVideo_ = "";
    public String cardAnimation_ = "";
    public int endCardType_ = 0;
    public String endCardUrl_ = "";
    public int endCardDuration_ = 0;
    public String endCardTitle_ = "";
    public String endCardButtonText_ = "";
    public int endCardStyle_ = 0;
    public String endCardImg_ = "";
    /**
     * Primitive doubles default to 0.0 and have no has method, so getEndCardWidthRatio and
     * getEndCardHeightRatio return 0.0 for an unset ratio as well as for one sent as zero.
     */
    public double endCardWidthRatio_ = 0.0;
    public double endCardHeightRatio_ = 0.0;
    /**
     * When null, getTimelineWidget returns ProtoTimelineWidget.DEFAULT_INSTANCE, so a chain such
     * as getTimelineWidget().getComponentList() reads the default widget's list instead of failing
     * on null.
     */
    public ProtoTimelineWidget timelineWidget_;
    public String extraTitle_ = "";
    public String extraSubTitle_ = "";
    public String extraIcon_ = "";
    public String extraText_ = "";
    public String extraColor_ = "";
    public String extraUrl_ = "";
    public String extraImg_ = "";
    public String extraVideo_ = "";
    public String extraDesc_ = "";
    public String extraButtonText_ = "";
    public String extraButtonColor_ = "";
    public String extraTag_ = "";
    public String extraData_ = "";
    /**
     * From here to the end of the declarations every field is a primitive int or a String
     * initialised to "", so none of them keeps presence and each reads 0 or "" when the answer
     * leaves it out.
     */
    public int autoCloseReward_ = 0;
    public String vipEarningToast_ = "";
    public int vipEarningGold_ = 0;
    public String videoEndShowAction_ = "";
    public int rewardGold_ = 0;
    public int rewardAlertCnt_ = 0;
    public String rewardFloatText_ = "";
    public String rewardFloatShortText_ = "";
    public int activeRewardTime_ = 0;
    public String appUnmetDownloadText_ = "";
    public String appDownloadedUnmetInstallText_ = "";
    public String appInstalledText_ = "";
    public String appHasActivatedText_ = "";
    public int rewardMidcardShakingEnable_ = 0;
    public String rewardMidcardBtnTextPrefix_ = "";
    public String songId_ = "";
    public String maskBannerVideo_ = "";
    public int maskBannerType_ = 0;
    /**
     * The mask banner width, height and mute values are Strings, "" when unset, while
     * maskBannerType_ and needMaskBannerEndCard_ are ints.
     */
    public String maskBannerVideoWidth_ = "";
    public String maskBannerVideoHeight_ = "";
    public int needMaskBannerEndCard_ = 0;
    public String maskBannerVideoMute_ = "";
    public int extraRewardType_ = 0;
    public String rewardContentText_ = "";
    public int enableLandscape_ = 0;
    public int sliderCardCarouselTime_ = 0;
    public String rewardContextPrefix_ = "";
    /**
     * imgDuration_ is text even though the reward times around it are ints, so a caller using it
     * as a number must parse it and handle the empty default.
     */
    public String imgDuration_ = "";
    public int rewardFreeTime_ = 0;
    public String closeTipReqNextTxtTitle_ = "";
    public String closeTipReqNextSubTxt_ = "";
    public String closeTipReqNextBtnTxt_ = "";
    public String closeTipReqNextBtnColor_ = "";
    public int closeCurrentReward_ = 0;
    public int reduceTimeCard_ = 0;
    public int reduceBrowsingTime_ = 0;
    public int rewardAdFreeTime_ = 0;
    public int materialClickArea_ = 0;
    public int titleClickArea_ = 0;
    public int buttonClickArea_ = 0;
    public String rewardGuideButtonText_ = "";
    public int firstRewardTime_ = 0;
    public int clickRewardTime_ = 0;
    public int secondRewardTime_ = 0;
    public int adShowType_ = 0;
    public String safetySensitiveCreativeElements_ = "";
    public String rewardAchievementAnimation_ = "";
    public String videoUrlH265_ = "";
    public int prominentTime_ = 0;
    public String unfinishedRewardButtonText_ = "";
    public String finishedRewardButtonText_ = "";
    public int needShowRewardFinishAlert_ = 0;
    public String rewardFinishAlertText_ = "";
    public String aesImg_ = "";
    public String coverColor_ = "";
    public int musicHallType_ = 0;
    public String songPlayingComponent_ = "";
    public int firstRewardGold_ = 0;
    public int secondRewardGold_ = 0;
    public String unfinishedRewardSubText_ = "";
    public String activeTaskTxt_ = "";
    public String activeTaskSubTxt_ = "";
    public String activeTaskBizTaskId_ = "";
    public int nextActiveCd_ = 0;
    public int nextActiveRewardGold_ = 0;
    public String appIcon_ = "";
    public String rewardTextColor_ = "";
    public int useAdFreeTime_ = 0;
    public int minInitialPlaybackData_ = 0;
    /**
     * A bit set in a plain int that starts at 0, so no bit is set until the answer supplies one. A
     * bit is tested by masking: with presenceFlags_ 0x1001, masking with 0x1000 leaves 0x1000,
     * which is non-zero, while with 0x0001 it leaves 0.
     */
    public int presenceFlags_ = 0;

    static {
        // Static initialisers run in textual order, so FIELDS is already assigned when this block
        // constructs the default instance. The new object gets the same field defaults any fresh
        // instance gets, and makeImmutable is called on this shared instance alone; instances made
        // later are not affected by that call.
        DEFAULT_INSTANCE = new ProtoUiInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Supplies the ProtoMessage base with this class's field names; the one static FIELDS array
     * serves every instance.
     */
    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * Plain getters such as this return the field as stored; because the field starts as "", the
     * result is "" rather than null when the answer did not set it, unless other code has assigned
     * null to the public field.
     */
    public String getButtonText() {
        return buttonText_;
    }

    public String getButtonColor() {
        return buttonColor_;
    }

    public String getTxt() {
        return txt_;
    }

    public String getSponsorUrl() {
        return sponsorUrl_;
    }

    public String getSponsorText() {
        return sponsorText_;
    }

    public String getHeadPicture() {
        return headPicture_;
    }

    public String getCorporateImageName() {
        return corporateImageName_;
    }

    public String getMaterialName() {
        return materialName_;
    }

    public String getImgUrl() {
        return imgUrl_;
    }

    public String getAppCornerMark() {
        return appCornerMark_;
    }

    /**
     * Returns 0 both for an unset value and for one sent as 0; there is no has method here to tell
     * them apart.
     */
    public int getAdEnableCloseTime() {
        return adEnableCloseTime_;
    }

    public int getAdCanSkipVideoTime() {
        return adCanSkipVideoTime_;
    }

    public int getIsStrongImpVideo() {
        return isStrongImpVideo_;
    }

    public int getHasLiveRoom() {
        return hasLiveRoom_;
    }

    public String getLiveRoomId() {
        return liveRoomId_;
    }

    /**
     * True only when isShowCount_ holds a String, including an empty one: a stored "" gives true
     * here, while getIsShowCount returns "" in both cases.
     */
    public boolean hasIsShowCount() {
        return isShowCount_ != null;
    }

    /**
     * Maps null to "" so callers can use the result without a null check; pair it with
     * hasIsShowCount when absence matters.
     */
    public String getIsShowCount() {
        return isShowCount_ == null ? "" : isShowCount_;
    }

    /**
     * Tests presence, not value: a stored 0 still makes this true.
     */
    public boolean hasAdAlertType() {
        return adAlertType_ != null;
    }

    /**
     * The null test must come first because the false branch unboxes adAlertType_, and unboxing a
     * null Integer throws NullPointerException; every boxed getter below follows the same ternary
     * pattern.
     */
    public int getAdAlertType() {
        return adAlertType_ == null ? 0 : adAlertType_;
    }

    public boolean hasAvoidAdMarkAdvRating() {
        return avoidAdMarkAdvRating_ != null;
    }

    /**
     * Same null-to-0 rule as getAdAlertType, with hasAvoidAdMarkAdvRating for presence.
     */
    public int getAvoidAdMarkAdvRating() {
        return avoidAdMarkAdvRating_ == null ? 0 : avoidAdMarkAdvRating_;
    }

    public String getDiversifyInfo() {
        return diversifyInfo_;
    }

    public int getDetailColumnShow() {
        return detailColumnShow_;
    }

    public int getDetailColumnStyle() {
        return detailColumnStyle_;
    }

    public String getDetailColumnId() {
        return detailColumnId_;
    }

    public boolean hasDetailColumnTime() {
        return detailColumnTime_ != null;
    }

    /**
     * Returns 0 for a missing detail column time; hasDetailColumnTime tells that apart from a
     * stored 0.
     */
    public int getDetailColumnTime() {
        return detailColumnTime_ == null ? 0 : detailColumnTime_;
    }

    public boolean hasAppScore() {
        return appScore_ != null;
    }

    /**
     * Unboxes appScore_ after the null test; appScore_ is an Integer while appRating_ is a Double,
     * so the two getters return int and double respectively.
     */
    public int getAppScore() {
        return appScore_ == null ? 0 : appScore_;
    }

    public boolean hasAppRating() {
        return appRating_ != null;
    }

    /**
     * Same null test as the Integer getters, but the fallback is 0.0 and the result a double; a
     * stored 4.5 comes back as 4.5 with hasAppRating true.
     */
    public double getAppRating() {
        return appRating_ == null ? 0.0 : appRating_;
    }

    public int getAppDownloadCount() {
        return appDownloadCount_;
    }

    public String getAppPrice() {
        return appPrice_;
    }

    /**
     * Returns the long as stored; with no has method, 0L means either unset or sent as 0.
     */
    public long getAppInstallSize() {
        return appInstallSize_;
    }

    public String getAppCategory() {
        return appCategory_;
    }

    public String getAppOpenText() {
        return appOpenText_;
    }

    public String getAppSize() {
        return appSize_;
    }

    public String getAppEditorRecommend() {
        return appEditorRecommend_;
    }

    public long getMinimumPreloadSize() {
        return minimumPreloadSize_;
    }

    public int getMinDuration() {
        return minDuration_;
    }

    public int getProminentEnable() {
        return prominentEnable_;
    }

    /**
     * True whenever detailEnable_ is non-null, whatever its value; getDetailEnable gives 0 both
     * for null and for a stored 0, so code that treats absent differently from off must call this
     * first.
     */
    public boolean hasDetailEnable() {
        return detailEnable_ != null;
    }

    public int getDetailEnable() {
        return detailEnable_ == null ? 0 : detailEnable_;
    }

    public boolean hasFloatWindowsGuideEnable() {
        return floatWindowsGuideEnable_ != null;
    }

    public int getFloatWindowsGuideEnable() {
        return floatWindowsGuideEnable_ == null ? 0 : floatWindowsGuideEnable_;
    }

    public boolean hasFloatWindowsGuideTime() {
        return floatWindowsGuideTime_ != null;
    }

    /**
     * Returns 0 when floatWindowsGuideTime_ is null; combine with hasFloatWindowsGuideTime to tell
     * that from a stored 0.
     */
    public int getFloatWindowsGuideTime() {
        return floatWindowsGuideTime_ == null ? 0 : floatWindowsGuideTime_;
    }

    public int getPlayLimit() {
        return playLimit_;
    }

    public int getLoadLimit() {
        return loadLimit_;
    }

    public String getDetailColumnScore() {
        return detailColumnScore_;
    }

    public int getDetailColumnScoreType() {
        return detailColumnScoreType_;
    }

    public String getDetailColumnColor() {
        return detailColumnColor_;
    }

    public String getLabelInitialValue() {
        return labelInitialValue_;
    }

    public String getRewardAdSign() {
        return rewardAdSign_;
    }

    public int getSearchAdRotationTime() {
        return searchAdRotationTime_;
    }

    public String getSearchAdRotationText() {
        return searchAdRotationText_;
    }

    public boolean hasSearchAdRotationImgDuration() {
        return searchAdRotationImgDuration_ != null;
    }

    /**
     * Returns 0 when the rotation image duration is absent; the rotation time and text beside it
     * are plain fields that always return their stored value.
     */
    public int getSearchAdRotationImgDuration() {
        return searchAdRotationImgDuration_ == null ? 0 : searchAdRotationImgDuration_;
    }

    public boolean hasSearchAdRotationImgJump() {
        return searchAdRotationImgJump_ != null;
    }

    public int getSearchAdRotationImgJump() {
        return searchAdRotationImgJump_ == null ? 0 : searchAdRotationImgJump_;
    }

    public int getCloseTipTime() {
        return closeTipTime_;
    }

    /**
     * Reports whether materialDeskPrefix_ was set; getMaterialDeskPrefix returns 0 otherwise.
     */
    public boolean hasMaterialDeskPrefix() {
        return materialDeskPrefix_ != null;
    }

    public int getMaterialDeskPrefix() {
        return materialDeskPrefix_ == null ? 0 : materialDeskPrefix_;
    }

    public boolean hasAppDeskPrefix() {
        return appDeskPrefix_ != null;
    }

    public int getAppDeskPrefix() {
        return appDeskPrefix_ == null ? 0 : appDeskPrefix_;
    }

    public String getAvoidAdMarkSign() {
        return avoidAdMarkSign_;
    }

    public String getOriginEvent() {
        return originEvent_;
    }

    public boolean hasPlaySensitiveApp() {
        return playSensitiveApp_ != null;
    }

    /**
     * Returns 0 when playSensitiveApp_ is null; hasPlaySensitiveApp separates that from a stored
     * 0.
     */
    public int getPlaySensitiveApp() {
        return playSensitiveApp_ == null ? 0 : playSensitiveApp_;
    }

    public int getRewardClose() {
        return rewardClose_;
    }

    public String getRewardCard() {
        return rewardCard_;
    }

    public String getRewardCardBack() {
        return rewardCardBack_;
    }

    public String getRewardFinishPrefix() {
        return rewardFinishPrefix_;
    }

    public String getBottomMessage() {
        return bottomMessage_;
    }

    public String getRewardCardMessage() {
        return rewardCardMessage_;
    }

    public int getRewardCountdown() {
        return rewardCountdown_;
    }

    public String getSmallImgUrl() {
        return smallImgUrl_;
    }

    public int getSkipButtonStyle() {
        return skipButtonStyle_;
    }

    public String getAppGuideIconUrl() {
        return appGuideIconUrl_;
    }

    public int getAppDetailStyle() {
        return appDetailStyle_;
    }

    public String getAppPermissionUrl() {
        return appPermissionUrl_;
    }

    public String getAppPrivacyUrl() {
        return appPrivacyUrl_;
    }

    public String getAppDeveloper() {
        return appDeveloper_;
    }

    public String getAppVersion() {
        return appVersion_;
    }

    /**
     * Never returns null: an unset field yields the shared ProtoAudioAdVolume.DEFAULT_INSTANCE,
     * the same object for every ProtoUiInfo that lacks one.
     */
    public ProtoAudioAdVolume getAudioAdVolumeDic() {
        return audioAdVolumeDic_ == null ? ProtoAudioAdVolume.DEFAULT_INSTANCE : audioAdVolumeDic_;
    }

    /**
     * Returns the duration as text, "" when unset.
     */
    public String getVideoDuration() {
        return videoDuration_;
    }

    public String getVideoWidth() {
        return videoWidth_;
    }

    public String getVideoHeight() {
        return videoHeight_;
    }

    public long getVideoSize() {
        return videoSize_;
    }

    public String getVideoBitrate() {
        return videoBitrate_;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl_;
    }

    public boolean hasVideoStartPosition() {
        return videoStartPosition_ != null;
    }

    /**
     * Returns 0 when no start position is set, the same as a stored start of 0;
     * hasVideoStartPosition distinguishes the two.
     */
    public int getVideoStartPosition() {
        return videoStartPosition_ == null ? 0 : videoStartPosition_;
    }

    public String getVideoMd5() {
        return videoMd5_;
    }

    public int getPlayMode() {
        return playMode_;
    }

    public int getSplashShowTime() {
        return splashShowTime_;
    }

    public int getSplashSkipTime() {
        return splashSkipTime_;
    }

    public boolean hasMaxAspectRatio() {
        return maxAspectRatio_ != null;
    }

    /**
     * Each aspect ratio getter returns an int, 0 when its field is null, so a comparison against a
     * minimum or maximum needs the matching has method to know whether 0 was stored or absent.
     */
    public int getMaxAspectRatio() {
        return maxAspectRatio_ == null ? 0 : maxAspectRatio_;
    }

    public boolean hasMinAspectRatio() {
        return minAspectRatio_ != null;
    }

    public int getMinAspectRatio() {
        return minAspectRatio_ == null ? 0 : minAspectRatio_;
    }

    public boolean hasAspectRatioTolerance() {
        return aspectRatioTolerance_ != null;
    }

    public int getAspectRatioTolerance() {
        return aspectRatioTolerance_ == null ? 0 : aspectRatioTolerance_;
    }

    public boolean hasLoadTimeout() {
        return loadTimeout_ != null;
    }

    /**
     * Widens null to 0L; a stored Long comes back unchanged, so 3000L gives 3000 with
     * hasLoadTimeout true.
     */
    public long getLoadTimeout() {
        return loadTimeout_ == null ? 0L : loadTimeout_;
    }

    public String getTemplateUrl() {
        return templateUrl_;
    }

    public String getTemplateId() {
        return templateId_;
    }

    public String getTemplateVersion() {
        return templateVersion_;
    }

    public int getTemplateType() {
        return templateType_;
    }

    public String getTemplateData() {
        return templateData_;
    }

    public String getBrandName() {
        return brandName_;
    }

    public String getBrandLogo() {
        return brandLogo_;
    }

    public String getBrandDesc() {
        return brandDesc_;
    }

    public int getBrandStyle() {
        return brandStyle_;
    }

    public String getBrandTheme() {
        return brandTheme_;
    }

    public int getLottieType() {
        return lottieType_;
    }

    public int getLottieLoop() {
        return lottieLoop_;
    }

    public int getLottieStartX() {
        return lottieStartX_;
    }

    public int getLottieStartY() {
        return lottieStartY_;
    }

    public int getLottieWidth() {
        return lottieWidth_;
    }

    public int getLottieHeight() {
        return lottieHeight_;
    }

    public String getLottieUrl() {
        return lottieUrl_;
    }

    public int getLottieDuration() {
        return lottieDuration_;
    }

    public String getLottieText() {
        return lottieText_;
    }

    public String getLottieTextColor() {
        return lottieTextColor_;
    }

    public int getShakeThreshold() {
        return shakeThreshold_;
    }

    public int getShakeInterval() {
        return shakeInterval_;
    }

    public int getShakeDuration() {
        return shakeDuration_;
    }

    public int getShakeCount() {
        return shakeCount_;
    }

    public int getShakeEnable() {
        return shakeEnable_;
    }

    public String getShakeTitle() {
        return shakeTitle_;
    }

    public String getShakeSubTitle() {
        return shakeSubTitle_;
    }

    public int getShakeType() {
        return shakeType_;
    }

    public boolean hasShakeVibrate() {
        return shakeVibrate_ != null;
    }

    /**
     * Returns 0 when shakeVibrate_ is null; unlike the other shake getters, this one has
     * hasShakeVibrate beside it.
     */
    public int getShakeVibrate() {
        return shakeVibrate_ == null ? 0 : shakeVibrate_;
    }

    public int getClickAreaType() {
        return clickAreaType_;
    }

    public String getClickAreaSize() {
        return clickAreaSize_;
    }

    public String getClickAreaText() {
        return clickAreaText_;
    }

    public String getClickAreaColor() {
        return clickAreaColor_;
    }

    public boolean hasCountdownTime() {
        return countdownTime_ != null;
    }

    /**
     * Same Long pattern as getLoadTimeout: null reads as 0L.
     */
    public long getCountdownTime() {
        return countdownTime_ == null ? 0L : countdownTime_;
    }

    public String getCountdownText() {
        return countdownText_;
    }

    public int getJumpType() {
        return jumpType_;
    }

    public String getJumpUrl() {
        return jumpUrl_;
    }

    public int getJumpDelay() {
        return jumpDelay_;
    }

    public String getMiniProgramId() {
        return miniProgramId_;
    }

    public String getMiniProgramPath() {
        return miniProgramPath_;
    }

    public int getMiniProgramType() {
        return miniProgramType_;
    }

    public int getDeeplinkType() {
        return deeplinkType_;
    }

    public int getDeeplinkRetry() {
        return deeplinkRetry_;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl_;
    }

    public int getDeeplinkTimeout() {
        return deeplinkTimeout_;
    }

    public String getUniversalLink() {
        return universalLink_;
    }

    public String getMarketUrl() {
        return marketUrl_;
    }

    public int getMarketType() {
        return marketType_;
    }

    public String getPackageName() {
        return packageName_;
    }

    public boolean hasDownloadStyle() {
        return downloadStyle_ != null;
    }

    /**
     * Returns 0 when downloadStyle_ is null; hasDownloadStyle tells whether the answer set it.
     */
    public int getDownloadStyle() {
        return downloadStyle_ == null ? 0 : downloadStyle_;
    }

    public String getAppName() {
        return appName_;
    }

    public String getAppVersionName() {
        return appVersionName_;
    }

    public String getAppMd5() {
        return appMd5_;
    }

    public int getAppDownloadType() {
        return appDownloadType_;
    }

    public long getAppFileSize() {
        return appFileSize_;
    }

    public boolean hasAppDownloadConfirm() {
        return appDownloadConfirm_ != null;
    }

    /**
     * Returns 0 when appDownloadConfirm_ is null, which matches a stored 0; use
     * hasAppDownloadConfirm for presence.
     */
    public int getAppDownloadConfirm() {
        return appDownloadConfirm_ == null ? 0 : appDownloadConfirm_;
    }

    /**
     * Returns the stored list object itself, typed as java.util.List, not a copy.
     */
    public java.util.List<String> getImgUrlList() {
        return imgUrlList_;
    }

    public String getVideoCoverImg() {
        return videoCoverImg_;
    }

    public String getLandscapeImg() {
        return landscapeImg_;
    }

    public String getPortraitImg() {
        return portraitImg_;
    }

    public String getSquareImg() {
        return squareImg_;
    }

    public String getIconImg() {
        return iconImg_;
    }

    public String getBannerImg() {
        return bannerImg_;
    }

    public String getBackgroundImg() {
        return backgroundImg_;
    }

    public boolean hasImgScaleType() {
        return imgScaleType_ != null;
    }

    /**
     * Returns 0 when imgScaleType_ is null; hasImgScaleType reports presence.
     */
    public int getImgScaleType() {
        return imgScaleType_ == null ? 0 : imgScaleType_;
    }

    public int getImgCount() {
        return imgCount_;
    }

    public String getGifUrl() {
        return gifUrl_;
    }

    public int getGifWidth() {
        return gifWidth_;
    }

    public int getGifHeight() {
        return gifHeight_;
    }

    public int getGifDuration() {
        return gifDuration_;
    }

    public String getWebpUrl() {
        return webpUrl_;
    }

    public String getAvifUrl() {
        return avifUrl_;
    }

    public String getApngUrl() {
        return apngUrl_;
    }

    /**
     * Like getImgUrlList, returns the stored list object as a java.util.List; getAudioUrlList
     * below does the same.
     */
    public java.util.List<String> getVideoUrlList() {
        return videoUrlList_;
    }

    public java.util.List<String> getAudioUrlList() {
        return audioUrlList_;
    }

    public String getAudioUrl() {
        return audioUrl_;
    }

    public String getAudioTitle() {
        return audioTitle_;
    }

    public int getAudioDuration() {
        return audioDuration_;
    }

    public int getAudioType() {
        return audioType_;
    }

    public int getAudioVolume() {
        return audioVolume_;
    }

    public int getAudioFadeIn() {
        return audioFadeIn_;
    }

    public int getAudioFadeOut() {
        return audioFadeOut_;
    }

    /**
     * Never null: falls back to ProtoInteractiveInfo.DEFAULT_INSTANCE when interactiveInfo_ is
     * unset.
     */
    public ProtoInteractiveInfo getInteractiveInfo() {
        return interactiveInfo_ == null ? ProtoInteractiveInfo.DEFAULT_INSTANCE : interactiveInfo_;
    }

    public String getInteractiveResource() {
        return interactiveResource_;
    }

    public String getInteractiveGuideText() {
        return interactiveGuideText_;
    }

    /**
     * Falls back to ProtoBoundary.DEFAULT_INSTANCE when slideSplashAreaBoundary_ is null.
     */
    public ProtoBoundary getSlideSplashAreaBoundary() {
        return slideSplashAreaBoundary_ == null ? ProtoBoundary.DEFAULT_INSTANCE : slideSplashAreaBoundary_;
    }

    public int getSlideSplashType() {
        return slideSplashType_;
    }

    public String getSlideSplashText() {
        return slideSplashText_;
    }

    public int getSlideSplashDistance() {
        return slideSplashDistance_;
    }

    public int getSlideSplashSpeed() {
        return slideSplashSpeed_;
    }

    public int getSlideSplashHeight() {
        return slideSplashHeight_;
    }

    /**
     * Never null: an unset judgment angle yields ProtoSlideSplashJudgmentAngle.DEFAULT_INSTANCE.
     */
    public ProtoSlideSplashJudgmentAngle getSlideSplashJudgmentAngle() {
        return slideSplashJudgmentAngle_ == null ? ProtoSlideSplashJudgmentAngle.DEFAULT_INSTANCE : slideSplashJudgmentAngle_;
    }

    public int getSlideSplashRatio() {
        return slideSplashRatio_;
    }

    public String getSlideSplashIcon() {
        return slideSplashIcon_;
    }

    public String getSlideSplashTitle() {
        return slideSplashTitle_;
    }

    public String getSlideSplashSubTitle() {
        return slideSplashSubTitle_;
    }

    public String getSlideSplashColor() {
        return slideSplashColor_;
    }

    /**
     * Uses the same ProtoBoundary default as getSlideSplashAreaBoundary, so when both fields are
     * null the two getters return the very same object.
     */
    public ProtoBoundary getSlideSplashClickBoundary() {
        return slideSplashClickBoundary_ == null ? ProtoBoundary.DEFAULT_INSTANCE : slideSplashClickBoundary_;
    }

    public boolean hasSlideSplashEnable() {
        return slideSplashEnable_ != null;
    }

    /**
     * Returns 0 when slideSplashEnable_ is null; hasSlideSplashEnable distinguishes an absent flag
     * from a stored 0.
     */
    public int getSlideSplashEnable() {
        return slideSplashEnable_ == null ? 0 : slideSplashEnable_;
    }

    public boolean hasSlideSplashDirection() {
        return slideSplashDirection_ != null;
    }

    /**
     * Returns 0 when slideSplashDirection_ is null, the same as a stored 0.
     */
    public int getSlideSplashDirection() {
        return slideSplashDirection_ == null ? 0 : slideSplashDirection_;
    }

    public boolean hasSlideSplashSensitivity() {
        return slideSplashSensitivity_ != null;
    }

    /**
     * Returns 0 when slideSplashSensitivity_ is null; hasSlideSplashSensitivity reports presence.
     */
    public int getSlideSplashSensitivity() {
        return slideSplashSensitivity_ == null ? 0 : slideSplashSensitivity_;
    }

    public String getTwistTitle() {
        return twistTitle_;
    }

    public String getTwistSubTitle() {
        return twistSubTitle_;
    }

    public boolean hasTwistAngle() {
        return twistAngle_ != null;
    }

    /**
     * Returns 0 when twistAngle_ is null; hasTwistAngle tells an unset angle from a stored 0.
     */
    public int getTwistAngle() {
        return twistAngle_ == null ? 0 : twistAngle_;
    }

    public int getTwistType() {
        return twistType_;
    }

    public int getTwistDirection() {
        return twistDirection_;
    }

    public int getTwistDuration() {
        return twistDuration_;
    }

    public String getTwistIcon() {
        return twistIcon_;
    }

    public String getTwistColor() {
        return twistColor_;
    }

    public String getFlipTitle() {
        return flipTitle_;
    }

    public String getFlipSubTitle() {
        return flipSubTitle_;
    }

    public String getFlipIcon() {
        return flipIcon_;
    }

    public int getFlipType() {
        return flipType_;
    }

    public int getClickType() {
        return clickType_;
    }

    public int getClickEffect() {
        return clickEffect_;
    }

    public int getClickDelay() {
        return clickDelay_;
    }

    /**
     * Never null; an absent action area yields ProtoActionArea.DEFAULT_INSTANCE.
     */
    public ProtoActionArea getActionAreaItem() {
        return actionAreaItem_ == null ? ProtoActionArea.DEFAULT_INSTANCE : actionAreaItem_;
    }

    public int getCardType() {
        return cardType_;
    }

    public String getCardTitle() {
        return cardTitle_;
    }

    public String getCardSubTitle() {
        return cardSubTitle_;
    }

    public String getCardImg() {
        return cardImg_;
    }

    public int getCardStyle() {
        return cardStyle_;
    }

    public int getCardDuration() {
        return cardDuration_;
    }

    public String getCardButtonText() {
        return cardButtonText_;
    }

    public String getCardButtonColor() {
        return cardButtonColor_;
    }

    public String getCardBackgroundColor() {
        return cardBackgroundColor_;
    }

    public String getCardTextColor() {
        return cardTextColor_;
    }

    public String getCardIcon() {
        return cardIcon_;
    }

    public String getCardTag() {
        return cardTag_;
    }

    public String getCardTagColor() {
        return cardTagColor_;
    }

    public String getCardDesc() {
        return cardDesc_;
    }

    public String getCardExtra() {
        return cardExtra_;
    }

    public String getCardUrl() {
        return cardUrl_;
    }

    public String getCardVideo() {
        return cardVideo_;
    }

    public String getCardAnimation() {
        return cardAnimation_;
    }

    public int getEndCardType() {
        return endCardType_;
    }

    public String getEndCardUrl() {
        return endCardUrl_;
    }

    public int getEndCardDuration() {
        return endCardDuration_;
    }

    public String getEndCardTitle() {
        return endCardTitle_;
    }

    public String getEndCardButtonText() {
        return endCardButtonText_;
    }

    public int getEndCardStyle() {
        return endCardStyle_;
    }

    public String getEndCardImg() {
        return endCardImg_;
    }

    /**
     * Returns the primitive double, 0.0 when unset.
     */
    public double getEndCardWidthRatio() {
        return endCardWidthRatio_;
    }

    public double getEndCardHeightRatio() {
        return endCardHeightRatio_;
    }

    /**
     * Never null; an unset widget yields ProtoTimelineWidget.DEFAULT_INSTANCE.
     */
    public ProtoTimelineWidget getTimelineWidget() {
        return timelineWidget_ == null ? ProtoTimelineWidget.DEFAULT_INSTANCE : timelineWidget_;
    }

    public String getExtraTitle() {
        return extraTitle_;
    }

    public String getExtraSubTitle() {
        return extraSubTitle_;
    }

    public String getExtraIcon() {
        return extraIcon_;
    }

    public String getExtraText() {
        return extraText_;
    }

    public String getExtraColor() {
        return extraColor_;
    }

    public String getExtraUrl() {
        return extraUrl_;
    }

    public String getExtraImg() {
        return extraImg_;
    }

    public String getExtraVideo() {
        return extraVideo_;
    }

    public String getExtraDesc() {
        return extraDesc_;
    }

    public String getExtraButtonText() {
        return extraButtonText_;
    }

    public String getExtraButtonColor() {
        return extraButtonColor_;
    }

    public String getExtraTag() {
        return extraTag_;
    }

    public String getExtraData() {
        return extraData_;
    }

    public int getAutoCloseReward() {
        return autoCloseReward_;
    }

    public String getVipEarningToast() {
        return vipEarningToast_;
    }

    public int getVipEarningGold() {
        return vipEarningGold_;
    }

    public String getVideoEndShowAction() {
        return videoEndShowAction_;
    }

    public int getRewardGold() {
        return rewardGold_;
    }

    public int getRewardAlertCnt() {
        return rewardAlertCnt_;
    }

    public String getRewardFloatText() {
        return rewardFloatText_;
    }

    public String getRewardFloatShortText() {
        return rewardFloatShortText_;
    }

    public int getActiveRewardTime() {
        return activeRewardTime_;
    }

    public String getAppUnmetDownloadText() {
        return appUnmetDownloadText_;
    }

    public String getAppDownloadedUnmetInstallText() {
        return appDownloadedUnmetInstallText_;
    }

    public String getAppInstalledText() {
        return appInstalledText_;
    }

    public String getAppHasActivatedText() {
        return appHasActivatedText_;
    }

    public int getRewardMidcardShakingEnable() {
        return rewardMidcardShakingEnable_;
    }

    public String getRewardMidcardBtnTextPrefix() {
        return rewardMidcardBtnTextPrefix_;
    }

    public String getSongId() {
        return songId_;
    }

    public String getMaskBannerVideo() {
        return maskBannerVideo_;
    }

    public int getMaskBannerType() {
        return maskBannerType_;
    }

    public String getMaskBannerVideoWidth() {
        return maskBannerVideoWidth_;
    }

    public String getMaskBannerVideoHeight() {
        return maskBannerVideoHeight_;
    }

    public int getNeedMaskBannerEndCard() {
        return needMaskBannerEndCard_;
    }

    public String getMaskBannerVideoMute() {
        return maskBannerVideoMute_;
    }

    public int getExtraRewardType() {
        return extraRewardType_;
    }

    public String getRewardContentText() {
        return rewardContentText_;
    }

    public int getEnableLandscape() {
        return enableLandscape_;
    }

    public int getSliderCardCarouselTime() {
        return sliderCardCarouselTime_;
    }

    public String getRewardContextPrefix() {
        return rewardContextPrefix_;
    }

    /**
     * Returns the value as text, "" when unset.
     */
    public String getImgDuration() {
        return imgDuration_;
    }

    public int getRewardFreeTime() {
        return rewardFreeTime_;
    }

    public String getCloseTipReqNextTxtTitle() {
        return closeTipReqNextTxtTitle_;
    }

    public String getCloseTipReqNextSubTxt() {
        return closeTipReqNextSubTxt_;
    }

    public String getCloseTipReqNextBtnTxt() {
        return closeTipReqNextBtnTxt_;
    }

    public String getCloseTipReqNextBtnColor() {
        return closeTipReqNextBtnColor_;
    }

    public int getCloseCurrentReward() {
        return closeCurrentReward_;
    }

    public int getReduceTimeCard() {
        return reduceTimeCard_;
    }

    public int getReduceBrowsingTime() {
        return reduceBrowsingTime_;
    }

    public int getRewardAdFreeTime() {
        return rewardAdFreeTime_;
    }

    public int getMaterialClickArea() {
        return materialClickArea_;
    }

    public int getTitleClickArea() {
        return titleClickArea_;
    }

    public int getButtonClickArea() {
        return buttonClickArea_;
    }

    public String getRewardGuideButtonText() {
        return rewardGuideButtonText_;
    }

    public int getFirstRewardTime() {
        return firstRewardTime_;
    }

    public int getClickRewardTime() {
        return clickRewardTime_;
    }

    public int getSecondRewardTime() {
        return secondRewardTime_;
    }

    public int getAdShowType() {
        return adShowType_;
    }

    public String getSafetySensitiveCreativeElements() {
        return safetySensitiveCreativeElements_;
    }

    public String getRewardAchievementAnimation() {
        return rewardAchievementAnimation_;
    }

    public String getVideoUrlH265() {
        return videoUrlH265_;
    }

    public int getProminentTime() {
        return prominentTime_;
    }

    public String getUnfinishedRewardButtonText() {
        return unfinishedRewardButtonText_;
    }

    public String getFinishedRewardButtonText() {
        return finishedRewardButtonText_;
    }

    public int getNeedShowRewardFinishAlert() {
        return needShowRewardFinishAlert_;
    }

    public String getRewardFinishAlertText() {
        return rewardFinishAlertText_;
    }

    public String getAesImg() {
        return aesImg_;
    }

    public String getCoverColor() {
        return coverColor_;
    }

    public int getMusicHallType() {
        return musicHallType_;
    }

    public String getSongPlayingComponent() {
        return songPlayingComponent_;
    }

    public int getFirstRewardGold() {
        return firstRewardGold_;
    }

    public int getSecondRewardGold() {
        return secondRewardGold_;
    }

    public String getUnfinishedRewardSubText() {
        return unfinishedRewardSubText_;
    }

    public String getActiveTaskTxt() {
        return activeTaskTxt_;
    }

    public String getActiveTaskSubTxt() {
        return activeTaskSubTxt_;
    }

    public String getActiveTaskBizTaskId() {
        return activeTaskBizTaskId_;
    }

    public int getNextActiveCd() {
        return nextActiveCd_;
    }

    public int getNextActiveRewardGold() {
        return nextActiveRewardGold_;
    }

    public String getAppIcon() {
        return appIcon_;
    }

    public String getRewardTextColor() {
        return rewardTextColor_;
    }

    public int getUseAdFreeTime() {
        return useAdFreeTime_;
    }

    /**
     * Returns the int as stored, 0 when unset.
     */
    public int getMinInitialPlaybackData() {
        return minInitialPlaybackData_;
    }

    /**
     * Returns the whole bit set; a caller tests one bit by masking, as in (getPresenceFlags() &
     * 0x1000) != 0.
     */
    public int getPresenceFlags() {
        return presenceFlags_;
    }

    /**
     * Builds ProtoUiInfo instances on the ProtoMessage.Builder base; this class adds only the
     * constructor.
     */
    public static final class Builder extends ProtoMessage.Builder<ProtoUiInfo, Builder> {
        /**
         * Package-private, so only code in com.norratra.ad.sdk.proto can create a builder; each
         * builder starts from its own new ProtoUiInfo with every field at its declared default.
         */
        Builder() {
            super(new ProtoUiInfo());
        }
    }
}
