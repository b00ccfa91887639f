/*
 * Wraps one AdDelegate so that it meets the BaseNativeAdAsset contract. Most getters and playback
 * controls forward straight to ad or read fields of ad.getAdInfo(), while every host listener is
 * stored on one NativeAdEventForwarder that ad also receives through setListenerAdapter. The
 * binding methods first place the host listener on that forwarder and then hand the container,
 * params and forwarder to ad; bindNativeAdView also overlays a cached ad logo and a mute toggle on
 * the container. onMadEvent routes each reporting action by name to MadReportManager,
 * TmeReportManager, AdEventReporter or IEG tracking, and it marks loose and strict exposure at
 * most once per instance. release clears params at once, then on the main thread drops all
 * forwarder listeners and click handlers before releasing ad.
 */
package com.norratra.ad.nativead.callback

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.report.core.data.model.VideoSeeInfo
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMEAudioAdVolume
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo
import com.norratra.ad.landing.LandingPageRecordUtil
import com.norratra.ad.nativead.adapter.BaseNativeAdAsset
import com.norratra.ad.mediation.base.asset.BaseNativeAdAssetRunnable
import com.norratra.ad.init.Params
import com.norratra.ad.init.TimeRecorder
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.broadcast.BroadcastManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.ams.exposure.AdActionHandler
import com.norratra.ad.ams.exposure.VideoPlayTracker
import com.norratra.ad.report.tme.TmeReportManager
import com.norratra.ad.report.ieg.TrackEvent
import com.norratra.ad.report.ieg.IegReporter
import com.norratra.ad.report.model.AdReportEvent
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.model.VideoSeeInfo2
import com.norratra.ad.nativecache.NativeAdCacheManager
import com.norratra.ad.tme.render.card.AdCardDelegate
import com.norratra.ad.nativead.asset.AdDelegate
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.loading.LoadingIndicator
import org.json.JSONObject
import tme.ad.resources.AdViewIds
import res.DrawableRes

/**
 * Built around one AdDelegate. entry and params go to the base class, whose params and
 * adNetworkEntry are used by the binding and reporting code below.
 */
class NativeAdAsset(val ad: AdDelegate, entry: AdNetworkEntry, params: Params) : BaseNativeAdAsset(entry, params) {
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this forwarder
     * exists before the init block hands it to ad. Host listeners assigned later in bindTemplate,
     * playVideo, bindNativeAdView, preloadVideo and registerDownloadListener are all stored on
     * this one object, and release sets them back to null.
     */
    val listenerAdapter = NativeAdEventForwarder(ad, params, entry)

    init {
        params.putString("ad_id", getAdId())
        // bindNativeAdView hands ad this same forwarder again before it binds views.
        ad.setListenerAdapter(listenerAdapter)
    }
    /**
     * These initializers run after init and call resolveContext, so construction throws
     * IllegalStateException when no context can be found. A size of 20 by 11 dp is what
     * addAdLogoIfNeeded uses for the logo when the caller passes no layout params.
     */
    val adLogoWidth = DisplayUtils2.dipToPx(resolveContext(), 20f)
    val adLogoHeight = DisplayUtils2.dipToPx(resolveContext(), 11f)
    private val voiceIconMargin = DisplayUtils2.dipToPx(resolveContext(), 5f)

    /**
     * The voice icon's click listener sets this to true, and nothing in this class sets it back to
     * false.
     */
    var voiceIconClicked = false
    /**
     * These are per-instance guards for reportExposeOnce. They only ever change from false to
     * true, so loose and strict exposure are each marked at most once for this asset.
     */
    var looseExposeReported = false
    var strictExposeReported = false
    /**
     *
     * 广告 Logo 缓存的view
     */
    var adLogoView: ImageView? = null
    /**
     *
     * 静音开关，缓存的view
     */
    var voiceIconView: ImageView? = null
    /**
     *
     * 默认音量开关
     */
    var voiceIconResId = DrawableRes.tme_ad_voice
    /**
     *
     * 静音音量开关
     */
    var voiceIconMuteResId = DrawableRes.tme_ad_voice_mute

    /**
     *
     * 可点击的View 的列表
     */
    var clickViewList: List<View>? = null
    /**
     *
     * 创意view 的列表
     */
    var creativeViewList: List<View>? = null

    // 优先使用 SDK 保存的 Context，否则通过反射取当前 Application
    private fun resolveContext(): Context {
        // The lookup order is TmeAdsCore.context, then SdkEnv.application, then the Application
        // returned by ActivityThread.currentApplication through reflection.
        val coreContext = TmeAdsCore.context
        if (coreContext != null) {
            return coreContext
        }
        try {
            SdkEnv.application?.let { return it }
            val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentApplication")
            currentApplicationMethod.isAccessible = true
            val application = currentApplicationMethod.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
            // The reflected Application is cached here, so later calls stop at the
            // SdkEnv.application step instead of reflecting again. A null result fails the cast
            // and lands in the catch below.
            SdkEnv.application = application as Application
            return application
        } catch (e: Throwable) {
            // Every failure inside the try becomes this same IllegalStateException, whether it
            // comes from the reflection or from the cast.
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    override fun callOnClick(extJson: String) {
        Logger.debug("BaseNativeAdAsset", "callOnClick action:$extJson")
        ad.callOnClick(extJson)
    }

    override fun onEvent(event: String, map: Map<String, Any>?) {
        // The base class handles the event before ad does.
        super.onEvent(event, map)
        ad.onEvent(event, map)
    }

    override fun getViewFactory(): ((Context) -> ViewGroup)? = null

    override fun pauseVideo() {
        ad.pauseVideo()
    }
    override fun resumeVideo() {
        ad.resumeVideo()
    }

    override fun stopVideo() {
        ad.stopVideo()
    }

    override fun startVideo() {
        ad.startVideo()
    }

    /**
     * 设置是否静音
     * @param mute 设置是否静音
     */
    override fun setMediaMute(mute: Boolean) {
        // The icon change goes through ViewUtils.runOnMainThread because it touches a view, while
        // ad.setMediaMute below runs on the calling thread. The tag stores the mute flag, so
        // addVoiceIconIfNeeded and the icon's click listener can read the current state back from
        // the view.
        ViewUtils.runOnMainThread {
            voiceIconView?.setImageResource(if (mute) voiceIconMuteResId else voiceIconResId)
            voiceIconView?.setTag(AdViewIds.tag_tme_ad_native_voice, mute)
        }
        ad.setMediaMute(mute)
    }

    /**
     * 获取广告类型
     */
    override fun getADType(): NativeAdType = ad.getADType()

    /**
     * 下载状态
     */
    override fun getDownloadStatus(): Int =
        listenerAdapter.downloadState

    /**
     * 下载进度
     */
    override fun getDownloadProgress(): Int =
        listenerAdapter.downloadProgress

    /**
     * 广告标题
     *
     * @return 广告标题内容
     */
    override fun getTitle(): String? =
        ad.getTitle()

    /**
     * 广告描述
     *
     * @return 广告描述内容
     */
    override fun getDescription(): String? = ad.getDescription()

    /**
     * 广告图片
     *
     * @return 广告图片内容
     */
    override fun getImageList(): List<TMEImage> =
        ad.getImageList().orEmpty().map {
            // Only list images keep imgType. The icon, freeze and button images below are built
            // with the three-argument TMEImage.
            TMEImage(it.imgUrl, it.width, it.height, it.imgType)
        }

    override fun getTemplateWidget(): Any? = ad.getTemplateWidget()

    /**
     * 获取关联广告 id 列表
     *
     * @return 关联广告列表
     */
    override fun getSubAdList(): Array<Long>? = ad.getSubAdList()

    /**
     * 广告 Logo
     *
     * @return 广告 Logo 内容
     */
    override fun getIconImage(): TMEImage? =
        ad.getIconImage()?.run {
            TMEImage(imgUrl, width, height)
        }

    override fun getAdLogoText(): String? =
        ad.getAdLogoText()

    /**
     * 打底图
     */
    override fun getFreezeImage(): TMEImage? =
        ad.getFreezeImage()?.run {
            TMEImage(imgUrl, width, height)
        }

    /**
     * 按钮背景
     */
    override fun getButtonImage(): TMEImage? =
        ad.getButtonImage()?.run {
            TMEImage(imgUrl, width, height)
        }

    /**
     * 广告类型
     */
    override fun getDataType(): Int =
        ad.getAdInfo().base?.dataType ?: 0

    /**
     * 获取广告 id
     */
    override fun getAdId(): String =
        ad.getAdId()

    override fun getAdNetworkType(): String? = ad.getNetworkType()

    override fun getPosId(): String? = ad.getPosId()

    /**
     * 判断是否为 App 类广告
     */
    override fun isAppAd(): Boolean {
        return ad.isAppAd()
    }

    /**
     * 获取 App 广告评论数
     */
    override fun getAppCommentNum(): Int {
        return ad.getAppCommentNum()
    }

    /**
     * 获取 App 广告评分
     */
    override fun getAppScore(): Int {
        return ad.getAppScore()
    }

    /**
     * 获取 App 广告大小
     */
    override fun getAppSize(): Int {
        return ad.getAppSize()
    }

    /**
     * 广告音量信息
     */
    override fun getAudioAdVolume(): TMEAudioAdVolume {
        val audioAdVolume = ad.getAdInfo().ui?.audioAdVolume
        // gain, peak and lra each fall back to 0.0 on their own. A missing ui or audioAdVolume
        // therefore yields TMEAudioAdVolume(0.0, 0.0, 0.0).
        val gain = audioAdVolume?.gain ?:0.0
        val peak = audioAdVolume?.peak ?:0.0
        val lra = audioAdVolume?.lra ?:0.0
        return TMEAudioAdVolume(gain,peak,lra)
    }

    override fun getModuleTitle(): String? = ad.getModuleTitle()

    override fun getVideoPlaySeq(): String? = ad.getAdInfo().playSeq

    override fun isContractAd(): Boolean {
        return ad.isContractAd()
    }

    override fun getVerifyContent(): String? = ad.getVerifyContent()

    override fun getAdTag(): String? {
        val tag = ad.getAdInfo().ui?.adTag

        // A non-empty adTag always wins. Otherwise the fixed label is used only when dataType is
        // exactly 0. For example, adTag null with dataType 0 gives the label. adTag "" with
        // dataType 2 returns the empty tag unchanged, and so does a missing base section, where
        // dataType is null.
        return when {
            tag.isNullOrEmpty().not() -> tag
            ad.getAdInfo().base?.dataType == 0 -> "广告"
            else -> tag
        }
    }

    /**
     * 获取广告跳转的落地页 url
     */
    override fun getLandingPageUrl(): String? {
        return ad.getLandingPageUrl()
    }

    override fun getAdWidth(): Int = ad.getAdWidth()

    override fun getAdHeight(): Int = ad.getAdHeight()

    override fun getFirstInsertPosition(): Int =
        ad.getFirstInsertPosition()

    /**
     * 广告插入间隔
     */
    override fun getAdInterval(): Int = ad.getAdInterval()

    override fun isFreeMode(): Boolean =
        ad.isFreeMode()

    override fun getSubPosId(): String? =
        ad.getSubPosId()

    override fun pauseMidcardExpose(animation: Boolean) {
        ad.pauseMidcardExpose(animation)
    }

    override fun resumeMidcardExpose(animation: Boolean) {
        ad.resumeMidcardExpose(animation)
    }

    override fun getCoverColor(): String? =
        ad.getCoverColor()

    override fun getButtonText(): String? =
        ad.getButtonText()

    /**
     * 广告源，有可能为空
     */
    override fun getSource(): String? = ad.getSource()

    override fun getSongMinLeftShowAdTime(): Int =
        ad.getSongMinLeftShowAdTime()

    /**
     * Only the ad_through_param key is answered from customParam, and only when customParam is
     * non-empty. Every other key, and an empty customParam, goes to the base lookup.
     */
    override fun getLoadAdParamsValue(key: String): Any? =
        if (key == "ad_through_param" && !TextUtils.isEmpty(ad.getAdInfo().customParam)) {
            ad.getAdInfo().customParam
        } else {
            super.getLoadAdParamsValue(key)
        }

    override fun getExtra(key: String): Any? {
        return ad.getExtra(key)
    }

    override fun getStartPlayTime(): Int =
        ad.getStartPlayTime()

    override fun getAudioAdSongName(): String? = ad.getAdInfo().ui?.audioAdSongName

    override fun getAudioAdAlbumUrl(): String? = ad.getAdInfo().ui?.audioAdAlbumUrl

    override fun getAudioAdSinger(): String? = ad.getAdInfo().ui?.audioAdSinger

    override fun getAudioAdSingerId(): String? = ad.getAdInfo().ui?.audioAdSingerId

    override fun getAudioAdType(): Int = ad.getAdInfo().ui?.audioAdType ?: 0

    override fun getAudioAdSongId(): String? = ad.getAdInfo().ui?.audioAdSongId

    override fun getAudioAdUrl(): String? = ad.getAdInfo().ui?.audioUrl

    /**
     * 是否是 模板渲染类型广告
     */
    override fun isTemplateAd(): Boolean =
        ad.isTemplateAd()

    /**
     * 是否是 互动型广告
     */
    override fun isInteractiveAd(): Boolean =
        ad.isInteractiveAd()

    override fun notifyVisibilityChanged(visible: Boolean) {
        ad.notifyVisibilityChanged(visible)
    }

    override fun getUnfinishedRewardText(): String? =
        ad.getUnfinishedRewardText()

    override fun notifyOnScrolled(dx: Int, dy: Int) {
        ad.notifyOnScrolled(dx, dy)
    }

    /**
     * Dispatches one reporting event by its action string. actionEntity is passed on as the
     * visible value and clickPos as fPos. Callbacks in retCallBack are read with get() and cast to
     * ValueCallback<Boolean>, so an empty reference passes null.
     */
    override fun onMadEvent(madReportEvent: MadReportEvent) {
        val actionEntity = madReportEvent.actionEntity
        val clickPos = madReportEvent.clickPos
        when (madReportEvent.action) {
            "ad_web_click" -> {
                val actionCause = madReportEvent.cause
                Logger.info(
                    "BaseNativeAdAsset",
                    "actionCause = $actionCause, " +
                        "need animation = ${params.getString("need_animation")}"
                )
                // handleClick runs with needReport = false because the click is reported by
                // reportClickAction below. Its result is kept in LandingPageRecordUtil.landingPageType.
                val context = resolveContext()
                val adInfo = ad.getAdInfo()
                // reqSeq, the reward-finish alert flag, its text and the
                // vip_earning_image_txt_see_time custom parameter are wrapped into the reward info
                // for handleClick. The flag is set only when needShowRewardFinishAlert equals 1.
                val reqSeq = ad.getAdInfo().reqSeq
                val isShowRewardAlert = ad.getAdInfo().ui?.needShowRewardFinishAlert == 1
                LandingPageRecordUtil.landingPageType = AdActionHandler.handleClick(
                    context = context,
                    adInfo = adInfo,
                    needReport = false,
                    rewardInfo = LandingPageRecordUtil.wrapClickCallback(
                        null,
                        reqSeq,
                        isShowRewardAlert,
                        ad.getAdInfo().ui?.rewardFinishAlertText,
                        ad.getAdInfo().getCustomParamInt("vip_earning_image_txt_see_time")
                    ),
                    needAnimation = params.getString("need_animation")
                )
                // A click through the web flow also counts as both loose and strict exposure, and
                // each is marked once here before the click is reported. The first loose mark also
                // removes the ad from NativeAdCacheManager.
                reportExposeOnce(ExposeType.LOOSE)
                reportExposeOnce(ExposeType.STRICT)
                MadReportManager.reportClickAction(
                    ad = ad.getAdInfo(),
                    action = actionCause,
                    visible = actionEntity,
                    callback = madReportEvent.retCallBack?.get() as ValueCallback<Boolean>?
                )
            }
            "expose" -> {
                // exposeType 1 means strict, and any other value, including null, means loose.
                // duration and percent are read with !!, so a missing value throws
                // NullPointerException here.
                val exposeType = if (madReportEvent.exposeType == 1) ExposeType.STRICT else ExposeType.LOOSE
                val exposeRatio = ExposeInfo(exposeType, madReportEvent.duration!!, madReportEvent.percent!!)
                // Width and height are copied only when present, so ExtraInfo keeps its own
                // defaults otherwise.
                val extro = IegReporter.ExtraInfo().apply {
                    if (madReportEvent.width != null) {
                        adWidth = madReportEvent.width ?: 0
                    }
                    if (madReportEvent.height != null) {
                        adHeight = madReportEvent.height ?: 0
                    }
                }
                // The position config for this entry's posId decides whether expose events without
                // an actionEntity are still reported. A missing config counts as false.
                val allowAppExposeCall =
                    PosConfigManager.getPosConfig(adNetworkEntry.posId, false)?.allowAppExposeCall ?: false
                // A null or 0 actionEntity is what the log calls an app expose call. It is
                // reported only when allowAppExposeCall is true; otherwise only a log line is
                // written.
                if (actionEntity == null || actionEntity == 0) {
                    val msg = if (allowAppExposeCall) {
                        MadReportManager.reportExposeAction(
                            ad = ad.getAdInfo(),
                            exposeInfo = exposeRatio,
                            visible = actionEntity,
                            extraInfo = extro
                        )
                        "allowAppExposeCall = true, still report expose event"
                    } else {
                        "filter app expose call"
                    }
                    Logger.info("BaseNativeAdAsset", msg)
                } else {
                    // reportOnly is false only when actionEntity is 45. Every other non-zero value
                    // is reported with reportOnly set to true.
                    MadReportManager.reportExposeAction(
                        ad = ad.getAdInfo(),
                        exposeInfo = exposeRatio,
                        visible = actionEntity,
                        extraInfo = extro,
                        reportOnly = actionEntity != 45
                    )
                }
                // report2Cello is nullable, so only an explicit true sends the extra
                // TmeReportManager exposure.
                if (madReportEvent.report2Cello == true) {
                    TmeReportManager.reportExposure(ad.getAdInfo(), false)
                }
            }
            "click" -> {
                // Unlike the web click branch, this branch only reports the click. It opens
                // nothing and marks no exposure.
                MadReportManager.reportClickAction(
                    ad = ad.getAdInfo(),
                    action = madReportEvent.cause,
                    visible = actionEntity,
                    fPos = clickPos,
                    rewardPass = madReportEvent.rewardPass
                )
                if (madReportEvent.report2Cello == true) {
                    TmeReportManager.reportClick(ad.getAdInfo())
                }
            }
            "action_auto_close" -> {
                val adInfo = ad.getAdInfo()
                val extra = IegReporter.ExtraInfo().apply {
                    autoClose = true
                }
                // Only IEG ads get the close track event, with autoClose set in its extra info.
                // For any other ad this action does nothing.
                if (adInfo != null && adInfo.isIEGAd()) {
                    ViewUtils.post(TrackEvent(adInfo, "close", null, null, null, null, extra))
                }
            }
            "audio_see_time", "video_see_time" -> {
                // The see-time info is always built, even from a null videoSeeInfo, in which case
                // every field of the result is null.
                val videoSeeInfo = buildSeeTimeInfo(madReportEvent.videoSeeInfo)
                // audio_see_time skips MadReportManager entirely and can only reach the TME report
                // below.
                if (madReportEvent.action != "audio_see_time") {
                    // videoReportType 1 uses the video action report, which does not take the built
                    // see-time info. A missing type counts as 0.
                    if ((madReportEvent.videoSeeInfo?.videoReportType ?: 0) == 1) {
                        MadReportManager.reportVideoAction(ad.getAdInfo(), madReportEvent.action)
                    } else {
                        MadReportManager.reportVideoSee(
                            ad = ad.getAdInfo(),
                            actionString = madReportEvent.action,
                            videoSeeInfo = videoSeeInfo,
                            visible = actionEntity
                        )
                    }
                }
                // For TME ads, both actions also go to ad.reportSeeTime. A TME video_see_time
                // event therefore reaches both MadReportManager and ad.
                if (ad.getAdInfo().isTmeAd()) {
                    ad.reportSeeTime(videoSeeInfo)
                }
            }
            "ad_web_show" -> {
                // The show event goes to AdEventReporter first and then to MadReportManager as a
                // show video action. needFilterSame becomes isPlug, and only an explicit true
                // counts.
                AdEventReporter.report("show", ad.getAdInfo())
                MadReportManager.reportVideoAction(
                    ad = ad.getAdInfo(),
                    reportAction = "show",
                    clickId = madReportEvent.cause,
                    visible = actionEntity,
                    fPos = clickPos,
                    isPlug = madReportEvent.needFilterSame == true,
                    callback = madReportEvent.retCallBack?.get() as ValueCallback<Boolean>?
                )
            }
            "ad_web_expo" -> {
                val actionCause = madReportEvent.cause
                val duration = madReportEvent.duration
                val percent = madReportEvent.percent
                val actionExpose =
                    if (madReportEvent.exposeType == 1) ExposeType.STRICT else ExposeType.LOOSE

                // Both duration and percent must be present. If either is null, nothing is marked
                // or reported and only a log line is written.
                if (duration != null && percent != null) {
                    // The exposure is marked once per type before it is reported. Type 1 is
                    // reported as expo, and every other type as wideExpo.
                    reportExposeOnce(actionExpose)
                    AdEventReporter.report(
                        if (madReportEvent.exposeType == 1) "expo" else "wideExpo",
                        ad.getAdInfo()
                    )
                    MadReportManager.reportExposeWithCallback(
                        ad = ad.getAdInfo(),
                        exposeInfo = ExposeInfo(actionExpose, duration, percent),
                        action = actionCause,
                        visible = actionEntity,
                        callback = madReportEvent.retCallBack?.get() as ValueCallback<Boolean>?
                    )
                } else {
                    Logger.info("BaseNativeAdAsset", "AD_WEB_EXPO param error ")
                }
            }
            "repeatable_expo" -> {
                // Repeatable exposure bypasses reportExposeOnce. It is always sent as a custom
                // expose action with duration 0 and percent 100, whatever values the event
                // carried.
                val exposeRatio =
                    ExposeInfo(ExposeType.REPEATABLE_LOOSE, 0, 100)
                MadReportManager.reportCustomAction(
                    ad = ad.getAdInfo(),
                    reportAction = "expose",
                    clickId = madReportEvent.cause,
                    visible = actionEntity,
                    exposeInfo = exposeRatio
                )
            }
            "fake_expo" -> {
                Logger.debug("BaseNativeAdAsset", "onMadEvent fake expo")
                // Reported as a custom show action with FAKE_EXPO, duration 0 and percent 100. No
                // cause or actionEntity is passed.
                MadReportManager.reportCustomAction(
                    ad = ad.getAdInfo(),
                    reportAction = "show",
                    exposeInfo = ExposeInfo(ExposeType.FAKE_EXPO, 0, 100)
                )
            }
            /** 反馈事件 */
            "nfb" -> {
                // A missing feedbackAction ends onMadEvent here with a warning, so nothing is
                // reported for it.
                if (madReportEvent.feedbackAction == null) {
                    Logger.warn("MarsNativeAdAssetAdapter", "report feedback event, but action is null, return")
                    return
                }
                val feedbackAction = madReportEvent.feedbackAction!!
                // Unknown feedback values fall back to nfb_pause. For example, nfb_other becomes
                // nfb_pause and ends in TmeReportManager.reportFeedback with pause.
                val adEvent = when (feedbackAction) {
                    "nfb_close" -> "nfb_close"
                    "nfb_skip" -> "nfb_skip"
                    "forecast_skip" -> "forecast_skip"
                    else -> "nfb_pause"
                }
                MadReportManager.reportNegFeedback(
                    ad = ad.getAdInfo(),
                    negFeedbackInfo = AdReportEvent(adEvent),
                    visible = actionEntity
                )
                // "forecast_skip" is sent only through reportNegFeedback and has no TmeReportManager
                // counterpart.
                when (adEvent) {
                    "nfb_close" -> TmeReportManager.reportClose(ad.getAdInfo())
                    "nfb_skip" -> TmeReportManager.reportSkip(ad.getAdInfo())
                    "nfb_pause" -> TmeReportManager.reportFeedback(ad.getAdInfo(), "pause")
                }
            }
            else -> {
                // For TME ads, audio_play_start first notifies ad through onAudioPlayStart and is
                // then reported like any other action.
                if (madReportEvent.action == "audio_play_start" && ad.getAdInfo().isTmeAd()) {
                    ad.onAudioPlayStart()
                }
                // Unlike the see-time branch, see-time info is attached here only when the event
                // carries one, so a null stays null.
                val seeTimeInfo =
                    if (madReportEvent.videoSeeInfo != null) buildSeeTimeInfo(madReportEvent.videoSeeInfo) else null
                // Every action not matched above is passed through as a video action, together
                // with all the optional fields the event carries.
                MadReportManager.reportVideoAction(
                    ad = ad.getAdInfo(),
                    reportAction = madReportEvent.action,
                    clickId = madReportEvent.cause,
                    visible = actionEntity,
                    fPos = clickPos,
                    videoSeeInfo = seeTimeInfo,
                    isPlug = madReportEvent.needFilterSame == true,
                    sceneId = madReportEvent.sceneId,
                    completionExt = madReportEvent.completionExt,
                    extraMsg = madReportEvent.extraMsg,
                    rewardPass = madReportEvent.rewardPass,
                    callback = madReportEvent.retCallBack?.get() as ValueCallback<Boolean>?
                )
            }
        }
    }

    fun buildSeeTimeInfo(videoSeeInfo: VideoSeeInfo?): VideoSeeInfo2 {
        // Copies each field one for one. A null argument gives a VideoSeeInfo2 whose fields are
        // all null.
        return VideoSeeInfo2(
            videoBeginTime = videoSeeInfo?.videoBeginTime,
            videoEndTime = videoSeeInfo?.videoEndTime,
            videoBeginFrame = videoSeeInfo?.videoBeginFrame,
            videoEndFrame = videoSeeInfo?.videoEndFrame,
            videoPlayPosition = videoSeeInfo?.videoPlayPosition,
            videoPlayType = videoSeeInfo?.videoPlayType,
            videoEndType = videoSeeInfo?.videoEndType,
            videoPlayError = videoSeeInfo?.videoPlayError,
            videoDuration = videoSeeInfo?.videoDuration,
            videoPlayDuration = videoSeeInfo?.videoPlayDuration,
            videoReplayCount = videoSeeInfo?.videoReplayCount
        )
    }

    override fun canShowEndcard(): Boolean = ad.isEndcardEnabled()

    override fun canShowMidcard(): Boolean = ad.isMidcardEnabled()

    /**
     * 广告请求序列号
     */
    override fun getServerSeq(): String? =
        ad.getAdInfo().respSeq ?: ad.getAdInfo().reqSeq

    /**
     * 每种曝光类型只记录一次
     */
    fun reportExposeOnce(n: ExposeType) {
        // Loose and strict exposure are tracked by separate flags. Any other ExposeType, such as
        // REPEATABLE_LOOSE or FAKE_EXPO, is ignored here.
        when (n) {
            ExposeType.LOOSE -> {
                if (!looseExposeReported) {
                    looseExposeReported = true
                    TimeRecorder.markTime(
                        ad.getAdInfo().entryPosId,
                        ExposeType.LOOSE.value
                    )
                    // Only the first loose exposure removes this ad from NativeAdCacheManager
                    // under its entryPosId. Strict exposure only records the time.
                    NativeAdCacheManager.removeCache(ad.getAdInfo().entryPosId, ad.getAdInfo())
                }
            }
            ExposeType.STRICT -> {
                if (!strictExposeReported) {
                    strictExposeReported = true
                    TimeRecorder.markTime(
                        ad.getAdInfo().entryPosId,
                        ExposeType.STRICT.value
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun bindTemplate(
        container: TMENativeAdContainer,
        templateAdParams: TMETemplateParams,
        listener: TMENativeAdTemplateListener?
    ) {
        // The single template listener fills the video, native and extension slots of the
        // forwarder. A null listener clears all three slots, but setAdExtCallBack is then skipped,
        // so any callback already set on ad stays in place.
        listenerAdapter.videoListener = listener
        listenerAdapter.nativeListener = listener
        listenerAdapter.extCallBack = listener
        listener?.run { ad.setAdExtCallBack(this) }
        // ad receives this asset's params and the forwarder, not the host listener directly.
        ad.bindTemplateView(
            container,
            templateAdParams,
            this.params,
            this.listenerAdapter
        )
    }

    override fun playVideo(
        mediaContainer: ViewGroup,
        tmeMediaOption: TMEMediaOption,
        listener: TMEVideoListener
    ) {
        // Only the video listener is replaced. The native, extension and download listeners on the
        // forwarder keep whatever was set before.
        listenerAdapter.videoListener = listener
        ad.bindMediaView(mediaContainer, tmeMediaOption, listenerAdapter)
    }

    override fun setAdExtCallBack(extCallBack: TMEADExtCallBack) {
        // The callback is set both on the forwarder and on ad. The forwarder's copy is what the
        // voice icon and processCallBackMap call.
        listenerAdapter.extCallBack = extCallBack
        ad.setAdExtCallBack(extCallBack)
        // 注册广播事件
        if (!eventManagerRegistered) {
            // Registration for the TME_AD_FILTER broadcast is attempted at most once per instance,
            // guarded by eventManagerRegistered. It happens only if receiverRef yields a
            // BroadcastReceiver.
            eventManagerRegistered = true
            Logger.debug("BaseNativeAdAsset", "registerEventManager ${hashCode()}")
            val intentFilter = IntentFilter("TME_AD_FILTER")
            (receiverRef.get() as? BroadcastReceiver)?.let { receiver ->
                BroadcastManager.getOrInitInstance().registerReceiver(receiver, intentFilter)
            }
        }
    }

    fun addVoiceIconIfNeeded(container: TMENativeAdContainer) {
        // Any earlier tagged icon in the container is removed first, even when the checks below
        // end up showing none. A rebind that no longer qualifies therefore drops the old icon.
        // removeViewByTag removes at most one child per call.
        removeViewByTag(container, AdViewIds.tag_tme_ad_native_voice)
        // The host must opt in with showVoiceIcon, and ad must allow a mute control, before the ad
        // type is checked.
        val showVoiceIcon = params.getBoolean("showVoiceIcon", false)
        if (!showVoiceIcon) {
            return
        }
        if (!ad.getVoiceMuteShow()) {
            return
        }
        // The portrait, landscape and anim video types qualify outright. BANNER_DYNAMIC_BIG_CARD
        // qualifies only when its ui carries a non-empty video, and every other type returns
        // without an icon.
        when (ad.getADType()) {
            NativeAdType.VIDEO_PORTRAIT, NativeAdType.VIDEO_LANDSCAPE, NativeAdType.VIDEO_ANIM -> {
                // 支持
            }
            NativeAdType.BANNER_DYNAMIC_BIG_CARD -> {
                val video = ad.getAdInfo().ui?.video
                if (video.isNullOrEmpty()) {
                    return
                }
            }
            else -> {
                return
            }
        }
        // The size defaults to 22 by 22 dp, the gravity to top left and each margin to 8 dp. Any
        // of these can be overridden through params.
        val width = params.getInt(
            "showVoiceIconWidth",
            DisplayUtils2.dipToPx(container.context, 22f)
        )
        val height = params.getInt(
            "showVoiceIconHeight",
            DisplayUtils2.dipToPx(container.context, 22f)
        )
        val gravity =
            params.getInt("showVoiceIconGravity", Gravity.TOP or Gravity.LEFT)
        // The icon resources are replaced on every call, and setMediaMute reads these same fields,
        // so a host override also applies to later mute changes.
        voiceIconResId = params.getInt("showVoiceIconResId", DrawableRes.tme_ad_voice)
        voiceIconMuteResId =
            params.getInt("showVoiceIconResIdMute", DrawableRes.tme_ad_voice_mute)
        val defaultMargin = DisplayUtils2.dipToPx(container.context, 8f)
        val left = params.getInt("showVoiceIconLeftMargin", defaultMargin)
        val top = params.getInt("showVoiceIconTopMargin", defaultMargin)
        val right =
            params.getInt("showVoiceIconRightMargin", defaultMargin)
        val bottom =
            params.getInt("showVoiceIconBottomMargin", defaultMargin)

        val lp = FrameLayout.LayoutParams(width, height).apply {
            this.gravity = gravity
            this.leftMargin = left
            this.topMargin = top
            this.rightMargin = right
            this.bottomMargin = bottom
        }
        // The initial mute state comes from ui.videoMute being equal to 1. A cached icon's tag
        // overrides it, so the state the user chose survives a rebind.
        var mute = ad.getAdInfo().ui?.videoMute == 1
        try {
            voiceIconView?.let {
                // The cached icon is detached from its current parent and re-added here with the
                // new layout params. Its remembered mute state is pushed to ad before returning.
                // If any step throws, the error is logged and a new icon is created below.
                mute = (it.getTag(AdViewIds.tag_tme_ad_native_voice) ?: false) as Boolean
                (voiceIconView?.parent as ViewGroup?)?.removeView(voiceIconView)
                voiceIconView?.let { v -> container.addView(v, lp) }
                ad.setMediaMute(mute)
                return
            }
        } catch (t: Throwable) {
            Logger.errorWithThrowable("BaseNativeAdAsset", "addVoiceIconIfNeeded", t)
        }
        ad.setMediaMute(mute)
        // A new icon is created and cached in voiceIconView. ad's mute state is set just before,
        // so the drawable and the tag match what ad plays.
        voiceIconView = ImageView(container.context).apply {
            container.addView(this, lp)
            this.setImageResource(if (mute) voiceIconMuteResId else voiceIconResId)
            setTag(AdViewIds.tag_tme_ad_native_voice, mute)
            id = AdViewIds.tme_ad_native_voice
            setOnClickListener {
                voiceIconClicked = true
                // A missing tag counts as muted, so a tap on it unmutes. The new state is written
                // to the icon, sent to ad, announced through notifyMuteChanged and passed to the
                // host's extension callback if one is set.
                val currentMute = (it.getTag(AdViewIds.tag_tme_ad_native_voice) ?: true) as Boolean
                val newMute = !currentMute
                ViewUtils.runOnMainThread {
                    voiceIconView?.setImageResource(if (newMute) voiceIconMuteResId else voiceIconResId)
                    voiceIconView?.setTag(AdViewIds.tag_tme_ad_native_voice, newMute)
                }
                ad.setMediaMute(newMute)
                ad.notifyMuteChanged(newMute)
                listenerAdapter.extCallBack?.onClickVoiceIcon(newMute)
            }
        }
    }

    /**
     * 添加广告 LOGO
     */
    fun addAdLogoIfNeeded(container: TMENativeAdContainer, params: FrameLayout.LayoutParams?) {
        removeViewByTag(container, AdViewIds.tag_tme_ad_native_logo)
        // Layout params from the caller win. Otherwise the logo is 20 by 11 dp, placed at the
        // bottom end.
        val lp = params ?: FrameLayout.LayoutParams(
            adLogoWidth,
            adLogoHeight
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.END
        }
        // The removal above runs before this check, so turning the mark off also takes down a logo
        // that is already shown.
        if (this.isShowAdMark() == false) {
            // 隐藏广告角标
            return
        }

        try {
            // A cached logo is moved into this container rather than rebuilt. On error, the
            // failure is logged and a new logo is built below.
            adLogoView?.let {
                (it.parent as ViewGroup?)?.removeView(adLogoView)
                adLogoView?.let { logo ->
                    container.addView(logo, lp)
                }
                return
            }
        } catch (t: Throwable) {
            Logger.errorWithThrowable("BaseNativeAdAsset", "addAdLogoIfNeeded", t)
        }

        // No bitmap from ad means no logo. The tag value 1 only has to be non-null so that
        // removeViewByTag can find the view.
        ad.getAdLogoBitmap()?.let {
            adLogoView = ImageView(container.context).apply {
                setTag(AdViewIds.tag_tme_ad_native_logo, 1)
                container.addView(this, lp)
                this.setImageBitmap(it)
            }
        }
    }

    /**
     * 根据 TAG 移除已经添加到容器的 View
     */
    fun removeViewByTag(container: TMENativeAdContainer, tag: Int) {
        // Scans the children in order and removes only the first one that carries a value under
        // tag. It returns at once, so the loop never reads indices shifted by the removal. Errors
        // are logged, not thrown.
        try {
            val childCount = container.childCount
            for (i in 0 until childCount) {
                val childView = (container.getChildAt(i))
                if (childView.getTag(tag) != null) {
                    container.removeView(childView)
                    Logger.info("BaseNativeAdAsset", "removeViewFromContainerByTag success")
                    return
                }
            }
        } catch (t: Throwable) {
            Logger.errorWithThrowable("BaseNativeAdAsset", "removeViewFromContainerByTag error", t)
        }
    }

    /**
     * The order matters. The forwarder and listener are set before the overlays and the click
     * hook, and bindViews runs last, so ad sees the finished container and the ad_network_entry
     * param.
     */
    override fun bindNativeAdView(
        container: TMENativeAdContainer,
        template: TMENativeAdTemplate?,
        params: FrameLayout.LayoutParams?,
        listener: TMENativeAdEventListener
    ) {
        ad.setListenerAdapter(listenerAdapter)
        listenerAdapter.nativeListener = listener
        // 添加角标
        addAdLogoIfNeeded(container, params)
        // 添加静音按钮
        addVoiceIconIfNeeded(container)
        // 设置广告点击事件
        template?.setWidgetClickListener(object : TMENativeAdTemplate.WidgetClickListener {
                override fun onWidgetClick(view: View, type: String) {
                    // ad decides first, and when onWidgetClick returns false the click is dropped.
                    // A cta-text widget calls the host's onADClick directly; any other type goes
                    // through ViewUtils.notifyAdClick with the forwarder.
                    if (ad.onWidgetClick(view, type).not()) {
                        return
                    }
                    when (type) {
                        "cta-text" -> listenerAdapter.nativeListener?.onADClick()
                        else -> ViewUtils.notifyAdClick(listenerAdapter)
                    }
                }
            })
        this.params.put("ad_network_entry", adNetworkEntry)
        ad.bindViews(
            container,
            template?.clickViewList(),
            template?.creativeViewList(),
            this.params
        )
        // The lists are kept only when the template supplies them, so that release can clear their
        // click listeners. Without a template, the lists from an earlier bind stay.
        template?.clickViewList()?.let {
            clickViewList = it
        }
        template?.creativeViewList()?.let {
            creativeViewList = it
        }
    }

    /**
     * 注册下载回调
     */
    override fun registerDownloadListener(listener: TMEDownloadListener) {
        listenerAdapter.downloadListener = listener
    }

    /**
     * 预拉取视频
     */
    override fun preloadVideo(listener: TMEVideoPreloadListener) {
        // The short overload passes null for the type, the minimum size and the time limit.
        preloadVideo(listener, null, null, null)
    }

    override fun preloadVideo(
        listener: TMEVideoPreloadListener,
        preloadVideoType: Int?,
        partPreDownloadMinSize: Long?,
        partPreDownloadMs: Long?
    ) {
        listenerAdapter.preloadListener = listener

        // The preload start is reported right after preloadMedia is called, not when preloading
        // finishes.
        ad.preloadMedia(listenerAdapter,
            preloadVideoType,
            partPreDownloadMinSize,
            partPreDownloadMs
        )
        AdEventReporter.report(
            "preload",
            ad.getAdInfo(),
            "start", null, null, null, null
        )
    }

    /**
     * 预拉取图片
     */
    override fun preloadImage(callBack: ValueCallback<Boolean>) {
        ad.preloadImage(callBack)
    }

    override fun preloadImageFromUrl(urlList: List<String>?, listener: ValueCallback<Boolean>) {
        ad.preloadImageFromUrl(urlList, listener)
    }

    /**
     * 自定义loading
     */
    override fun setCustomLoadingView(loadingIndicator: LoadingIndicator?) {
        ad.setCustomLoadingView(loadingIndicator)
    }

    /**
     * 自定义关闭弹窗
     */
    override fun setCustomCloseDialog(view: View) {
        ad.setCustomCloseDialog(view)
    }

    /**
     * 仅 VL 模板广告支持事件通信
     */
    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
        // Only VL template ads accept posted events. For any other type the event is dropped with
        // an error log.
        if (ad.getADType() == NativeAdType.VL_TEMPLATE_TYPE) {
            ad.vlEventPost(eventId, params)
        } else {
            Logger.error("BaseNativeAdAsset", "not vl bannerType")
        }
    }

    override fun checkExpoLimit(): Boolean = ad.checkExpoLimit()

    /**
     * 修改容器尺寸
     */
    override fun changeTemplateContainerSize(width: Int, height: Int) {
        ad.changeTemplateContainerSize(width, height)
    }

    override fun isEndcardShowing(): Boolean = ad.isEndcardShowing()

    override fun closeAction(flag: Boolean) =
        ad.closeAction(flag)

    override fun setCloseDialogText(
        title: String,
        desc: String,
        confirmBtnText: String,
        cancelBtnText: String
    ) {
        ad.setCloseDialogText(title, desc, confirmBtnText, cancelBtnText)
    }

    override fun setCommonAction(action: String, args: Any?) {
        ad.setCommonAction(action, args)
    }

    override fun setAudioContext(context: AudioContext) {
        // The audio context is also kept in params, which this class hands to ad in bindTemplate
        // and bindNativeAdView.
        params.put("audio_context", context)
        ad.setAudioContext(context)
    }

    override fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener) {
        ad.setInteractiveListener(interactiveListener)
    }

    override fun setInteractiveParams(params: Map<String, Any>) {
        ad.setInteractiveParams(params)
    }

    override fun getInteractiveWidget(type: NativeAdInteractiveType?): NativeAdInteractiveWidget? {
        // A null type is requested as SHAKE.
        return ad.getInteractiveWidget(type ?: NativeAdInteractiveType.SHAKE)
    }

    override fun getInteractiveType(): NativeAdInteractiveType? {
        return ad.getInteractiveType()
    }

    override fun getInteractiveInfo(): Map<String, Any?>? {
        return ad.getInteractiveInfo()
    }

    override fun getClickArea(): Int {
        return ad.getClickArea()
    }

    override fun setClickArea(isClickAreaEnable: Boolean) {
        // With no ui section, the safe call skips the assignment and nothing is stored. Otherwise
        // true stores 1 and false stores 0.
        ad.getAdInfo().ui?.clickArea = if (isClickAreaEnable) {
            1
        } else {
            0
        }
    }

    override fun getPodcastAdTag(): TMETagMsg? {
        return ad.getPodcastAdTag()
    }

    override fun getVideoLastFrameBitmap(): Bitmap? {
        return ad.getVideoLastFrameBitmap()
    }

    override fun getTimelineComponentInfo(): java.util.ArrayList<TMETimelineComponentInfo>? =
        ad.getTimelineComponentInfo()

    override fun showSmallBanner(): Boolean = ad.showSmallBanner()

    override fun getRewardText(): String? = ad.getRewardText()

    override fun getRewardDuration(): Int {
        return ad.getRewardDuration()
    }

    override fun getFinishedRewardText(): String? {
        return ad.getFinishedRewardText()
    }

    override fun getFinishedRewardToast(): String? {
        return ad.getFinishedRewardToast()
    }

    override fun getRewardTitle(): String? {
        return ad.getRewardTitle()
    }

    override fun enableClose(): Boolean = ad.enableClose()

    override fun getForecastTxt(): String? {
        return ad.getForecastTxt()
    }

    override fun getForecastBtnTxt(): String? {
        return ad.getForecastBtnTxt()
    }

    override fun needShowForecast(): Boolean = ad.needShowForecast()

    override fun getVideoClickArea(): Int? {
        return ad.getVideoClickArea()
    }

    override fun isVipEarningModeAd(): Boolean {
        return ad.isVipEarningModeAd()
    }

    override fun isLowThresholdAd(): Boolean {
        return try {
            val customParam = ad.getAdInfo().customParam
            // A null or empty customParam gives false. Otherwise it is parsed as a JSON object,
            // and only ad_type equal to 1 gives true. For example, {"ad_type":1} gives true, a
            // missing key defaults to 0 and gives false, and text that is not a JSON object is
            // caught and gives false.
            if (customParam.isNullOrEmpty()) {
                false
            } else {
                JSONObject(customParam).optInt("ad_type", 0) == 1
            }
        } catch (t: Throwable) {
            Logger.errorWithThrowable("BaseNativeAdAsset", "isLowThresholdAd, error: ", t)
            false
        }
    }

    /**
     * Both ad and the host must allow the mark. The host's showAdLogo defaults to true.
     */
    override fun isShowAdMark(): Boolean = ad.isShowAdMark() && params.getBoolean("showAdLogo", true)

    override fun getVoiceMuteShow(): Boolean = ad.getVoiceMuteShow()

    override fun getForecastDuration(): Int? {
        return ad.getForecastDuration()
    }

    override fun getImageAdDisplayTime(): Int = ad.getImageAdDisplayTime()

    override fun getImageTxtClickRewardTime(): Int = ad.getImageTxtClickRewardTime()

    override fun getRewardTime(): Int = ad.getRewardTime()

    override fun isTimeValid(): Boolean = ad.isTimeValid()

    override fun setFeedRankPosition(position: Int) {
        // The feed positions are written straight into the ad info, unlike setFeedIndex, which
        // goes through ad.
        ad.getAdInfo().feedRankPos = position
    }

    override fun setFeedExpPosition(position: Int) {
        ad.getAdInfo().feedExpPos = position
    }

    override fun setFeedClientPosition(position: Int) {
        ad.getAdInfo().feedClientPos = position
    }

    override fun setFeedIndex(index: Int) {
        ad.setFeedIndex(index)
    }

    override fun buildAdCardCardDelegate(): AdCardDelegate? = ad.buildAdCardCardDelegate()

    override fun buildMadPlayTrackHandler(): VideoPlayTracker =
        ad.buildMadPlayTrackHandler()

    /**
     * 落地页返回时，把视频静音状态回传给宿主
     * @param intent Intent
     */
    override fun processCallBackMap(intent: Intent?) {
        var callBackMap: MutableMap<String, Any>? = null
        try {
            // Only the key_landing_page_video_muted value from the ad_video bundle is forwarded.
            // With no intent, no bundle or no such value, callBackMap stays null and the host is
            // not called.
            val bundle = intent?.getBundleExtra("ad_video")
            val videoMuted = bundle?.get("key_landing_page_video_muted")
            val map = hashMapOf<String, Any>()
            Logger.debug("BaseNativeAdAsset", "processCallBackMap $videoMuted $bundle")
            videoMuted?.run {
                map["key_landing_page_video_muted"] = this
                callBackMap = map
            }
        } catch (e: Exception) {
            Logger.error("BaseNativeAdAsset", "processCallBackMap error:${e.message}")
        }
        // The host callback runs outside the try, so only the reading of the intent is guarded.
        // The callback receives the ad id together with the map.
        callBackMap?.let {
            listenerAdapter.extCallBack?.videoPlayCallBack(ad.getAdId(), it)
        }
    }

    /**
     * 释放ad
     */
    override fun release() {
        // params is cleared right away on the calling thread. Listener and click cleanup runs
        // later through ViewUtils.runOnMainThread.
        ViewUtils.post(BaseNativeAdAssetRunnable(this))
        Logger.info("Params", "Params release")
        params.map.clear()
        ViewUtils.runOnMainThread {
            // 置空使用的listenerAdapter
            Logger.info("TMENativeAdListenerAdapter", "release")
            // After these assignments the forwarder holds none of the host's listeners or
            // callbacks.
            listenerAdapter.videoListener = null
            listenerAdapter.preloadListener = null
            listenerAdapter.nativeListener = null
            listenerAdapter.downloadListener = null
            listenerAdapter.extCallBack = null
            Logger.info("BaseNativeAdAsset", "clearClickListener")
            // 清空点击注册的事件
            clickViewList?.forEach {
                // Click handlers on both cached lists are removed and the views made non-clickable
                // before the lists are dropped.
                it.setOnClickListener(null)
                it.isClickable = false
            }
            clickViewList = null
            creativeViewList?.forEach {
                it.setOnClickListener(null)
                it.isClickable = false
            }
            creativeViewList = null
            // ad is released last, after the forwarder and the cached views have been detached
            // from host code.
            ad.release()
        }
    }
}
