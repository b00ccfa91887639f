/*
 * Drives one splash ad for a hot or cold start, from fetching it to showing it in a full-screen
 * dialog and reporting the result. initAndFetchAd creates the SplashOrder and
 * TMEOperationSplashAD, starts a fetch guarded by a watchdog runnable, and schedules preloads for
 * later starts. The SDK calls back into SplashListener, which moves the shared adState and informs
 * the fetch listener. showSplash needs a prior fetch to have initialized splashAD: it builds the
 * SplashAdLayout, binds views and shows a KaraokeDialog whose show callback calls showAd. Every
 * outcome goes through notifyResult to the SplashResultListener.
 */
package cn.zenrevik.tingshu.sv.business.ad.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.webkit.ValueCallback
import cn.zenrevik.tingshu.sv.business.ad.splash.view.SplashAdLayout
import cn.zenrevik.tingshu.sv.business.ad.utils.SPConfig
import com.qq.e.comm.pi.SOI
import com.qq.e.tg.splash.SplashOrder
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperationSplashAD
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener
import com.norratra.ad.integration.operationsplash.preload.TMEOperSplashADPreloadListener
import com.norratra.ad.integration.operationsplash.preload.TMEOperationSplashPreloader
import com.lordaren.modular.common.base.util.DelayedTasks
import com.lordaren.modular.common.base.util.HandlerHolder
import com.lordaren.modular.common.ui.dialog.KaraokeDialog
import app.ad.util.LoadAdParamsFactory
import app.ad.util.isViewVisible
import app.runtime.AppConfig
import org.json.JSONObject
import login.ServiceFactories

/**
 * Sent as the "nord" pass-through value in buildLoadAdParams, and only when the login manager
 * reports a special account.
 */
private const val VALUE_SPLASH_FORCE_NORD = 1
/**
 * Present timeouts in ms, chosen by isHotStart into presentTimeoutMs; outside test builds
 * getPresentTimeout returns them.
 */
private const val PRESENT_COLD_TIMEOUT = 1500
private const val PRESENT_HOT_TIMEOUT = 1200
// 融合闪屏广告执行器
class UnionSplashAdExecutor(private val isHotStart: Boolean) {
    companion object{
        private const val TIME_START_REPLACE_BY_GDT = 5000L  // 预加载延时：热启取5s，冷启取10s
        /**
         * Posted by showSplash right after dialog.show(); onADPresent removes it, otherwise
         * adPresentTimeOutAction may report a failure 30000 ms later.
         */
        private const val PRESENT_TIME_OUT = 30 * 1000L

        // 广告状态
        private const val AD_DEF = 0
        /**
         * Normal path: FETCHING in initAndFetchAd, AD_READY in onADFetch, AD_PRESENTING when the
         * dialog shows, AD_PRESENTED on exposure, AD_SHOWN via notifyResult(true); nothing ever
         * sets AD_DEF again after construction.
         */
        private const val FETCHING = 1
        private const val AD_READY = 2
        private const val FETCH_FAILED = 3
        private const val AD_PRESENTING = 4
        private const val AD_SHOWN = 5
        private const val AD_PRESENTED = 6
        private const val AD_CLICKED = 7
        private const val AD_SHOW_FAIL = 8
        private const val AD_DISSMIS = 9

        // 加载失败原因
        private const val FETCH_FAIL = 0
        /**
         * Codes passed to SplashFetchListener.onFetchFailed: FETCH_FAIL comes from onNoAD,
         * FETCH_TIME_OUT from the fetch watchdog.
         */
        private const val FETCH_TIME_OUT = 1
    }
    private val logTag = "UnionSplashAdExecutor_${if (isHotStart) "hot" else "cold"}"
    // 广告拉取超时时间
    private val defaultFetchDelay = if (isHotStart) 800 else 1000

    // 广告展示超时时间
    private val presentTimeoutMs = if (isHotStart) PRESENT_HOT_TIMEOUT else PRESENT_COLD_TIMEOUT

    // dialog
    private var dialog: KaraokeDialog? = null

    // preloadListener
    private val mSplashAdPreloadListener by lazy {
        PreloadListener()
    }

    // 广告加载超时
    private val fetchTimeOutAction by lazy {
        Runnable {
            LogUtil.g(logTag, "超时任务已执行，选单失败")
            // If the fetch is still pending, the timeout counts as a fetch failure; otherwise, for
            // example after onNoAD already set FETCH_FAILED without removing this runnable, it
            // goes through notifyResult, which sets AD_SHOW_FAIL so isAdFailed then returns false.
            if (adState == FETCHING) {
                adState = FETCH_FAILED
                fetchListener?.onFetchFailed(FETCH_TIME_OUT)
            } else {
                notifyResult(false, "调试")
            }
        }
    }

    // 展示广告超时
    private val adPresentTimeOutAction by lazy {
        Runnable {
            LogUtil.g(logTag, "超时任务已执行，广告上屏失败")
            // Acts only while the dialog is still up and the ad never got past AD_READY or
            // AD_PRESENTING; after exposure (AD_PRESENTED) or dismissal (AD_DISSMIS) it does
            // nothing.
            if (dialog?.isShowing == true && (adState == AD_PRESENTING || adState == AD_READY)) {
                notifyResult(false, "展示超时")
            }
        }
    }

    private var splashAdAsset: TMEOperSplashAdAsset? = null
    /**
     * -1 means no fetched ad; reset on each new fetch and set from the asset in onADFetch; the
     * value 32 selects SplashOrder data in bindAdViews, showSplash and showAdInternal.
     */
    private var splashSource: Long = -1L

    // 广告状态
    @Volatile
    private var adState: Int = AD_DEF

    // 闪屏广告布局
    private lateinit var splashAdLayout: SplashAdLayout
    // 闪屏广告(在dialog真正show出来后才调用showAd)
    private lateinit var splashAD: TMEOperationSplashAD

    /**
     * Recreated on every fetch; also read by onADTick, so a tick before any fetch would hit an
     * uninitialized lateinit.
     */
    private lateinit var splashOrder: SplashOrder

    // adListener
    private val splashAdListener: SplashListener by lazy {
        SplashListener()
    }

    // 广告加载监听器
    private var fetchListener: SplashFetchListener? = null

    // 展示结果监听
    private var resultListener: SplashResultListener? = null

    // 执行广告加载
    fun initAndFetchAd(requestAward:Boolean,listener: SplashFetchListener?) {
        // New fetches are refused while one is pending, while an ad is shown (AD_PRESENTED or
        // AD_SHOWN) or while a fetched ad waits (AD_READY); from any other state, including
        // failures, clicks and dismissal, splashOrder and splashAD are replaced.
        if (adState == FETCHING) {
            LogUtil.g(logTag, "闪屏广告正在加载")
            return
        }
        if (isShowing()) {
            LogUtil.g(logTag, "闪屏广告正在展示")
            return
        }
        if (isAdReady()) {
            LogUtil.g(logTag, "闪屏广告已经准备好了")
            return
        }
        // Must be set before fetchAdOnly, because onADFetch and onNoAD only treat a callback as a
        // fetch result while the state is FETCHING.
        adState = FETCHING
        resetSplashSource()
        fetchListener = listener
        splashOrder = SplashOrder(Global.getContext(), "YOUR_APP_ID");
        // getADFetchDelay gives the SDK 1000 ms on cold start, 800 ms on hot start, or 2000/5000
        // ms in test builds.
        splashAD = TMEOperationSplashAD(
            Global.getContext(), "YOUR_APP_ID", "YOUR_POS_ID", "YOUR_SCENE_ID", splashAdListener,
           getADFetchDelay(),buildLoadAdParams(isHotStart,requestAward)
        )
        LogUtil.g(logTag, "start fetch ad")
        splashAD.fetchAdOnly();
        // The fetch watchdog uses the present timeout, not the fetch delay. Cold start is 1500 ms,
        // hot start 1200 ms, and in develop mode 2000 or 5000 ms. onADFetch or onFetchOperateDone
        // cancels it.
        scheduleTimeout(getPresentTimeout().toLong())

        // 延时预加载下一个
        DelayedTasks.runDelayed({
            // 热启 5s后预加载；冷启动 10 预加载冷、热启广告
            if(isHotStart){
                preloadAd(true,requestAward)
            }else{
                // Each preloadAd call creates its own preloader with the same requestAward flag,
                // so a cold start issues two preload requests, one per start type.
                preloadAd(false,requestAward)
                preloadAd(true,requestAward)
            }
        }, if (isHotStart) TIME_START_REPLACE_BY_GDT else 2 * TIME_START_REPLACE_BY_GDT)
    }

    /**
     * Needs splashAdLayout, so showSplash builds the layout first. Example: splashSource 32 with
     * interactiveAdType 1000 gives nearMe true, so the small float view is used with a custom
     * position; any other source always uses the bottom float view.
     */
    private fun bindAdViews() {
       splashAD.setPreloadView(splashAdLayout.mWifiView)
        val nearMe = if (splashSource == 32L) {
            splashOrder.isContractAd || splashOrder.interactiveAdType >= 1000
        } else {
            false
        }
        splashAD.setNeedUseCustomFloatViewPosition(nearMe)
        splashAD.setFloatView(if (nearMe) splashAdLayout.smallFloatView else splashAdLayout.bottomFloatView)
        splashAD.setSkipView(splashAdLayout.mSkipViewLayout)
        splashAD.setPureSkipView(splashAdLayout.mPureSkipViewLayout)
        // app（广告）图标
        splashAD.setAdLogoView(splashAdLayout.mAdIconView)
    }

    // 展示广告
    @SuppressLint("RestrictedApi")
    fun showSplash(activity: Activity, listener: SplashResultListener) {
        // 确保在主线程执行
        if (!DelayedTasks.isMainThread()) {
            // Re-enters on the main thread ahead of other queued messages; the listener is only
            // stored on that second pass.
            HandlerHolder.getMainHandler().postAtFrontOfQueue {
                showSplash(activity, listener)
            }
            return
        }

        resultListener = listener
        // A finishing activity fails at once, before any view or dialog is created.
        if (activity.isFinishing || activity.isDestroyed) {
            notifyResult(false, "页面被销毁")
            return
        }

        // splashAD exists only after initAndFetchAd; adState is not checked here, so showing can
        // start while a fetch is still pending.
        if (!::splashAD.isInitialized) {
            LogUtil.l(logTag, "splashAD is not ready, dismiss dialog")
            notifyResult(false, "执行异常")
            return
        }

        // 创建广告容器的布局文件
        splashAdLayout = SplashAdLayout(activity)

        // 绑定广告视图
        bindAdViews()

        // The show callback moves the state to AD_PRESENTING and calls showAdInternal only once
        // the window is really shown; a false result from it reports a display failure.
        dialog = createDialog(activity,
            onShowListener = { showDialog ->
                LogUtil.g(logTag, "dialog show")
                adState = AD_PRESENTING
             val result = if (::splashAD.isInitialized) {
                    showAdInternal()
                } else {
                    LogUtil.l(logTag, "splashAD is not ready, dismiss dialog")
                    notifyResult(false, "执行异常")
                    false
                }
                if (!result) {
                    notifyResult(false, "展示失败")
                }
            },

            onDismissListener = {
                LogUtil.g(logTag, "dialog dismiss")
                adState = AD_DISSMIS
            })

        // 创建展示弹窗
        if (dialog != null) {
            // Same condition as nearMe in bindAdViews, recomputed so the layout and the window
            // match the float view chosen there.
            val isSmallFloatView = if (splashSource == 32L) {
                splashOrder.isContractAd || splashOrder.interactiveAdType >= 1000
            } else {
                false
            }

            // setSmallFloatMode returns a Y margin that is reused below as the app logo offset.
            val skipViewMarginY = splashAdLayout.setSmallFloatMode(isSmallFloatView)
            if (isSmallFloatView) {
                // In small float mode the navigation bar is made translucent and transparent.
                dialog?.window?.run {
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    navigationBarColor = Color.TRANSPARENT
                }
            }

            // 音量调节
            splashAD.setVolumeIcon(splashAdLayout.mVolumeOnIcon, splashAdLayout.mVolumeOffIcon)

            splashAD.setAppLogoYOffset(skipViewMarginY)
            LogUtil.g(logTag,
                "start show dialog, isSmallFloatView:$isSmallFloatView, y:$skipViewMarginY")

            // 加载布局文件
            dialog?.setContentView(splashAdLayout)
            // The onShowListener runs after show(), so showAd always follows a visible dialog.
            dialog?.show()

            // 展示广告30s超时
            DelayedTasks.postDelayed(adPresentTimeOutAction, PRESENT_TIME_OUT)
        } else {
            notifyResult(false, "展示失败")
        }
    }

    // 通知返回结果
    private fun notifyResult(success: Boolean, msg: String = "") {
        // Overwrites adState whatever it held, and may call the listener more than once: for
        // example, onADPresent reports true and a later onADDismissed reports false.
        LogUtil.g(logTag, "通知闪屏展示结果:${success}, 补充信息:${msg}")
        adState = if (success) AD_SHOWN else AD_SHOW_FAIL
        resultListener?.onSplashResult(success, msg)
    }

    /**
    预加载闪屏广告
     **/
    private fun preloadAd(isHot:Boolean, need_reward:Boolean) {
        // Every call builds a new preloader and runs it; its results reach only the logging
        // PreloadListener.
        TMEOperationSplashPreloader(
            Global.getContext(),
            "YOUR_APP_ID",
            "YOUR_POS_ID",
            "YOUR_SCENE_ID",buildLoadAdParams(isHot,need_reward),
            mSplashAdPreloadListener
        ).apply {
            execute()
        }
    }

    private fun showAdInternal(): Boolean {
        // Label comes from the SplashOrder when splashSource is 32, otherwise from the asset's
        // tagText; null or blank text falls back to "广告".
        val adStr = if(splashSource == 32L)splashOrder.adIconText else splashAdAsset?.tagText
        splashAdLayout.adIconText = if (adStr.isNullOrBlank()) "广告" else adStr
        // 广告容器
        val splashAdContainer = splashAdLayout.container
        return if (splashAdContainer != null) {
            // If the container is not yet visible, showAd is deferred 200 ms; either way true is
            // returned, since success is reported later by onADPresent.
            if (!splashAdContainer.isViewVisible()) {
                DelayedTasks.runDelayed({
                    LogUtil.g(logTag, "真正展示广告，成功(delay)，已调用showAd")
                    splashAD.showAd(splashAdContainer)
                }, 200)
            } else {
                LogUtil.g(logTag, "真正展示广告，成功，已调用showAd")
                splashAD.showAd(splashAdContainer)
            }
            true
        } else {
            false
        }
    }

    // 构造请求广告参数
    private fun buildLoadAdParams(isHot:Boolean,need_reward:Boolean): LoadAdParams {
        // Each pass-through key is added only when its condition holds, both with value 1; a null
        // uid is sent as an empty string.
        val builder = LoadAdParamsFactory.newLoadAdParamsBuilder()
        val hashMap = HashMap<String, Any>()
         if (ServiceFactories.getLoginManager().isSpecialAccount()) {
            hashMap["nord"] = VALUE_SPLASH_FORCE_NORD
        }
        if (need_reward) {
            LogUtil.g(logTag, "buildLoadAdParams: set need_reward")
            hashMap["need_reward"] = 1
        }
        builder.passThroughInfo(hashMap)
        val userUnicode = ServiceFactories.getLoginManager().getUid() ?: ""
        builder.uid(userUnicode)
        builder.isHotStart(isHot)
        return builder.build()
    }

    // 创建闪屏弹窗
    private fun createDialog(
        activity: Activity,
        onShowListener: DialogInterface.OnShowListener,
        onDismissListener: DialogInterface.OnDismissListener

    ): KaraokeDialog {
        // Full-screen, bottom-gravity, drawn into the cutout on API 28+; non-cancelable, so back
        // presses and outside touches never close it; within this class only
        // destroySplashAdContainer dismisses it.
        val dialog = KaraokeDialog(
            activity, R.style.dialog_splash_ad
        )

        // 设置window属性
        val window: Window? = dialog.window
        if (window != null) {
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }

            // 全屏并去除边距
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.setPadding(0, 0, 0, 0)
            // Reassigning the attributes makes the changed gravity, size and cutout mode take
            // effect.
            window.attributes = lp
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setOnShowListener(onShowListener)
        dialog.setOnDismissListener(onDismissListener)
        return dialog
    }

    @SuppressLint("RestrictedApi")
    fun destroySplashAdContainer() {
        // dismiss() triggers the dismiss listener, setting AD_DISSMIS; nulling dialog makes
        // adPresentTimeOutAction's isShowing check fail.
        LogUtil.g(logTag, "destroySplashAdContainer")
        // 释放相关view
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Removing first keeps at most one fetch watchdog pending when fetches repeat.
     */
    private fun scheduleTimeout(timeoutMs: Long) {
        // 先取消之前的超时任务再重新计时
        DelayedTasks.removeCallbacks(fetchTimeOutAction)
        DelayedTasks.postDelayed(fetchTimeOutAction, timeoutMs)
    }

    /**
     * Test builds read the "splash_ad_timeout_5s" preference (5000 or 2000 ms); any exception
     * falls back to defaultFetchDelay, e.g. 1000 ms on cold start.
     */
    private fun getADFetchDelay(): Int {
       return try {
            if (AppConfig.isRdmTest()) {
                if (SPConfig.pref.getBoolean("splash_ad_timeout_5s", false)) 5000 else 2000
            } else {
                defaultFetchDelay
            }
        } catch (e: Throwable) {
            LogUtil.g(logTag, "getADFetchDelay error:$e")
            defaultFetchDelay
        }
    }

    /**
     * Same test-build switch as getADFetchDelay but without a catch; release builds return 1500 ms
     * cold or 1200 ms hot.
     */
    private fun getPresentTimeout(): Int {
        return if (AppConfig.isRdmTest()) {
            if (SPConfig.pref.getBoolean("splash_ad_timeout_5s", false)) 5000 else 2000
        } else {
            presentTimeoutMs
        }
    }

    /**
     * Maps SDK callbacks onto adState and the two listeners.
     */
    private inner class SplashListener : TMEOperSplashAdListener {
        override fun onADClicked() {
            LogUtil.g(logTag, "onADClicked")
            // AD_CLICKED makes isShowing false, so initAndFetchAd accepts a new fetch.
            adState = AD_CLICKED
        }

        override fun onADClicked(type: Int) {
            LogUtil.g(logTag, "onADClicked--type:$type")
            adState = AD_CLICKED
        }

        /**
         * A normal close is reported as success false with this reason.
         */
        override fun onADDismissed() {
            LogUtil.g(logTag, "onADDismissed")
            notifyResult(false, "广告正常关闭")
        }

        override fun onADExposure() {
            LogUtil.g(logTag, "onADExposure")
            // Exposure records the current time through SplashAdManager and sets AD_PRESENTED,
            // which the present watchdog ignores.
            adState = AD_PRESENTED
            SplashAdManager.setMinShowDuration(System.currentTimeMillis())
        }

        override fun onADFetch(tmeSplashAdAsset: TMEOperSplashAdAsset) { //广告返回的时候推过来的，
            LogUtil.g(logTag, "onADFetch adState:$adState")
            // Accepted only while FETCHING; an ad that arrives after the watchdog set FETCH_FAILED
            // is dropped.
            if (adState == FETCHING) {
                adState = AD_READY
                DelayedTasks.removeCallbacks(fetchTimeOutAction)
                splashAdAsset = tmeSplashAdAsset
                splashSource = tmeSplashAdAsset.splashSource
                fetchListener?.onFetched(tmeSplashAdAsset)
            }
        }

        override fun onADFetchWithResult(order: SplashOrder?) {
            LogUtil.g(logTag, "onADFetchWithResult")

        }

        override fun onADPresent() {
            LogUtil.g(logTag, "onADPresent adState:$adState")
            DelayedTasks.removeCallbacks(adPresentTimeOutAction)
            // Reports success unless a failure was already recorded, e.g. by the present watchdog.
            if (adState != AD_SHOW_FAIL) {
                notifyResult(true)
            }
        }

        override fun onADSkip() {
            LogUtil.g(logTag, "onADSkip")

        }

        override fun onADTick(tick: Long) {
            LogUtil.g(logTag, "onADTick--tick:$tick")
            // Only logs the call-to-action matching the order's product type.
            when (splashOrder.getSplashProductType()) {
                SOI.AdProductType.APP -> {
                    LogUtil.g(logTag, "onADTick --点击进入应用")
                }
                SOI.AdProductType.MINI_PROGRAM-> {
                    LogUtil.g(logTag, "onADTick --点击进入小程序")
                }
                else -> {
                    LogUtil.g(logTag, "onADTick --点击了解详情")
                }
            }

        }

        override fun onAdCustomAction(data: JSONObject) {
            super.onAdCustomAction(data)
        }

        override fun onFetchOperateDone(contentType: String, operationType: Int) {
            LogUtil.g(logTag, "onFetchOperateDone, contentType: $contentType, operationType: $operationType")
            // If neither this callback nor onADFetch comes, fetchTimeOutAction fires.
            DelayedTasks.removeCallbacks(fetchTimeOutAction)
        }

        override fun onMuteChange(isMute: Boolean) {
            super.onMuteChange(isMute)
        }

        override fun onNoAD(error: AdError) {
            LogUtil.g(logTag, "onNoAD--error:$error adState:$adState")
            // During a fetch this is a fetch failure; in any other state it is a display failure
            // carrying the SDK's error message.
            if (adState == FETCHING) {
                adState = FETCH_FAILED
                fetchListener?.onFetchFailed(FETCH_FAIL)
            } else {
                notifyResult(false, "展示失败:${error.errorMsg}")
            }

        }

        override fun onReward(info: JSONObject?, it: ValueCallback<Boolean>) {
            super.onReward(info, it)
        }

    }

    /**
     * Only logs preload progress; nothing here reads the cached result.
     */
    private inner class PreloadListener: TMEOperSplashADPreloadListener {
        override fun onCached(status: Int) {
            LogUtil.g(logTag, "[onCached]--status:$status")
        }

        override fun onError(error: AdError) {
            LogUtil.g(logTag, "[onError]--error:$error")
        }

        override fun onLoadSuccess(adType: String) {
            LogUtil.g(logTag, "[onLoadSuccess]--adType:$adType")
        }

        override fun onLoadSuccessExtra(extra: Map<String, Any>) {
            super.onLoadSuccessExtra(extra)

        }


    }

    /**
     * onFetched receives the asset from onADFetch; onFetchFailed receives FETCH_FAIL or
     * FETCH_TIME_OUT.
     */
    interface SplashFetchListener {
        fun onFetchFailed(code: Int)
        fun onFetched(op: TMEOperSplashAdAsset)
    }

    /** 展示结果监听 */
    fun interface SplashResultListener {
        /**
         * success is true only via onADPresent; reason holds the text passed to notifyResult.
         */
        fun onSplashResult(success: Boolean, reason: String)
    }

    private fun resetSplashSource() {
        splashSource = -1L
    }

    // 判断广告是否准备好
    fun isAdReady(): Boolean {
        return adState == AD_READY
    }

    /**
     * AD_PRESENTING is not counted, so a dialog waiting for exposure does not block initAndFetchAd
     * through this check.
     */
    fun isShowing(): Boolean {
        return adState == AD_PRESENTED || adState == AD_SHOWN
    }

    /**
     * Covers fetch failures only; a display failure (AD_SHOW_FAIL) returns false.
     */
    fun isAdFailed(): Boolean {
        return adState == FETCH_FAILED
    }
}
