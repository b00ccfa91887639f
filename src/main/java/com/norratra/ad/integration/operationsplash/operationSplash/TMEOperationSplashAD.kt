/*
 * Wraps a splash ad adapter for one placement. Construction copies the load parameters, adds
 * fetch-delay settings taken from OperationSplashConfig, builds an OperExpertSplashAdapter and
 * records the fetch. Adapter events arrive as numbered AdEvent types in operateListener. It turns
 * each one into a TMEOperSplashAdListener call, updates show counters and timestamps, and then
 * reports a fetch result type through postOnOperateDone. Callers set views and layout through
 * setters, then call fetchAdOnly and showAd. All of these forward to the adapter created in init.
 * RewardCallback receives the reward outcomes passed on by type 12.
 */
package com.norratra.ad.integration.operationsplash.operationSplash

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qq.e.comm.pi.ITangramDecoderPlayer
import com.qq.e.tg.splash.SplashOrder
import com.qq.e.tg.splash.TGSplashAD
import com.norratra.ad.adapter.madams.splash.OperBaseSplashAdapter
import com.norratra.ad.adapter.madams.splash.OperExpertSplashAdapter
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.cache.SplashCache
import com.norratra.ad.c.d.frequency.FrequencyManager
import com.norratra.ad.common.video.VideoView2
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.AdListener
import com.norratra.ad.init.Params
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener
import com.norratra.ad.integration.operationsplash.preload.TMEOperationSplashPreloader
import com.norratra.ad.operationsplash.listener.SplashAdListenerForwarder
import com.norratra.ad.log.AdLoggers
import com.norratra.ad.log.Logger2
import com.norratra.ad.support.record.SplashTimeRecorder
import com.norratra.ad.support.stat.SplashFetchRecorder
import com.norratra.ad.util.FileUtils2
import org.json.JSONException
import org.json.JSONObject

/**
 * 运营开屏广告类
 */
class TMEOperationSplashAD(
        val context: Context, val amsAppId: String, val amsPosId: String, val tmePosId: String,
        private var adListener: TMEOperSplashAdListener?,
        val fetchDelay: Int,
        val params: LoadAdParams) {
    /**
     * Assigned once in init and never reassigned. Every public setter, getter and report method
     * delegates to it.
     */
    private lateinit var operateAdapter: OperBaseSplashAdapter
    /**
     * Assigned inside firstFetchDelay during init. It holds the per-position timeouts and delays
     * read there.
     */
    private lateinit var splashConfig: OperationSplashConfig
    /**
     * Declared before init, so it is already built when init registers it with the adapter.
     */
    private val operateListener = object : AdListener {
        override fun onAdEvent(event: AdEvent) {
            // Each event runs its type's branch and then falls through to postOnOperateDone.
            // Unlisted types call no listener method but still reach that call.
            when (event.type) {
                1 -> {
                    adListener?.onADDismissed()
                }
                2 -> {

                    // The present event is forwarded first. Today's reward show counter is then
                    // bumped only while FrequencyManager.enabled is set, and RewardCallback clears
                    // that flag after a claim result.
                    adListener?.onADPresent()
                    // 记录今日奖励展示次数
                    if (FrequencyManager.enabled) {
                        SplashCache.increase("key_reward_today_show_times")
                    }
                    // 冷开展示时间
                    val hotStart = params.getBoolean("hot_start", false)
                    // The general show time is written on every present event, the cold one only on a cold start.
                    SplashTimeRecorder.lastSplashShowTime = AdTimeUtils.getCurrentTime()
                    // hot_start is read from the load params and defaults to false, so a missing
                    // flag counts as a cold start and writes lastColdSplashShowTime.
                    if (!hotStart) {
                        SplashTimeRecorder.store.putLong("lastColdSplashShowTime", AdTimeUtils.getCurrentTime())
                    }
                }
                3 -> {
                    // The tick value is read as a Long under "param", and is 0 when absent.
                    adListener?.onADTick(event.params.getLong("param", 0))
                }
                4 -> {
                    adListener?.onADSkip()
                }
                5 -> {
                    adListener?.onADExposure()
                }
                6 -> {
                    // AdFetchInfo is built from the whole event. The same event later supplies
                    // splash_type and fetch_type to postOnOperateDone.
                    adListener?.onADFetch(AdFetchInfo(event))
                }
                7 -> {
                    adListener?.onADClicked()
                }
                8 -> {
                    val errorMsg = event.params.getString("param", "")
                    // Errors always use code -1 with the event's message, or an empty message if
                    // none was sent. postOnOperateDone then reports NO_AD for this type as well.
                    adListener?.onNoAD(AdError(-1, errorMsg))
                }
                9 -> {
                    val param = event.params.getInt("param", 0)
                    // Unlike type 7, this click carries an Int position, which is 0 when missing.
                    adListener?.onADClicked(param)
                }
                10 -> {
                    if (amsPosId.isEmpty()) {
                        Logger2.debug(TAG, "onADFetchWithResult posId error")
                        // This returns from onAdEvent itself, so postOnOperateDone is skipped for
                        // this event.
                        return
                    }
                    // Safe cast: a missing or differently typed value reaches the listener as
                    // null.
                    val splashOrder = event.params.get("splashOrder") as? SplashOrder

                    adListener?.onADFetchWithResult(splashOrder)
                }
                11 -> {
                    // Unlike the safe cast at type 10, a value that is not a JSONObject throws
                    // ClassCastException here. Only null is tolerated, and it is then skipped.
                    val obj = event.params.get("vlParam") as JSONObject?
                    Logger2.debug(TAG, "VL 层传递的数据 : $obj")
                    if (obj != null) {
                        adListener?.onAdCustomAction(obj)
                    }
                }
                12 -> {
                    val obj = event.params.get("vlParam") as JSONObject?
                    Logger2.debug(TAG, "onADReward, extraParams: $obj")
                    // The payload may be null and is passed on anyway. The shared RewardCallback
                    // instance records a successful claim.
                    adListener?.onReward(obj, RewardCallback.instance)
                }
                13 -> {
                    // true 静音， false 不静音
                    val param = event.params.getBoolean("param")
                    adListener?.onMuteChange(param)

                }
            }
            postOnOperateDone(event)
        }
    }

    init {
        // Everything the adapter reads comes from this Params. hot_start is read from both this
        // copy and the constructor params.
        val expertProxyState = Params()
        // Wrapped before anything else, so adapter callbacks go through the forwarder together
        // with tmePosId. setAdListener later replaces the wrapper itself.
        adListener = SplashAdListenerForwarder(adListener, tmePosId)
        // Null values are dropped first, so the !! unwrap cannot fail.
        expertProxyState.putAll(params.params.filterValues { it != null }.mapValues { it.value!! })

        val adNetworkEntry = AdNetworkEntry("MADAMS", amsAppId, amsPosId, true, 0, 0)
        adNetworkEntry.tmePosId = tmePosId
        adNetworkEntry.amsPosId = amsPosId

        // Must run before the adapter is built, because it adds splashSelectRTB,
        // firstSplashHotLaunchenable and firstSplashFetchDelay to the state the adapter receives.
        setExtraAdParams(expertProxyState, tmePosId)
        // Expert流程初始化
        operateAdapter = OperExpertSplashAdapter(context, adNetworkEntry, expertProxyState)
        operateAdapter.init()

        (operateAdapter as OperExpertSplashAdapter).setAdListener(operateListener)
        // 记录公域开屏拉取
        SplashFetchRecorder.getInstance().record(tmePosId)
        // 记录开屏拉取次数
        SplashTimeRecorder.recordFetch()
    }

    private fun setExtraAdParams(expertProxyState: Params, tmePosId: String) {
        // A missing custom_param entry and a non-Boolean value both give false.
        val splashSelectRTB = (expertProxyState.getMap("custom_param")["splashSelectRTB"] as? Boolean)
                ?: false
        Logger2.debug(TAG, "splash splashSelectRTB $splashSelectRTB")
        firstFetchDelay(tmePosId, expertProxyState, splashSelectRTB)
    }

    /**
     * 设置预拉取延迟逻辑
     */
    private fun firstFetchDelay(posId: String, expertProxyState: Params, splashSelectRTB: Boolean) {
        // 时间拉取判断
        splashConfig = OperationSplashConfig(posId)
        // The config for this position is created just above, before its flags are copied into the
        // adapter state.
        expertProxyState.putBoolean("splashSelectRTB", splashSelectRTB)
        expertProxyState.putBoolean("firstSplashHotLaunchenable", splashConfig.firstSplashHotLaunchEnable)
        Logger2.info(TAG, "firstSplashHotLaunchEnable ${splashConfig.firstSplashHotLaunchEnable}")
        if ("duanju" != "kugou") {
            // A hot start with the hot-launch flag off calls setSplashFetchDelay(1, 0). Since 1 is
            // above 0, the stored delay is 0. Otherwise the warm or cold timeout is paired with
            // the configured first fetch delay.
            if (expertProxyState.getBoolean("hot_start", false)) {
                if (!splashConfig.firstSplashHotLaunchEnable) {
                    setSplashFetchDelay(1, 0, expertProxyState)
                } else {
                    setSplashFetchDelay(splashConfig.warmBootProcessTimeout, splashConfig.firstSplashFetchDelay, expertProxyState)
                }
            } else {
                setSplashFetchDelay(splashConfig.coldBootProcessTimeout, splashConfig.firstSplashFetchDelay, expertProxyState)
            }

            Logger2.info(TAG, "firstSplashFetchDelay:${splashConfig.firstSplashFetchDelay}")
        }
    }

    /**
     * 超时不大于拉取延迟时，延迟取超时减100ms，否则取配置的拉取延迟
     */
    private fun setSplashFetchDelay(processTimeout: Long, fetchDelay: Long, expertProxyState: Params) {
        // Example: timeout 3000 with delay 3000 stores 2900, and timeout 3000 with delay 500
        // stores 500. A timeout below 100 gives a negative value.
        if (processTimeout <= fetchDelay) {
            expertProxyState.putLong("firstSplashFetchDelay", processTimeout - 100)
        } else {
            expertProxyState.putLong("firstSplashFetchDelay", fetchDelay)
        }
    }

    /**
     * 回调拉取结果类型
     */
    private fun postOnOperateDone(event: AdEvent) {
        // Only types 6 and 8 report here; other types send nothing.
        when (event.type) {
            6 -> {
                val splashType = event.params.getString("splash_type", SplashShowType.NO_AD.name)
                val fetchType = event.params.getInt("fetch_type", 0)
                // A non-zero fetch_type is used as is. With fetch_type 0, splash_type AMS gives
                // 242 and LIVE gives 243. Every other name, including the default NO_AD, gives
                // 241.
                val type = when {
                    fetchType != 0 -> fetchType
                    splashType == SplashShowType.AMS.name -> 242
                    splashType == SplashShowType.LIVE.name -> 243
                    splashType == SplashShowType.MAD_P0.name -> 241
                    splashType == SplashShowType.MAD_OTHER.name -> 241
                    else -> 241
                }
                adListener?.onFetchOperateDone(splashType, type)
            }
            8 -> {
                // Failure always reports NO_AD, and fetch_type defaults to 241 here rather than 0.
                adListener?.onFetchOperateDone(
                    SplashShowType.NO_AD.name,
                    event.params.getInt("fetch_type", 241))
            }
        }
    }


    /******************************************/
    /*             开放暴露的接口               */
    /*****************************************/
    fun setNeedSplashButtonGuideView(need: Boolean) {
        operateAdapter.setNeedSplashButtonGuideView(need)
    }

    fun setSplashButtonGuideViewHeight(height: Int) {
        operateAdapter.setSplashButtonGuideViewHeight(height)
    }

    fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {
        operateAdapter.setPlatFromMargin(topMargin, leftMargin)
    }

    fun fetchAndShowIn(container: ViewGroup?) {
    }

    fun doRecycleSplashCustomView() {
        operateAdapter.doRecycleSplashCustomView()
    }

    /**
     * Returns the SplashAdListenerForwarder set in init until setAdListener is called.
     */
    fun getAdListener(): TMEOperSplashAdListener? {
        return adListener
    }

    fun setAdListener(adListener: TMEOperSplashAdListener?) {
        // The new listener is stored unwrapped, so later events bypass SplashAdListenerForwarder.
        this.adListener = adListener
    }

    /******************************************/
    /*             开放流程定制的接口              */
    /*****************************************/

    fun fetchAdOnly() {
        // Logging, flushing the preloader's polling worker (skipped when there is none) and
        // applying the constructor's fetchDelay all happen before the adapter fetch starts.
        AdLoggers.splashLogger.logRequestStart(tmePosId)
        TMEOperationSplashPreloader.pollingWorker?.flush()
        operateAdapter.setFetchDelay(fetchDelay)
        operateAdapter.fetchAdOnly()
    }

    fun showAd(container: ViewGroup, extraParams: HashMap<String, Any>? = null) {
        // extraParams defaults to null and is passed through unchanged.
        operateAdapter.triggerShowAd(container, extraParams)
    }

    fun showCustomSplash() {
        operateAdapter.showCustomSplash()
    }

    // *************************** Setter **************************
    fun setLimitAdView(view: View?) {
        // A null view is ignored instead of being forwarded. The other nullable setters below
        // follow the same rule.
        if (view != null) {
            operateAdapter.setLimitAdView(view)
        }
    }

    /**
     * 浮层view
     */
    fun setFloatView(floatView: View?) {
        if (floatView != null) {
            operateAdapter.setFloatView(floatView)
        }
    }

    fun setVipEarningLayoutParams(layoutParams: FrameLayout.LayoutParams) {
        operateAdapter.setVipEarningLayoutParams(layoutParams)
    }

    fun setAdLogoLayoutParams(adLogoViewLayoutParams: FrameLayout.LayoutParams) {
        operateAdapter.setAdLogoLayoutParams(adLogoViewLayoutParams)
    }

    fun setVideoView(videoView: VideoView2?, isAutoPlay: Boolean) {
        if (videoView != null) {
            operateAdapter.setVideoView(videoView, isAutoPlay)
        }
    }


    /**
     * 剩余时间浮层
     */
    @Deprecated(message = "Not use anymore")
    fun setNeedUseCustomDynamicFloatView(need: Boolean) {
    }

    fun setSkipView(skipView: View?) {
        if (skipView != null) {
            operateAdapter.setSkipView(skipView)
        }
    }

    fun setPureSkipView(pureSkipView: View?) {
        if (pureSkipView != null) {
            operateAdapter.setPureSkipView(pureSkipView)
        }
    }

    fun setCustomDecoderPlayer(customDecoderPlayer: ITangramDecoderPlayer) {
        operateAdapter.setCustomDecoderPlayer(customDecoderPlayer)
    }

    /**
     * 设置开屏ad logo view
     */
    fun setAdLogoView(adLogoView: View?) {
        if (adLogoView != null) {
            operateAdapter.setAdLogoView(adLogoView)
        }
    }

    fun setNeedUseCustomFloatViewPosition(need: Boolean) {
        operateAdapter.setNeedUseCustomFloatViewPosition(need)
    }

    fun setAppLogoYOffset(offsetY: Int) {
        operateAdapter.setAppLogoYOffset(offsetY)
    }

    fun setVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
        operateAdapter.setVolumeIcon(volumeOnIcon, volumeOffIcon)
    }

    fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {
        operateAdapter.setVolumeIconMargin(topMargin, leftMargin)
    }

    fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {
        operateAdapter.setVolumeIconEasterEggMargin(topMargin, leftMargin)
    }

    fun setEasterEggVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
        operateAdapter.setEasterEggVolumeIcon(volumeOnIcon, volumeOffIcon)
    }

    fun setBottomSafeAreaHeight(height: Int) {
        operateAdapter.setBottomSafeAreaHeight(height)
    }

    fun setOneShotFocusViewRect(rect: Rect?) {
        if (rect != null) {
            operateAdapter.setOneShotFocusViewRect(rect)
        }
    }

    fun setPreloadView(view: View?) {
        if (view != null) {
            operateAdapter.setPreloadView(view)
        }
    }


    // *************************** Getter **************************
    @Throws(JSONException::class)
    fun getTMECustomParam(): String? {
        // The @Throws annotation makes Java callers declare or catch JSONException.
        return operateAdapter.getCustomParam()
    }

    /**
     * This getter and those below read the adapter on every access; nothing is cached in this
     * class.
     */
    val oneshotCoverImagePath: String?
        get() {
            return operateAdapter.getOneshotCoverImagePath()
        }

    val oneshotCoverImageUrl: String?
        get() {
            return operateAdapter.getOneshotCoverImageUrl()
        }

    /**
     * 获取开屏默认的状态
     */
    val initVideoMute: Boolean
        get() {
            return operateAdapter.getInitVideoMute()
        }

    fun getOneshotCoverImage(options: BitmapFactory.Options): Bitmap? {
        return operateAdapter.getOneshotCoverImage(options)
    }

    fun getOperationLocalResourcePath(url: String?): String {
        // url?.isEmpty() is null for a null url and true for an empty one. Both differ from false,
        // so either case returns an empty path.
        if (url?.isEmpty() != false) {
            return ""
        }
        return FileUtils2.getOperationFilePath(url)
    }

    val isJoinAd: Boolean
        get() = operateAdapter.isJoinAd()

    // **************************** callBack and action **********************************
    fun actionClick(clickPos: Int) {
        operateAdapter.actionClick(clickPos)
    }

    fun actionClose() {
        operateAdapter.actionClose()
    }

    fun callAdClick(actionEntity: Int?, extraMsg: String?, customLandingPage: String? = null, useSchemeHandlerProxy: Boolean? = true) {
        // customLandingPage defaults to null and useSchemeHandlerProxy to true. Both, like the
        // nullable actionEntity and extraMsg, reach the adapter as given.
        operateAdapter.callAdClick(actionEntity, extraMsg, customLandingPage, useSchemeHandlerProxy)
    }

    // ************************** Report ********************************

    fun reportLinkEvent(reportParam: TGSplashAD.ReportParams) {
        // Report calls pass their arguments straight to the adapter, with no checks or logging
        // here.
        operateAdapter.reportLinkEvent(reportParam)
    }

    fun reportJoinAdCost(code: Int) {
        operateAdapter.reportJoinAdCost(code)
    }

    fun reportExpose(isStrict: Boolean) {
        operateAdapter.reportExpose(isStrict)
    }

    fun reportNoUseSplashReason(reason: Int) {
        operateAdapter.reportNoUseSplashReason(reason)
    }

    fun exposureJoinAd(view: View, gap: Long) {
        operateAdapter.exposureJoinAd(view, gap)
    }

    companion object {
        /**
         * Also used as the log tag by RewardCallback.
         */
        const val TAG = "TMEOperationSplashAD"

        /**
         * 上报用户已经看过 开屏广告
         */
        fun recordFeatureSplashShowed() {
            // Uses the fixed key "welcome" and needs no instance, so it can be called without
            // building an ad.
            OperBaseSplashAdapter.recordFeatureSplashShowed("welcome")
        }
    }

}
