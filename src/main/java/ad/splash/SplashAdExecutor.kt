/*
 * Drives one splash ad from fetch to display. `load` builds a fresh ad object around the
 * executor's shared `SplashAdListener`, starts a fetch-only request, arms a timeout and schedules
 * later preloads. SDK callbacks move the volatile `adState` through loading, loaded or failed, and
 * report to the `SplashFetchListener`. On the main thread, `show` builds a `SplashAdLayout`, wires
 * its views into the ad and opens a full-screen dialog whose on-show callback calls `tryShowAd`.
 * Every end of display goes through `notifyResult`, which sets `adState` and informs the
 * `SplashResultListener`; `load` must come before `show`, because `show` reads `splashAD` and
 * `splashOrder`.
 */
package ad.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ValueCallback

import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdManager
import cn.zenrevik.tingshu.sv.business.ad.splash.view.SplashAdLayout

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
import com.lordaren.modular.common.base.util.HandlerHolder
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.common.ui.dialog.KaraokeDialog

import app.R
import app.ad.util.LoadAdParamsFactory
import app.ad.util.UserConfigPrefs
import app.ad.util.isViewVisible
import app.runtime.AppConfig
import login.ServiceFactories

import org.json.JSONObject

/**
 * `isHot` picks the log tag suffix, the fetch and timeout delays, whether the ad request is
 * flagged as hot start, and which preloads run after a load.
 */
class SplashAdExecutor(
    /**
     * 是否热启动：true表示热启动，false表示冷启动
     */
    val isHot: Boolean
) {
    /**
     * For example, a hot-start executor logs under "UnionSplashAdExecutor_hot".
     */
    private val logTag = "UnionSplashAdExecutor_" + if (isHot) "hot" else "cold"

    /**
     * 闪屏广告拉取倒计时
     *
     * 冷启动设置为1000ms
     * 热启动设置为800ms
     */
    private val fetchDelay = if (isHot) 800 else 1000


    /**
     * 闪屏广告超时时间
     *
     * 冷启动设置为1500ms
     * 热启动设置为1200ms
     */
    private val timeoutDelay = if (isHot) 1200 else 1500

    /**
     * One listener instance per SplashAdExecutor, shared by every load and preload.
     */
    private val preloadListenerLazy = lazy { PreloadListener(this) }

    /**
     * Posted by `scheduleExpire` from `load` and cancelled by `onFetchOperateDone`. If the fetch
     * is still pending when it fires, the load is marked failed with `ERROR_TYPE_TIMEOUT`.
     * Otherwise the failure goes to the result listener instead.
     */
    private val timeoutTaskLazy = lazy {
        Runnable {
            LogUtil.i(logTag, "超时任务已执行，选单失败")
            // Only a load still in progress is failed here; `onADFetch` and `onNoAD` ignore later
            // callbacks once the state has left `AD_STATE_LOADING`.
            if (adState == AD_STATE_LOADING) {
                adState = AD_STATE_LOAD_FAILED
                fetchListener?.onFailed(ERROR_TYPE_TIMEOUT)
            } else {
                notifyResult(false, "调试")
            }
        }
    }

    /**
     * Posted 30 seconds after the dialog is shown and removed by `onADPresent`. It fails the
     * display only while the dialog is still open and the ad is loaded or being shown, not once
     * exposure or a result has changed the state.
     */
    private val expireTaskLazy = lazy {
        Runnable {
            LogUtil.i(logTag, "超时任务已执行，广告上屏失败")
            dialog?.let {
                if (it.isShowing && (adState == AD_STATE_LOAD_SUCCESS || adState == AD_STATE_IMPRESS_IT)) {
                    notifyResult(false, "展示超时")
                }
            }
        }
    }

    /**
     * Removing before posting keeps at most one pending timeout across repeated loads. With a
     * non-test cold start it fires 1500 ms after `load` unless the SDK reports the fetch done
     * first.
     */
    private fun scheduleExpire(expire: Long) {
        ThreadUtil.removeCallbacks(timeoutTask)
        ThreadUtil.postDelayed(timeoutTask, expire)
    }

    /**
     * Lazy, so every ad object created by `load` reports to the same listener instance.
     */
    private val adListenerLazy = lazy { SplashAdListener(this) }

    /**
     * -1 means no fetched asset; `onADFetch` copies the asset's source here. The value 32 selects
     * the order's icon text in `tryShowAd` and enables the small float layout in `show` and
     * `setupAdView`.
     */
    private var splashSourceType: Long = -1L

    /**
     * Assigned fresh by each `load`. Reading it earlier, as `show`, `setupAdView`, `tryShowAd` or
     * `onADTick` do, throws `UninitializedPropertyAccessException`.
     */
    lateinit var splashOrder: SplashOrder

    /**
     * Assigned by `load`; `show` and `onDialogShow` check `isInitialized` before using it.
     */
    lateinit var splashAD: TMEOperationSplashAD

    /**
     * Recreated on every `show`, so views from an earlier display are not reused.
     */
    lateinit var splashAdLayout: SplashAdLayout

    /**
     * 闪屏广告物料信息，目前从该信息中获取tagText，展示时的标识
     */
    var splashAdAsset: TMEOperSplashAdAsset? = null

    /**
     * Set by `show` and cleared by `destroySplashAdContainer`; `expireTask` reads it to tell
     * whether the ad is still on screen.
     */
    private var dialog: KaraokeDialog? = null

    /**
     * Volatile because SDK callbacks, delayed runnables and `show` all write it, and `load` reads
     * it as its reentrancy guard.
     */
    @Volatile
    var adState: Int = AD_STATE_NONE
    /**
     * Replaced on each accepted `load`; receives at most one of `onFetched` or `onFailed` per
     * load, because both paths leave `AD_STATE_LOADING`.
     */
    private var fetchListener: SplashFetchListener? = null

    /**
     * 用于通知闪屏执行结果
     */
    private var resultListener: SplashResultListener? = null

    private val preloadListener: PreloadListener
        get() = preloadListenerLazy.value
    /**
     * The lazy value is the same `Runnable` on every access, so `removeCallbacks` matches the
     * instance that was posted.
     */
    private val timeoutTask: Runnable
        get() = timeoutTaskLazy.value
    private val expireTask: Runnable
        get() = expireTaskLazy.value

    private val adListener: SplashAdListener
        get() = adListenerLazy.value

    val isReady: Boolean
        get() = adState == AD_STATE_LOAD_SUCCESS

    /**
     * `AD_STATE_IMPRESS_IT` and `AD_STATE_CLICK` do not count as showing here, so `load` does not
     * block on them.
     */
    val isShowing: Boolean
        get() = adState == AD_STATE_EXPOSURE || adState == AD_STATE_IMPRESS_SUCCESS

    val isFailed: Boolean
        get() = adState == AD_STATE_LOAD_FAILED

    /**
     * Cleared at the start of each load so a previous asset's source cannot affect the new ad's
     * layout or label.
     */
    private fun resetSplashSourceType() {
        splashSourceType = -1L
    }

    /**
     * 加载成功，等待展示闪屏广告
     */
    interface SplashFetchListener {
        /**
         * Both methods have empty defaults, so callers override only the outcomes they handle.
         */
        fun onFetched(asset: TMEOperSplashAdAsset) {}

        fun onFailed(errorCode: Int) {}
    }

    /**
     * 展示结果通知给外部
     */
    interface SplashResultListener {
        /**
         * 展示结果
         * @param isOk 闪屏广告是否展示成功
         * @param des  失败时的错误描述信息
         */
        fun onResult(isOk: Boolean, des: String) {}
    }

    companion object {

        /**
         * Also the effective meaning of states 7 to 9 for `load`: none of them match `isReady`,
         * `isShowing` or `isFailed`, so a new load is allowed.
         */
        private const val AD_STATE_NONE = 0

        /**
         * 闪屏正在加载
         */
        private const val AD_STATE_LOADING = 1

        /**
         * 闪屏加载完成，但未展示
         */
        private const val AD_STATE_LOAD_SUCCESS = 2

        /**
         * 闪屏广告拉取失败
         */
        private const val AD_STATE_LOAD_FAILED = 3

        /**
         * 闪屏广告正在展示
         */
        private const val AD_STATE_IMPRESS_IT = 4

        /**
         * 闪屏广告展示成功
         */
        private const val AD_STATE_IMPRESS_SUCCESS = 5

        /**
         * 闪屏广告已曝光
         */
        private const val AD_STATE_EXPOSURE = 6

        /**
         * 闪屏广告被点击
         */
        private const val AD_STATE_CLICK = 7

        /**
         * 闪屏展示失败，有可能在拉取阶段，或者展示阶段
         */
        private const val AD_STATE_IMPRESS_FAILED = 8

        /**
         * Dialog dismiss
         */
        private const val AD_STATE_DIALOG_DISMISS = 9

        /**
         * Passed to `SplashFetchListener.onFailed` to separate an SDK no-fill from the local fetch
         * timeout.
         */
        private const val ERROR_TYPE_NO_AD = 0

        private const val ERROR_TYPE_TIMEOUT = 1

        /**
         * Any dismissal, including `destroySplashAdContainer`, lands here and leaves a state that
         * lets `load` start again.
         */
        private fun onDialogDismiss(self: SplashAdExecutor, dialog: DialogInterface) {
            LogUtil.i(self.logTag, "dialog dismiss")
            self.adState = AD_STATE_DIALOG_DISMISS
        }

        /**
         * Runs once the dialog window is shown. The state is set to `AD_STATE_IMPRESS_IT` first so
         * that `expireTask` counts this as an active display.
         */
        private fun onDialogShow(self: SplashAdExecutor, dialog: DialogInterface) {
            LogUtil.i(self.logTag, "dialog show")
            self.adState = AD_STATE_IMPRESS_IT

            // Guards against `show` having been reached without a `load`, since reading the
            // lateinit would throw.
            val isSuccess = if (self::splashAD.isInitialized) {
                self.tryShowAd()
            } else {
                LogUtil.w(self.logTag, "splashAD is not ready, dismiss dialog")
                self.notifyResult(false, "执行异常")
                false
            }

            // `tryShowAd` returns false only when the layout has no container to render into.
            if (!isSuccess) {
                self.notifyResult(false, "展示失败")
            }
        }

        /**
         * Used by `tryShowAd` when the container was not yet visible; calls `showAd` after the
         * delay without checking visibility again.
         */
        private fun showAdDelayed(self: SplashAdExecutor, adLayout: ViewGroup) {
            LogUtil.i(self.logTag, "真正展示广告，成功(delay)，已调用showAd")
            self.splashAD.showAd(adLayout)
        }

        /**
         * Re-enters `show` after it was posted to the main handler, where the thread check then
         * passes.
         */
        private fun SplashAdExecutor.showOnMainThread(activity: Activity, listener: SplashResultListener) {
            show(activity, listener)
        }

        /**
         * For example, a cold executor issues two preload requests, cold then hot, while a hot one
         * issues only the hot request.
         */
        private fun preloadAfterDelay(self: SplashAdExecutor, isNord: Boolean) {
            if (self.isHot) {
                // 热启动时，闪屏预拉取只拉取热启动闪屏
                self.preloadAd(isHot = true, isNord = isNord)
            } else {
                // 冷启动时，闪屏预拉取同时拉取冷启动、热启动闪屏
                self.preloadAd(isHot = false, isNord = isNord)
                self.preloadAd(isHot = true, isNord = isNord)
            }
        }

    }

    /**
     * Only logs preload outcomes; preloading never changes `adState` or the current ad.
     */
    private class PreloadListener(private val owner: SplashAdExecutor) : TMEOperSplashADPreloadListener {
        override fun onLoadSuccess(adType: String) {
            LogUtil.i(owner.logTag, "[onLoadSuccess]--adType:$adType")
        }

        override fun onError(error: AdError) {
            LogUtil.i(owner.logTag, "[onError]--error:$error")
        }

        override fun onCached(status: Int) {
            LogUtil.i(owner.logTag, "[onCached]--status:$status")
        }

        override fun onLoadSuccessExtra(passbackParams: Map<String, Any>) {
            super.onLoadSuccessExtra(passbackParams)
        }
    }

    /**
     * Turns SDK callbacks into state changes on `owner` and results for its fetch and result
     * listeners.
     */
    private class SplashAdListener(private val owner: SplashAdExecutor) : TMEOperSplashAdListener {
        override fun onFetchOperateDone(contentType: String, operationType: Int) {
            LogUtil.i(owner.logTag, "onFetchOperateDone, contentType: $contentType, operationType: $operationType")
            // The fetch has answered, so the pending fetch timeout is cancelled whether or not an
            // ad came back.
            ThreadUtil.removeCallbacks(owner.timeoutTask)
        }

        /**
         * Cancels the 30-second display timeout, and reports success unless a failure was already
         * recorded. A late present after `notifyResult(false)` therefore does not turn the result
         * into success.
         */
        override fun onADPresent() {
            LogUtil.i(owner.logTag, "onADPresent adState:" + owner.adState)
            ThreadUtil.removeCallbacks(owner.expireTask)
            if (owner.adState != AD_STATE_IMPRESS_FAILED) {
                owner.notifyResult(true)
            }
        }

        override fun onADSkip() {
            LogUtil.i(owner.logTag, "onADSkip")
        }

        override fun onMuteChange(isMute: Boolean) {
            super.onMuteChange(isMute)
        }

        /**
         * Reads `splashOrder`, which `load` assigns before any fetch starts; the branch only
         * chooses a log message by product type.
         */
        override fun onADTick(l: Long) {
            LogUtil.i(owner.logTag, "onADTick--tick:$l")
            val splashOrder = owner.splashOrder
            when (splashOrder.splashProductType) {
                SOI.AdProductType.APP -> LogUtil.i(owner.logTag, "onADTick --点击进入应用")
                SOI.AdProductType.MINI_PROGRAM -> LogUtil.i(owner.logTag, "onADTick --点击进入小程序")
                else -> LogUtil.i(owner.logTag, "onADTick --点击了解详情")
            }
        }

        /**
         * A click moves the state out of the showing states, so a later `load` is no longer
         * blocked.
         */
        override fun onADClicked() {
            LogUtil.i(owner.logTag, "onADClicked")
            owner.adState = AD_STATE_CLICK
        }

        override fun onADClicked(type: Int) {
            LogUtil.i(owner.logTag, "onADClicked--type:$type")
            owner.adState = AD_STATE_CLICK
        }

        /**
         * Hands the exposure timestamp to `SplashAdManager.setMinShowDuration`.
         */
        override fun onADExposure() {
            LogUtil.i(owner.logTag, "onADExposure")
            owner.adState = AD_STATE_EXPOSURE
            SplashAdManager.setMinShowDuration(System.currentTimeMillis())
        }

        /**
         * A normal close is also reported with `isOk` false; listeners can tell it apart only by
         * the description.
         */
        override fun onADDismissed() {
            LogUtil.i(owner.logTag, "onADDismissed")
            owner.notifyResult(false, "广告正常关闭")
        }

        /**
         * Accepted only while loading, so an ad arriving after the timeout has failed the load is
         * dropped. `splashSourceType` is stored before `onFetched` so a `show` started from that
         * callback sees it.
         */
        override fun onADFetch(asset: TMEOperSplashAdAsset) {
            LogUtil.i(owner.logTag, "onADFetch adState:" + owner.adState)
            if (owner.adState == AD_STATE_LOADING) {
                owner.adState = AD_STATE_LOAD_SUCCESS
                owner.splashAdAsset = asset
                owner.splashSourceType = asset.splashSource
                owner.fetchListener?.onFetched(asset)
            }
        }

        override fun onADFetchWithResult(splashOrder: SplashOrder?) {
            LogUtil.i(owner.logTag, "onADFetchWithResult")
        }

        /**
         * During loading this is a fetch failure for the fetch listener. Afterwards it is a
         * display failure for the result listener.
         */
        override fun onNoAD(error: AdError) {
            LogUtil.i(owner.logTag, "onNoAD--error:$error adState:${owner.adState}")
            if (owner.adState == AD_STATE_LOADING) {
                owner.adState = AD_STATE_LOAD_FAILED
                owner.fetchListener?.onFailed(ERROR_TYPE_NO_AD)
            } else {
                owner.notifyResult(false, "展示失败:${error.errorMsg}")
            }
        }

        override fun onReward(data: JSONObject?, callBack: ValueCallback<Boolean>) {
            super.onReward(data, callBack)
        }

        override fun onAdCustomAction(actionArgs: JSONObject) {
            super.onAdCustomAction(actionArgs)
        }
    }

    /**
     * Preconditions: a `load` that created `splashAD`, and a live activity. Each failure path
     * reports through `notifyResult` and returns without showing a dialog.
     */
    @SuppressLint("RestrictedApi")
    fun show(activity: Activity, listener: SplashResultListener) {
        // Posting to the front of the main queue runs the display ahead of other pending
        // main-thread work.
        if (!ThreadUtil.isMainThread()) {
            HandlerHolder.mainHandler.postAtFrontOfQueue { showOnMainThread(activity, listener) }
            return
        }
        // Stored before the checks so that even the early failures below reach this listener.
        resultListener = listener
        if (activity.isFinishing || activity.isDestroyed) {
            notifyResult(false, "页面被销毁")
            return
        }

        if (!this::splashAD.isInitialized) {
            LogUtil.w(logTag, "splashAD is not ready, dismiss dialog")
            notifyResult(false, "执行异常")
            return
        }

        splashAdLayout = SplashAdLayout(activity)

        // Must follow creation of `splashAdLayout`, because `setupAdView` reads its child views.
        setupAdView()

        // The show listener triggers `onDialogShow`, which performs the actual `showAd`; the
        // dismiss listener resets the state.
        dialog = createDialog(activity, { onDialogShow(this, it) }) {
            onDialogDismiss(this, it)
        }

        // 异常情况
        if (dialog == null) {
            notifyResult(false, "展示失败")
            return
        }

        // For example, source 32 with `interactiveAdType` 1001 gives true, while source 32, not a
        // contract ad, with type 999 gives false. This matches the check in `setupAdView`.
        val isSmallFloatMode =
            splashSourceType == 32L &&
                (splashOrder.isContractAd || splashOrder.interactiveAdType >= 1000)

        // 底部进度条的y坐标
        val y = splashAdLayout.setSmallFloatMode(isSmallFloatMode)
        // In small float mode the navigation bar is made translucent and transparent.
        if (isSmallFloatMode) {
            dialog!!.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            dialog!!.window?.navigationBarColor = Color.TRANSPARENT
        }

        // 广告声音控制图标
        splashAD.setVolumeIcon(splashAdLayout.mVolumeOnIcon, splashAdLayout.mVolumeOffIcon)
        // 适配运营闪屏公司logo的y坐标调整
        splashAD.setAppLogoYOffset(y)

        // `y` is the bottom progress bar position returned by the layout, also passed to the SDK
        // as the logo offset.
        LogUtil.i(logTag, "start show dialog, isSmallFloatView:$isSmallFloatMode, y:$y")
        dialog!!.setContentView(splashAdLayout)
        dialog!!.show()
        // Arms `expireTask`: if no present callback arrives within 30 seconds while the dialog is
        // open, the display is reported as failed.
        ThreadUtil.postDelayed(expireTask, 30_000L)
    }

    /**
     * Hands the layout's preload, float, skip and logo views to the ad object. The float view
     * choice uses the same source-32 condition as `show`, so the chosen view and the layout mode
     * agree.
     */
    fun setupAdView() {
        val adLayout = splashAdLayout
        splashAD.setPreloadView(adLayout.mWifiView)
        val needUseCustomFloatViewPosition =
            splashSourceType == 32L &&
                    (splashOrder.isContractAd || splashOrder.interactiveAdType >= 1000)

        splashAD.setNeedUseCustomFloatViewPosition(needUseCustomFloatViewPosition)

        splashAD.setFloatView(if (needUseCustomFloatViewPosition) adLayout.smallFloatView else adLayout.bottomFloatView)
        splashAD.setSkipView(adLayout.mSkipViewLayout)
        splashAD.setPureSkipView(adLayout.mPureSkipViewLayout)
        splashAD.setAdLogoView(adLayout.mAdIconView)
    }

    /**
     * Extra request fields go in a pass-through map: "nord" for special accounts and "need_reward"
     * when `isNord` is set. Both use the value 1.
     */
    private fun buildLoadParams(isHotStart: Boolean, isNord: Boolean): LoadAdParams {
        val loadAdParamsBuilder = LoadAdParamsFactory.newLoadAdParamsBuilder()

        // 透传字段列表
        val passThroughInfo: MutableMap<String, Any> = HashMap()

        // 设置nord透传参数
        if (ServiceFactories.getLoginManager().isSpecialAccount()) {
            passThroughInfo["nord"] = 1
        }
        // 设置激励闪屏透传参数
        if (isNord) {
            LogUtil.i(logTag, "buildLoadAdParams: set need_reward")
            passThroughInfo["need_reward"] = 1
        }
        loadAdParamsBuilder.passThroughInfo(passThroughInfo)
        // A missing uid is sent as an empty string rather than null.
        loadAdParamsBuilder.uid(ServiceFactories.getLoginManager().getUid() ?: "")
        // 是否为热启动请求广告
        loadAdParamsBuilder.isHotStart(isHotStart)
        return loadAdParamsBuilder.build()
    }

    /**
     * Creates a full-size, bottom-anchored dialog that uses the display cutout on API 28 and later
     * and has no decor padding. It cannot be cancelled by back or outside taps, so only the ad
     * flow or `destroySplashAdContainer` closes it. It always returns a dialog; the nullable
     * return is only checked by `show`.
     */
    private fun createDialog(
        activity: Activity,
        onShowListener: DialogInterface.OnShowListener,
        onDismissListener: DialogInterface.OnDismissListener
    ): KaraokeDialog? {
        val dialog = KaraokeDialog(activity, R.style.dialog_splash_ad)
        val mWindow = dialog.window
        if (mWindow != null) {
            val lp = mWindow.attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            mWindow.decorView.setPadding(0, 0, 0, 0)
            // Assigning the attributes back applies the changed layout parameters to the window.
            mWindow.attributes = lp
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setOnShowListener(onShowListener)
        dialog.setOnDismissListener(onDismissListener)
        return dialog
    }

    /**
     * Dismissing fires the dismiss listener, which sets `AD_STATE_DIALOG_DISMISS`, before the
     * reference is dropped.
     */
    @SuppressLint("RestrictedApi")
    fun destroySplashAdContainer() {
        LogUtil.i(logTag, "destroySplashAdContainer")
        dialog?.dismiss()
        dialog = null
    }

    /**
     * In test builds the delay is 5000 ms when the "splash_ad_timeout_5s" preference is on and
     * 2000 ms otherwise. Other builds use 800 ms hot or 1000 ms cold, and any exception falls back
     * to that default.
     */
    private fun getAdFetchDelay(): Int {
        return try {
            if (AppConfig.isRdmTest()) {
                val sp =
                    UserConfigPrefs.getUserPrefs()
                val isDebugOpenFiveSecond = sp.getBoolean("splash_ad_timeout_5s", false)
                if (isDebugOpenFiveSecond) 5000 else 2000
            } else {
                fetchDelay
            }
        } catch (e: Throwable) {
            LogUtil.i(logTag, "getADFetchDelay error:$e")
            fetchDelay
        }
    }

    /**
     * 闪屏广告超时时间
     */
    private fun getSplashTimeout(): Int {
        // Same test-build rule as `getAdFetchDelay` but without the exception fallback. Release
        // builds use 1200 ms hot or 1500 ms cold.
        return if (AppConfig.isRdmTest()) {
            val sp =
                UserConfigPrefs.getUserPrefs()
            val isDebugOpenFiveSecond = sp.getBoolean("splash_ad_timeout_5s", false)
            if (isDebugOpenFiveSecond) 5000 else 2000
        } else {
            timeoutDelay
        }
    }

    /**
     * The single place where a display outcome is recorded. It can run more than once per display,
     * and each call overwrites the state and calls the listener again.
     */
    fun notifyResult(isOk: Boolean, des: String = "") {
        LogUtil.i(logTag, "通知闪屏展示结果:$isOk, 补充信息:$des")
        adState = if (isOk) AD_STATE_IMPRESS_SUCCESS else AD_STATE_IMPRESS_FAILED
        resultListener?.onResult(
            isOk,
            des
        )
    }

    /**
     * Returns true once `showAd` has been called or scheduled, even if the delayed call later
     * fails.
     */
    fun tryShowAd(): Boolean {
        // A source-32 ad takes the order's icon text; any other source takes the asset's
        // `tagText`. A null or blank label falls back to "广告".
        val adIconText = if (splashSourceType == 32L) {
            splashOrder.adIconText
        } else {
            splashAdAsset?.tagText
        }.takeUnless { it.isNullOrBlank() } ?: "广告"
        splashAdLayout.adIconText = adIconText
        val adLayout = splashAdLayout.container ?: return false
        // An invisible container gets one retry after 200 ms through `showAdDelayed`.
        if (!adLayout.isViewVisible()) {
            ThreadUtil.runDelayed(
                { showAdDelayed(this, adLayout) },
                200L
            )
        } else {
            LogUtil.i(logTag, "真正展示广告，成功，已调用showAd")
            splashAD.showAd(adLayout) // 真正展示广告
        }
        return true
    }

    /**
     * Uses a separate preloader object, so preloading never replaces `splashAD` or changes
     * `adState`.
     */
    private fun preloadAd(isHot: Boolean, isNord: Boolean) {
        val splashAD = TMEOperationSplashPreloader(
            Global.getContext(),
            "YOUR_APP_ID",
            "YOUR_POS_ID",
            "YOUR_PLACEMENT_ID",
            buildLoadParams(isHot, isNord),
            preloadListener
        )
        splashAD.execute()
    }

    /**
     * Ignored while a load is running, an ad is showing, or a loaded ad is waiting. After a
     * failure or a finished display it starts over.
     */
    fun load(isNord: Boolean, listener: SplashFetchListener?) {
        if (adState == AD_STATE_LOADING) {
            LogUtil.i(logTag, "闪屏广告正在加载")
            return
        }
        if (isShowing) {
            LogUtil.i(logTag, "闪屏广告正在展示")
            return
        }
        if (isReady) {
            LogUtil.i(logTag, "闪屏广告已经准备好了")
            return
        }
        // The state is set before the request is made, so `onADFetch`/`onNoAD` accept the result.
        adState = AD_STATE_LOADING
        resetSplashSourceType()
        fetchListener = listener
        splashOrder = SplashOrder(Global.getContext(), "YOUR_APP_ID")
        val splashAD = TMEOperationSplashAD(
            Global.getContext(),
            "YOUR_APP_ID",
            "YOUR_POS_ID",
            "YOUR_PLACEMENT_ID",
            adListener,
            getAdFetchDelay(),
            buildLoadParams(isHotStart = isHot, isNord = isNord)
        )

        this.splashAD = splashAD

        LogUtil.i(logTag, "start fetch ad")
        // Fetches only, without displaying; `show` renders later. The timeout armed next guards
        // this fetch, and preloading follows after 5 s hot or 10 s cold.
        splashAD.fetchAdOnly()
        // 设置超时
        scheduleExpire(getSplashTimeout().toLong())
        // 一定时间后执行预拉取
        ThreadUtil.runDelayed(
            { preloadAfterDelay(this, isNord) },
            if (isHot) 5000L else 10000L
        )
    }

}
