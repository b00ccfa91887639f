package com.norratra.ad.adapter.madams.splash

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qq.e.comm.pi.ITangramDecoderPlayer
import com.qq.e.tg.splash.TGSplashAD
import com.norratra.ad.adapter.ams.AMSSplashAdapter
import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.common.video.VideoView2
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.operation.splash.OperationSplashRecord
import com.norratra.ad.operation.splash.store.ConfigStore
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The operation splash's adapter base: it holds the MAD and AMS child adapters, the listener and
 * the position, the fetch state (record, timeout, shown flag, chosen type) and the views the host
 * sets for the splash, which TMEOperationSplashAD forwards here. The expert adapter chooses
 * between MAD, live and AMS; the plain forwards go to the adapter of the chosen type.
 */
abstract class OperBaseSplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    AdAdapter(context, entry, params) {

    var madSplashAdapter: MADBaseSplashAdapter? = null
    var amsSplashAdapter: AMSSplashAdapter? = null

    /** The TME position id as a number; 0 when it is missing or not numeric. */
    val tmePosId: Long
        get() = adnEntry.tmePosId?.toLongOrNull() ?: 0L

    val amsPosId: String
        get() = adnEntry.amsPosId ?: adnEntry.placementId

    var operationSplashConfig: OperationSplashConfig? = null
    val operationSplashRecord = OperationSplashRecord()

    /** When the current fetch started (ms). */
    var recordTime: Long = 0L
    var fetchAdTimestampStart: Long = 0L
    var mFetchType: Int = 0
    var mFetchDelay: Int = 0
    var splashShowType: SplashShowType = SplashShowType.NO_AD
    var showActionCause: String? = null

    /** Set once the fetch timed out: later results are dropped. */
    val timeout = AtomicBoolean(false)
    val isShown = AtomicBoolean(false)

    /** Whether a filled ad has expired (set by the ad-proxy fill). */
    var isExpired: (() -> Boolean)? = null
    val pollActionInfo = ActionInfo()
    var pluginInstallRet: Int = 0
    var splashImpl: SplashImpl? = null
    var activity: Activity? = null
    lateinit var adContainer: ViewGroup
    var bottomView: View? = null

    // The host's views and settings for the splash.
    private val views = HashMap<String, Any>()
    private var customDecoderPlayer: ITangramDecoderPlayer? = null

    open fun setFetchDelay(fetchDelay: Int) {
        mFetchDelay = fetchDelay
    }

    open fun setTags(tags: MutableMap<String, String>) {}

    /** Starts a fetch: marks when it began. */
    open fun fetchAdOnly() {
        fetchAdTimestampStart = SystemClock.elapsedRealtime()
        isShown.set(false)
    }

    /** Shows the fetched splash in the container. */
    open fun showAd(container: ViewGroup, extras: HashMap<String, Any?>?) {
        adContainer = container
        activity = container.context as? Activity
        isShown.set(true)
    }

    fun triggerShowAd(container: ViewGroup, extras: HashMap<String, out Any?>?) {
        showAd(container, extras?.let { HashMap<String, Any?>(it) })
    }

    open fun showCustomSplash() {
        isShown.set(true)
    }

    /** Ends the shown splash after its time, or at once when it is not to be shown. */
    fun countDown(immediately: Boolean, info: ActionInfo? = null) {
        if (info != null) {
            pollActionInfo.errCode = info.errCode
            pollActionInfo.errMsg = info.errMsg
        }
        val wait = if (immediately) 0L else operationSplashRecord.maxWaitTime * 1000L
        val end = Runnable { onAdEvent(com.norratra.ad.core.model.AdEvent(com.norratra.ad.core.model.AdEvent.Builder(1))) }
        if (wait <= 0L) end.run() else if (::adContainer.isInitialized) adContainer.postDelayed(end, wait)
    }

    /** An ad-proxy fill arrived: marks the record as loaded. */
    fun onAdLoaded() {
        Logger2.debug(TAG, "onAdLoaded ${adnEntry.tmePosId}")
    }

    fun clearRes() {
        if (::adContainer.isInitialized) adContainer.removeAllViews()
        splashImpl?.destroy()
        bottomView = null
    }

    /** A click on a MAD splash's own view: passed on as a click event. */
    fun doMadCustomAction(action: String, actionCause: String) {
        Logger2.debug(TAG, "doMadCustomAction $action $actionCause")
        madSplashAdapter?.actionClick(0)
    }

    fun reportFetchAdFail(isAms: Boolean, adInfo: AdInfo?) {
        Logger2.info(TAG, "reportFetchAdFail ams:$isAms ad:${adInfo?.base?.cl} ${pollActionInfo.errCode} ${pollActionInfo.errMsg}")
    }

    fun reportNotifyBiddingLoss(adInfo: AdInfo, code: Int, msg: String) {
        Logger2.info(TAG, "reportNotifyBiddingLoss ad:${adInfo.base?.cl} $code $msg")
    }

    // ---- the host's views, forwarded by TMEOperationSplashAD ----
    fun setNeedSplashButtonGuideView(need: Boolean) { views["needSplashButtonGuideView"] = need }
    fun setSplashButtonGuideViewHeight(height: Int) { views["splashButtonGuideViewHeight"] = height }
    fun setPlatFromMargin(topMargin: Int, leftMargin: Int) { views["platFromMargin"] = Pair(topMargin, leftMargin) }
    fun setLimitAdView(view: View) { views["limitAdView"] = view }
    fun setFloatView(view: View) { views["floatView"] = view }
    fun setVipEarningLayoutParams(layoutParams: FrameLayout.LayoutParams) { views["vipEarningLayoutParams"] = layoutParams }
    fun setAdLogoLayoutParams(layoutParams: FrameLayout.LayoutParams) { views["adLogoLayoutParams"] = layoutParams }
    fun setVideoView(videoView: VideoView2, isAutoPlay: Boolean) { views["videoView"] = videoView; views["videoAutoPlay"] = isAutoPlay }
    fun setSkipView(view: View) { views["skipView"] = view }
    fun setPureSkipView(view: View) { views["pureSkipView"] = view }
    fun setCustomDecoderPlayer(player: ITangramDecoderPlayer) { customDecoderPlayer = player }
    fun setAdLogoView(view: View) { views["adLogoView"] = view }
    fun setNeedUseCustomFloatViewPosition(need: Boolean) { views["needUseCustomFloatViewPosition"] = need }
    fun setAppLogoYOffset(offsetY: Int) { views["appLogoYOffset"] = offsetY }
    fun setVolumeIcon(on: View, off: View) { views["volumeIcon"] = Pair(on, off) }
    fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) { views["volumeIconMargin"] = Pair(topMargin, leftMargin) }
    fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) { views["volumeIconEasterEggMargin"] = Pair(topMargin, leftMargin) }
    fun setEasterEggVolumeIcon(on: View, off: View) { views["easterEggVolumeIcon"] = Pair(on, off) }
    fun setBottomSafeAreaHeight(height: Int) { views["bottomSafeAreaHeight"] = height }
    fun setOneShotFocusViewRect(rect: Rect) { views["oneShotFocusViewRect"] = rect }
    fun setPreloadView(view: View) { views["preloadView"] = view }

    /** A host view or setting set above, by its name; null when the host set none. */
    fun getHostView(name: String): Any? = views[name]

    fun doRecycleSplashCustomView() {
        views.clear()
        customDecoderPlayer = null
    }

    // ---- the chosen ad ----
    fun getCustomParam(): String? = madSplashAdapter?.getShowAdInfo()?.customParam

    fun getOneshotCoverImageUrl(): String? = madSplashAdapter?.getShowAdInfo()?.ui?.img

    fun getOneshotCoverImagePath(): String? =
        getOneshotCoverImageUrl()?.let { com.norratra.ad.util.FileUtils2.getOperationFilePath(it) }

    fun getOneshotCoverImage(options: BitmapFactory.Options): Bitmap? =
        getOneshotCoverImagePath()?.let { BitmapFactory.decodeFile(it, options) }

    /** Whether the splash video starts muted (the position's config). */
    fun getInitVideoMute(): Boolean = operationSplashConfig?.isMutePlay ?: true

    fun isJoinAd(): Boolean = false

    fun actionClick(clickPos: Int) {
        if (splashShowType == SplashShowType.AMS) amsSplashAdapter?.actionClick(clickPos)
        else madSplashAdapter?.actionClick(clickPos)
    }

    fun actionClose() {
        if (splashShowType == SplashShowType.AMS) amsSplashAdapter?.actionClose()
        else madSplashAdapter?.actionClose()
    }

    fun callAdClick(actionEntity: Int?, extraMsg: String?, customLandingPage: String?, useSchemeHandlerProxy: Boolean?) {
        Logger2.debug(TAG, "callAdClick $actionEntity $extraMsg $customLandingPage $useSchemeHandlerProxy")
        actionClick(actionEntity ?: 0)
    }

    fun reportLinkEvent(reportParam: TGSplashAD.ReportParams) {
        amsSplashAdapter?.reportLinkEvent(reportParam)
    }

    fun reportJoinAdCost(code: Int) {
        Logger2.debug(TAG, "reportJoinAdCost $code")
    }

    fun reportExpose(isStrict: Boolean) {
        madSplashAdapter?.reportExpose(isStrict)
    }

    fun reportNoUseSplashReason(reason: Int) {
        Logger2.info(TAG, "reportNoUseSplashReason $reason")
    }

    fun exposureJoinAd(view: View, gap: Long) {
        Logger2.debug(TAG, "exposureJoinAd $gap")
    }

    companion object {
        private const val TAG = "OperBaseSplashAdapter"

        /** The bottom bar's height (dp) under a splash that leaves room for it. */
        const val SCREEN_SMALL_HEIGHT = 110f

        /** The ad-proxy providers: an AMS order passed through, a video rendered one. */
        const val ORIGIN_AMS = "ams"
        const val ORIGIN_VIDEO = "video"

        private val featureStore by lazy { ConfigStore() }

        /** Records that the user has seen the feature splash of the given page. */
        fun recordFeatureSplashShowed(page: String) {
            featureStore.put("feature_splash_showed_$page", true)
        }
    }
}
