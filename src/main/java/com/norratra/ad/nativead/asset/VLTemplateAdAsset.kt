/*
 * Binds an ad to a template-rendered view and turns the events that view posts back into SDK
 * actions. bindAdView stores the params and container, reports view exposure, converts adInfo into
 * template data and asks vlRenderManager to show it with this asset as the listener. The renderer
 * then calls onEvent with an event name and JSON params. Clicks go through handleClickParams to
 * AdActionHandler on the main thread, while exposures, custom actions and video watch time go to
 * MadReportManager. Visibility, scroll and host-posted events are forwarded to the render view,
 * and a failed "showCheck" triggers one re-render guarded by shouldRetry.
 */
package com.norratra.ad.nativead.asset

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.init.AdEventListener
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.e.vectorlayout.VLUtil
import com.norratra.ad.integration.TMEAdTool
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.adload.AdImage
import com.norratra.ad.ams.exposure.AdActionHandler
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.model.VideoSeeInfo2
import com.norratra.ad.nativecache.AdEventCallback
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject

/**
 * VLTemplate广告对象
 * @param adInfo 广告信息
 */
class VLTemplateAdAsset(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
        BaseAdAsset(adInfo, specificationId, horizontal), AdEventListener {

    /**
     * Guards the re-render in "showCheck". It starts true and is set false before the retry, and
     * this class never sets it back to true, so a failed check re-renders once at most. It is
     * volatile so that a write on one thread is seen by a later onEvent call on another.
     */
    @JvmField
    @Volatile
    var shouldRetry: Boolean = true

    override fun bindAdView(
        container: ViewGroup,
        clickableViews: List<View>?,
        creativeViews: List<View>?,
        params: Params
    ) {
        // Both fields must be set before rendering, because onEvent later reads adContainer for
        // the shake visibility check, the skip post and the retry.
        this.adParams = params
        this.adContainer = container

        // Marks the ad info as template-rendered before it is reported and converted.
        adInfo.useVL = true
        reportViewExposure(params, container)

        val adData = VLUtil.convertAdToVLData(adInfo)
        // If vlRenderManager is null, nothing is shown and no error is raised here.
        vlRenderManager?.showVLView(container, adData, this)
    }

    override fun handleClick(view: View, type: String): Boolean {
        // VLTemplate样式不走这里处理
        return false
    }

    /**
     * Reads the click description posted by the template, where a missing int reads as 0 and a
     * missing string as "". A click is acted on only when the ad's clickArea is nonzero
     * (midcardClickArea when view_type is "midcard") or view_tag is 1000. For example, clickArea 0
     * with view_tag 5 is dropped silently. Errors raised directly in this method are logged and
     * swallowed.
     */
    fun handleClickParams(clickParams: JSONObject) {
        try{
            val clickPos = clickParams.optInt("click_pos")
            val clickType = clickParams.optInt("click_type")
            val actionEntity = clickParams.optInt("action_entity")
            val actionCause = clickParams.optString("action_cause")
            val extraMessage = clickParams.optString("extra_msg")
            val viewTag = clickParams.optInt("view_tag")
            val viewType = clickParams.optString("view_type")
            val clickEnable = when (viewType) {
                "midcard" -> (adInfo.ui?.midcardClickArea ?: 0) != 0 || viewTag == 1000
                else -> (adInfo.ui?.clickArea ?: 0) != 0 || viewTag == 1000
            }

            if (clickEnable) {
                // The action handler runs on the main thread, and its result is passed to
                // adListener.onAdClickType.
                ViewUtils.runOnMainThread {
                    // The context comes from TmeAdsCore.appContext and falls back to
                    // SdkEnv.getContext(); if that throws, an IllegalStateException is raised
                    // instead. skipIntercept is 1 and isBackupUrl is true only when action_entity
                    // is 46; otherwise they are null and false.
                    AdActionHandler.handleClick(
                            TmeAdsCore.appContext ?: kotlin.runCatching {
                                SdkEnv.getContext()
                            }.getOrElse {
                                throw IllegalStateException("sdk not init. context is null")
                            },
                            adInfo,
                            clickPos = clickPos,
                            actionType = clickType,
                            actionCause = "vl_$actionCause",
                            actionEntity = actionEntity,
                            extraMsg = extraMessage,
                            skipIntercept = if (actionEntity == 46) 1 else null,
                            isBackupUrl = actionEntity == 46,
                            jumpListener = jumpListener
                    ).let { actionHandlerResult ->
                        adListener?.onAdClickType(actionHandlerResult)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger2.error("VLTemplateAdAssetImpl", "error:$e")
        }
    }

    override fun prepareMedia(
        mediaContainer: ViewGroup,
        tmeMediaOption: TMEMediaOption,
        listener: AdEventCallback
    ) {
    }

    override fun getADType(): NativeAdType = NativeAdType.VL_TEMPLATE_TYPE

    override fun notifyVisibilityChanged(visible: Boolean) {
        // Both calls are null-safe, so either target may be absent; mediaView also receives a
        // second argument of 1.
        mediaView?.notifyVisibilityChanged(visible, 1)

        vlRenderManager?.renderView?.notifyVisibilityChanged(visible)
    }

    override fun notifyOnScrolled(dx: Int, dy: Int) {
        vlRenderManager?.renderView?.notifyOnScrolled(dx, dy)
    }

    /**
     * Unknown event names are only logged as warnings.
     */
    override fun onEvent(event: String, params: JSONObject) {
        Logger2.info("VLTemplateAdAssetImpl", "onEvent, event:$event, params:$params")

        when (event) {
            "click", "shakeClick" -> {
                // 处理震动
                if (event == "shakeClick") {
                    // With no container, visibility defaults to true, so the shake still counts.
                    // Otherwise the container must pass the strict check at 0.5f, and an invisible
                    // shake returns before any vibration or click.
                    val isVisible = adContainer?.let {
                        TMEAdTool.isViewStrictVisible(it, 0.5f, adInfo.posId)
                    } ?: true

                    Logger2.info("VLTemplateAdAssetImpl", "shake click visible:$isVisible")
                    if (!isVisible) {
                        return
                    }

                    try {
                        // A missing context throws here and is caught by the outer catch, so the
                        // vibration is skipped but handleClickParams still runs.
                        val context = TmeAdsCore.appContext ?: kotlin.runCatching {
                            SdkEnv.getContext()
                        }.getOrElse {
                            throw IllegalStateException("sdk not init. context is null")
                        }
                        // 震动一次，时长200ms
                        try {
                            val vibrator = context.applicationContext.getSystemService("vibrator") as Vibrator?
                            if (vibrator != null) {
                                // API 26 and later uses VibrationEffect with amplitude -1, the
                                // platform default amplitude; older versions use the plain
                                // duration overload.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    vibrator.vibrate(VibrationEffect.createOneShot(200L, -1))
                                } else {
                                    vibrator.vibrate(200L)
                                }
                            }
                        } catch (e: Throwable) {
                            Logger2.errorWithThrowable("TMEVibrator", "vibrate error", e)
                        }
                    } catch (e: Exception) {
                        Logger2.error("VLTemplateAdAssetImpl", e.message.toString())
                    }
                }

                // Plain clicks and visible shake clicks both end here.
                handleClickParams(params)
            }
            "expose" -> {
                val actionEntity = params.optInt("action_entity")
                val actionCause = params.optString("action_cause")
                val type = params.optInt("expose_type")
                val extraMsg = params.optString("extra_msg")
                // A missing expose_type reads as 0. When fromValue returns null, the exposure is
                // logged as an error and not reported.
                val exposeType = ExposeType.fromValue(type)

                if (exposeType != null) {
                    // Position values are always passed as 0, 0 for template exposures.
                    val exposeInfo = ExposeInfo(exposeType, 0, 0)
                    // The cause is prefixed with "vl_", the same as in the click and report paths.
                    MadReportManager.reportExposeWithCallback(adInfo, exposeInfo, "vl_$actionCause", actionEntity, extraMsg = extraMsg)
                } else {
                    Logger2.error("VLTemplateAdAssetImpl", "onEvent type error")
                }

            }
            "report" -> {
                val action = params.optString("action")
                val actionEntity = params.optInt("action_entity")
                val actionCause = params.optString("action_cause")
                val extraMsg = params.optString("extra_msg")
                val type = params.optInt("expose_type")

                // Unlike "expose", an unknown expose_type still reports the action, just with a
                // null exposeInfo.
                ExposeType.fromValue(type)?.let { exposeType ->
                    MadReportManager.reportCustomAction(
                        adInfo,
                        action,
                        "vl_$actionCause",
                        actionEntity,
                        exposeInfo = ExposeInfo(exposeType, 0, 0),
                        extraMsg = extraMsg
                    )
                } ?: let {
                    MadReportManager.reportCustomAction(
                        adInfo,
                        action,
                        "vl_$actionCause",
                        actionEntity,
                        exposeInfo = null,
                        extraMsg = extraMsg
                    )
                }
            }
            "skip" -> {
                // The close is posted to the container's view; with no container, the skip is
                // ignored.
                adContainer?.let {
                    ViewUtils.postToView(it) {
                        onCloseButtonClicked()
                    }
                }
            }
            "videoSeeTime" -> {
                // The whole params object is deserialized into VideoSeeInfo2, and a null result
                // skips the report.
                GsonUtils.fromJson(
                        params.toString(),
                        VideoSeeInfo2::class.java
                )?.let {
                    MadReportManager.reportVideoSee(adInfo, "video_see_time", it)
                }
            }
            "showCheck" -> {
                // getJSONObject throws a JSONException when "size" is missing, unlike the opt
                // calls. Nothing in onEvent catches it, so it reaches the caller.
                val sizeJson = params.getJSONObject("size")
                val height = sizeJson.optInt("height")
                val width = sizeJson.optInt("width")
                val isValid = params.optBoolean("check", false)

                if (isValid) {
                    MadReportManager.reportCustomAction(adInfo, "vl_showCheck")
                }

                // The layout size is passed to adExtCallBack whether or not the check passed.
                adExtCallBack?.onVlLayoutParams(width, height)

                // On the first failed check, shouldRetry goes from true to false, the data is
                // converted again, prepare is called, and the view is shown again on the main
                // thread. A second failure only reports the size.
                if (shouldRetry && !isValid) {
                    Logger2.info("VLTemplateAdAssetImpl", "retry, adMaterialId = ${adInfo.ui?.adMaterialId}")
                    shouldRetry = false
                    val adData = VLUtil.convertAdToVLData(adInfo)
                    vlRenderManager?.prepare(adData)
                    ViewUtils.runOnMainThread {
                        adContainer?.let {
                            vlRenderManager?.showVLView(it, adData, this)
                        }
                    }
                }
            }
            else -> Logger2.warn("VLTemplateAdAssetImpl", "onEvent, unsupported event: $event")
        }
    }

    /**
     * Nothing happens when needDowngrade is false. Otherwise the error code goes to adListener
     * and, as a string, to AdEventReporter.
     */
    override fun onDowngrade(needDowngrade: Boolean, errorCode: Int) {
        if (needDowngrade) {
            Logger2.error("VLTemplateAdAssetImpl", "vl error")
            adListener?.onAdError(
                errorCode,
                "vl error"
            )

            AdEventReporter.report(
                    "showErr",
                    adInfo,
                    extra = "vlstyle",
                value = errorCode.toString()
            )
        }
    }

    /**
     * The superclass handles the action first. Here, "notifyOnScrollStateChanged" expects args to
     * be an Int; a null or non-Int value makes the cast throw, and that error is logged.
     */
    override fun setCommonAction(action: String, args: Any?) {
        super.setCommonAction(action, args)
        when (action) {
            "notifyOnScrollStateChanged" -> {
                try {
                    (args as Int).let { scrollState ->
                        vlRenderManager?.renderView?.notifyOnScrollStateChanged(scrollState)
                    }
                } catch (e: Throwable) {
                    Logger2.error("VLTemplateAdAssetImpl", "parse scroll state error, e:${e.message}")
                }
            }
            else -> Unit
        }
    }

    /**
     * Each entry is added only when the chosen string is nonempty, and imgType defaults to 1. For
     * the "|" branch, "a|b" with only b cached yields [a, cached path of b], each with size 0x0;
     * other specifications give at most one image sized adWidth by adHeight.
     */
    override fun getImageList(): List<AdImage> {
        val imageList = mutableListOf<AdImage>()
        // 该规格的图片地址以“|”分隔，逐个优先取本地缓存
        if (specificationId == "6326862585576556599") {
            adInfo.ui?.img?.split("|")?.forEachIndexed { _, it ->
                FileUtils2.getImageCachePath(it).let { localPath ->
                    (if (FileUtils2.isFileExists(localPath)) localPath else it)
                }.let { url ->
                    if (url.isNotEmpty()) {
                        imageList.add(AdImage(width = 0, height = 0, imgUrl = url, imgType = adInfo.ui?.imgType ?: 1))
                    }
                }
            }
        } else {
            // A null img becomes "", so the cache lookup still runs; with no cached file, the url
            // is "" and the list stays empty.
            FileUtils2.getImageCachePath(adInfo.ui?.img ?: "").let { localPath ->
                (if (FileUtils2.isFileExists(localPath)) localPath else adInfo.ui?.img ?: "")
            }.let { url ->
                if (url.isNotEmpty()) {
                    imageList.add(
                        AdImage(
                            width = adWidth,
                            height = adHeight,
                            imgUrl = url,
                            imgType = adInfo.ui?.imgType ?: 1
                        )
                    )
                }
            }
        }
        return imageList
    }

    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
        // Events posted by the host go straight to the render view and are dropped when the
        // manager or view is null.
        vlRenderManager?.renderView?.vlEventPost(eventId, params)
    }

    override fun release() {
        super.release()
    }
}
