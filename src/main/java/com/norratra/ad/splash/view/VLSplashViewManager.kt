/*
 * Shows a splash ad rendered by a VLRenderManager and turns the renderer's callbacks into splash
 * callbacks, reports and clicks. Construction hides the native views, adds a full-size rootLayout
 * to the container and asks hostCallback to render into it with this object as the
 * AdEventListener. The slide view may then be added and measured to tell the renderer how far down
 * its top-right content must start. onDowngrade either tears down to block or falls back through
 * splashAdViewCallback, while onEvent sends each named event to the callback, MadReportManager or
 * AdActionHandler.
 */
package com.norratra.ad.splash.view

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.util.DisplayUtils
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.init.AdEventListener
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.core.getInt
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.ams.exposure.AdActionHandler
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.model.VideoSeeInfo2
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject

/**
 * startTime is the elapsedRealtime base for the vl_show cost. A positive offsetY replaces
 * measuring the slide view. block is the teardown run on a downgrade whose adSource is not 19.
 */
class VLSplashViewManager(
    private val context: Context,
    private val adInfo: AdInfo?,
    protected val container: ViewGroup,
    private var originView: View?,
    private var slideView: View?,
    private var placeholderView: View?,
    layoutParams: FrameLayout.LayoutParams?,
    index: Int,
    private val splashAdViewCallback: SplashAdCallback,
    private var infoView: View?,
    private val config: OperationSplashConfig,
    private val autoPlay: Boolean,
    private val startTime: Long,
    private val offsetY: Int,
    private val splashAdapter: SplashAdapter,
    private val adTimestamp: Long,
    private val isPlayPageLinked: Boolean?,
    private val hostCallback: VLRenderManager?,
    private val block: () -> Unit
) : AdEventListener{

    /**
     * Host for the rendered content. It is added with -1 (MATCH_PARENT) in both directions, and
     * its bottom margin is the only thing showVLView changes on it.
     */
    private val rootLayout = FrameLayout(context)

    init {
        originView?.visibility = View.GONE
        placeholderView?.visibility = View.GONE
        Logger2.debug("SplashViewManagerVLImpl", "show VLView begin")
        // rootLayout is added before the slide view, so the slide view, added later, comes after
        // it in the container's default child drawing order.
        container.addView(rootLayout, FrameLayout.LayoutParams(-1, -1))

        // Passing this as the listener routes the renderer's onEvent and onDowngrade here; with a
        // null hostCallback nothing is rendered.
        hostCallback?.showVLView(rootLayout, null, this)

        // The slide view shows only when needShowAppLogo is set. It is added and measured only if
        // it has no parent yet, so a view already attached never gets the height check and offsetY
        // is then never applied.
        slideView?.apply {
            visibility = if (config.needShowAppLogo) View.VISIBLE else View.GONE
            if (config.needShowAppLogo) {
                if (parent == null) {
                    container.addView(this)
                    // Posted 30 ms later, so the position is read after the add rather than in the
                    // same pass.
                    postDelayed(VLHeightCheckTask(this, this@VLSplashViewManager), 30)
                }
            }
        }
    }

    /**
     * Works out the top safe inset for the renderer. A positive offsetY wins and goes to
     * showVLView. Otherwise the first child's on-screen top plus its top margin is used: y 90 with
     * a 12 px margin gives 102. That value is sent only when it is above 0 and below half the
     * screen height, which is 1200 on a 2400 px screen.
     */
    private class VLHeightCheckTask(
        private val splashView: View,
        private val vlManager: VLSplashViewManager
    ) : Runnable {
        override fun run() {
            // 传递一个元素的距离左上角的距离
            var heightDis = -1
            val offsetYInner = vlManager.offsetY
            if (offsetYInner > 0) {
                vlManager.showVLView(offsetYInner)
            } else {
                // A slide view that is not a ViewGroup gets no inset at all.
                if (splashView is ViewGroup) {
                    val skipAndInfoLayout = splashView
                    val params = JSONObject()
                    val skipAndInfoAreaPoint = IntArray(2)
                    // With no child the point array is never filled, so heightDis is 0 and the
                    // check below sends nothing.
                    skipAndInfoLayout.getChildAt(0)?.let {
                        it.getLocationOnScreen(skipAndInfoAreaPoint)
                        val marginTop = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                        heightDis = skipAndInfoAreaPoint[1] + marginTop
                    } ?: kotlin.run {
                        heightDis = skipAndInfoAreaPoint[1]
                    }
                    Logger2.info("SplashViewManagerVLImpl", "showVLView, height: $heightDis")
                    val screenHeight = DisplayUtils2.getScreenHeight(vlManager.context)
                    if (heightDis > 0 && heightDis < screenHeight / 2) {
                        params.put("topRightSafeTop", DisplayUtils2.toDesignPx(TmeAdsCore.context, heightDis.toFloat()))
                        vlManager.hostCallback?.updateRenderParams(params)
                    }
                }
            }
        }
    }

    /**
     * A positive offset in the top half becomes topRightSafeTop. One at or below half the screen
     * lifts rootLayout by the distance to the screen bottom: a 2400 px screen with offset 2000
     * gives a 400 px bottom margin, and offset 2600 gives 0. Zero or negative offsets change
     * nothing.
     */
    fun showVLView(offsetYInner: Int) {
        val screenHeight = DisplayUtils.getRealScreenHeight(context)
        Logger2.info("SplashViewManagerVLImpl", "showVLView, offsetY: $offsetYInner")
        if (offsetYInner > 0 && offsetYInner < screenHeight/2) {
            val params = JSONObject()
            params.put("topRightSafeTop", DisplayUtils2.toDesignPx(TmeAdsCore.context, offsetYInner.toFloat()))
            hostCallback?.updateRenderParams(params)
        } else if (offsetYInner > 0) {
            val bottomDis = screenHeight - offsetYInner
            Logger2.info("SplashViewManagerVLImpl", "showVLView, screenHeight - offsetY: $bottomDis")
            (rootLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.bottomMargin = if (bottomDis > 0) {
                    bottomDis
                } else {
                    0
                }
            }
        }
    }

    override fun onDowngrade(needDowngrade: Boolean, vlErrorViewIsNull: Int) {
        Logger2.debug("SplashViewManagerVLImpl", "onDowngrade needDowngrade: $needDowngrade")
        // Result 0 marks a downgrade and 1 a normal show; the cost is measured from startTime on
        // the elapsedRealtime clock.
        PerformanceReporter.report {
            PerformanceInfo("vl_show").apply {
                setICostTime(SystemClock.elapsedRealtime() - startTime)
                setResult(if (needDowngrade) {
                    0
                } else {
                    1
                })
            }
        }
        // A downgrade for any source other than 19 clears the container and runs block on the
        // main thread, and returns without onFallback. Every other path stamps expoTime and calls
        // onFallback.
        if (needDowngrade) {
            if (adInfo?.base?.adSource != 19L) {
                container.post {
                    container.removeAllViews()
                    block.invoke()
                }
                return
            }
        }
        adInfo?.expoTime = System.currentTimeMillis()
        splashAdViewCallback.onFallback()
    }

    /**
     * Dispatches on the exact event name, and unknown names are only logged. Missing numeric
     * fields default to 0 and missing strings to empty.
     */
    override fun onEvent(event: String, params: JSONObject) {
        Logger2.info("SplashViewManagerVLImpl", "onEvent, event:$event, params:$params")
        when (event) {
            "timeDown" -> {
                val time = params.optInt("time", 0)*1000//service为s单位，统一ms单位
                splashAdViewCallback.onCountDown(time)
            }
            "videoStart" -> {
                splashAdViewCallback.onVideoStart()
            }
            "expose" -> {
                // STRICT exposures go through the splash callback, and LOOSE ones are reported
                // here directly with source vl_expose. Any other type is ignored, and any
                // exception in this branch is dropped.
                try {
                    val exposeType = params.optInt("expose_type", 0)
                    val actionEntity = params.optInt("action_entity", 0)
                    // When extra_msg is present, optJSONObject returns the object held inside
                    // params, so action_cause is written into params itself; otherwise a new
                    // object is used.
                    val extraMsg = (params.optJSONObject("extra_msg") ?: JSONObject()).apply {
                        put("action_cause", "vl_expose")
                    }
                    when {
                        ExposeType.STRICT.value == exposeType -> {
                            splashAdViewCallback.onExpose(actionEntity, null, extraMsg.toString())
                        }
                        ExposeType.LOOSE.value == exposeType -> {
                            adInfo?.run {
                                MadReportManager.reportExposeWithCallback(
                                    adInfo = this,
                                    expoInfo = ExposeInfo(ExposeType.LOOSE, 0, 1),
                                    eventSource = "vl_expose",
                                    autoPlay = autoPlay,
                                    isRetry = false,
                                    extraMsg = extraMsg.toString()
                                )
                            }
                        }
                    }
                } catch (e: Throwable) {
                }
            }
            "finish" -> {
                // finish closes with 0, and skip closes with 1 after onSkip. Both release the
                // renderer only after the close callback.
                splashAdViewCallback.onClose(0)
                hostCallback?.release()
            }
            "report" -> {
                // A blank action is reported as unusual. The source is vl_ plus action_cause, or
                // just vl_ when action_cause is missing.
                val egAction = params.optString("action")
                val actionEntity = params.optInt("action_entity")
                val extraMsg = params.optJSONObject("extra_msg")?.toString()
                val actionCause = params.optString("action_cause", "")
                adInfo?.run {
                    MadReportManager.reportCustomAction(
                        adInfo = this,
                        action = if (egAction.isNullOrBlank()) "unusual" else egAction,
                        source = "vl_$actionCause",
                        entity = actionEntity,
                        extraMsg = extraMsg
                    )
                }
            }
            "videoComplete" -> splashAdViewCallback.onVideoComplete(0)
            "skip" -> {
                splashAdViewCallback.onSkip()
                splashAdViewCallback.onClose(1)
                hostCallback?.release()
            }
            "click" -> {
                // This only logs; the click is still handled below, with the flag passed on to
                // handleClick.
                if (isPlayPageLinked == true) {
                    Logger2.info("SplashViewManagerVLImpl", "播放页联动，不需要跳转落地页")
                }
                val clickPos = params.optInt("click_pos", 0)
                val clickType = params.optInt("click_type", 0)
                val actionEntity = params.optInt("action_entity", 0)
                val actionCause = params.optString("action_cause", "")
                val feedsIndex = params.optInt("feeds_index", 0)
                val customSchema = params.optString("custom_schema", "")
                val customWxapp = params.optString("custom_wxapp", "")
                val customH5 = params.optString("custom_h5", "")
                val customPackage = params.optString("custom_package", "")
                val extraMsg = params.optJSONObject("extra_msg")?.toString()
                // Event 7 is always sent. Event 9, carrying handleClick's result, is sent only
                // when adInfo is non-null.
                splashAdapter.onAdEvent(AdEvent(AdEvent.Builder(7)))
                adInfo?.run {
                    // Non-empty custom_* values overwrite the ad's landing page fields before
                    // handleClick reads them. The changes stay on adInfo.
                    if (customSchema.isNotEmpty()) landingPage?.customizedInvokeUrl =
                        customSchema
                    if (customWxapp.isNotEmpty()) landingPage?.wxappPath = customWxapp
                    if (customH5.isNotEmpty()) landingPage?.landingPage =
                        customH5
                    if (customPackage.isNotEmpty()) landingPage?.pkgName =
                        customPackage
                    // Uses the SDK-wide context rather than the constructor's context.
                    val realContext = TmeAdsCore.context
                    val ret = AdActionHandler.handleClick(
                        context = realContext,
                        adInfo = this,
                        clickPos = clickPos,
                        actionEntity = actionEntity,
                        areaControl = true,
                        canSkipDialog = autoPlay,
                        fromVl = true,
                        actionType = clickType,
                        feedsIndex = feedsIndex,
                        clickIsProcessed = "duanju" == "kwmusic",
                        memberLevel = splashAdapter.params.getInt("member_level").toLong(),
                        adTimestamp = adTimestamp,
                        extraMsg = extraMsg,
                        actionCause = "vl_$actionCause",
                        isPlayPageLinked = isPlayPageLinked == true
                    )
                    splashAdapter.onAdEvent(
                        AdEvent(AdEvent.Builder(9)
                            .put("param", ret))
                    )
                }
            }
            "muteChange" -> splashAdViewCallback.onMuteChange(params.optBoolean("muted"))
            "videoSeeTime" -> {
                adInfo?.run {
                    // The whole params object is parsed as VideoSeeInfo2. Nothing is reported
                    // without adInfo or when parsing returns null.
                    GsonUtils.fromJson<VideoSeeInfo2>(params.toString(), VideoSeeInfo2::class.java)?.let { seeInfo ->
                        MadReportManager.reportVideoSee(
                            this,
                            "video_see_time",
                            seeInfo,
                        )
                    }
                }
            }
            "customActionToApp" -> {
                Logger2.debug("SplashViewManagerVLImpl", "share $params")
                // params goes to the host app unchanged.
                splashAdViewCallback.onCustomAction(params)
            }
            else -> {
                Logger2.warn("SplashViewManagerVLImpl", "onEvent, unsupported event: $event")
            }
        }
    }
}
