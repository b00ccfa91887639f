/*
 * Coordinates splash ads for cold and warm app starts. It checks whether a splash may show, asks
 * the cold or hot controller to request or display one, and forwards finish and dismiss events to
 * one registered SplashCallback. doInit registers a lifecycle callback once, so that coming back
 * from the background runs a warm-start fetch-and-show. Finish events pass through
 * DelayedSplashListener, which holds them until pendingDelay milliseconds have passed since the
 * last showSplash. The listener, pendingDelay and lastShowTime are mutable fields shared by every
 * caller of this object.
 */
package cn.zenrevik.tingshu.sv.business.ad.splash

import android.app.Application
import android.content.Context
import android.os.Bundle
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.lordaren.modular.common.base.util.ThreadUtil
import listener.AppLifecycleListener
import login.ServiceFactories
import app.runtime.LifecycleDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import ad.splash2.ColdBootSplashAdController
import ad.splash2.HotBootSplashAdController
import java.util.concurrent.atomic.AtomicBoolean

object SplashAdManager {

    // ==================== 核心组件 ====================
    val coldController by lazy { createColdController() }
    val warmController by lazy { createWarmController() }
    val dismissRunnable by lazy { createDismissRunnable() }
    val delayedListener by lazy { createDelayedListener() }
    /**
     * compareAndSet in doInit lets only the first successful caller register the lifecycle
     * callback, even when several threads call it.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Set on entering the background. A warm show runs only when this flips from true to false, so
     * a foreground event before any background event shows nothing.
     */
    private val inBackground = AtomicBoolean(false)

    // ==================== 状态变量 ====================
    private var listener: SplashCallback? = null
    @Volatile
    private var minShowDuration: Long = -1
    /**
     * Milliseconds a finish must wait, counted from lastShowTime. Each onSplashFinish resets it to
     * 0, so it applies to one finish only.
     */
    private var pendingDelay: Long = 0
    private var lastShowTime: Long = 0

    // ==================== 入口函数 ====================
    /**
     * 是否允许领奖的闪屏广告
     */
    fun isRewardEnabled(isReward: Boolean, isColdStart: Boolean): Boolean {
        // Reward settings are kept per user, because the preferences file name ends with the
        // current uid.
        val sp = Global.g().getSharedPreferences(
            "user_config_" + ServiceFactories.getLoginManager().getUid(),
                Context.MODE_PRIVATE
        )
        val isAwardEnable = sp.getBoolean("splash_reward_enable", false)
        // The stored expiry is in seconds and is scaled to milliseconds to match
        // currentTimeMillis. For example, a stored 100 becomes 100000; at 99500 ms the difference
        // is 500, so the token is still valid.
        val awardExpire = sp.getLong("splash_reward_expire_timestamp", 0) * 1000
        val hasValidToken = !sp.getString("splash_reward_token", "").isNullOrEmpty()
        LogUtil.g(
                "SplashAdManager",
                "isAwardEnable:$isAwardEnable awardExpire:$awardExpire" + ",current:${System.currentTimeMillis()}"
        )
        val differentiationExpire = awardExpire - System.currentTimeMillis()
        // An expired token is reported only for reward requests. The second argument is 0 for a
        // cold start and 1 for a warm start.
        if(differentiationExpire<0
            && isReward){
            MADOuterReporter.reportSplashCustomEvent(
                "kg_reward_splash_token_expired",
                if (isColdStart) 0 else 1,
                "190040101",
                1,
                arrayOf<String>(),
                0,
                "{\"expireTime\" :$differentiationExpire}",
                null,
                null
            )
        }
        // All three conditions must hold, and a difference of exactly zero counts as valid. A
        // missing expiry reads as 0, which gives a negative difference and so false.
        return isAwardEnable && differentiationExpire >= 0 && hasValidToken
    }

    /**
     * Reading both lazy properties creates the controllers if needed, then releaseLoader is called
     * on each.
     */
    fun preloadControllers() {
        coldController.releaseLoader()
        warmController.releaseLoader()
    }

    /**
     * 冷热启动时拉取并展示闪屏
     */
    fun startFetchAndShowSplashAndAd(isColdStart: Boolean) {
        LogUtil.g("SplashAdManager", "startFetchAndShowSplashAndAd 冷启动？$isColdStart")
        // On a cold start, even when nothing can show, dismissRunnable still delivers
        // onSplashFinish(null) after pendingDelay. A warm start just returns with no callback.
        if (!isActivityAvailable()) {
            LogUtil.g("SplashAdManager", "无效页面")
            if(isColdStart){
                postDelayedSplash(pendingDelay)
            }
            return
        }
        //不能展示闪屏， 直接退出
        if (!isSplashAvailable(isColdStart)) {
            LogUtil.g("SplashAdManager", "闪屏不可用")
            if(isColdStart){
                postDelayedSplash(pendingDelay)
            }
            return
        }

        // isAdValid on either controller blocks a new show, whatever the start type.
        if (isSplashShowing()) {
            LogUtil.g("SplashAdManager", "闪屏正在展示")
            return
        }

        // showSplash does not read FromData, so these flags have no effect here.
        showSplash(isColdStart, FromData(false, false, false, false))
    }

    /**
     * Skips the availability checks and always uses the warm controller on the given activity.
     */
    fun showSplashInActivity(activity: SplashAdTransitionActivity) {
        if (isSplashShowing()) {
            LogUtil.g("SplashAdManager", "闪屏正在展示")
            return
        }
        warmController.showSplashOnActivity(activity)
    }

    // ==================== 核心功能函数 ====================
    fun isActivityAvailable(): Boolean {
        val current = LifecycleDispatcher.getInstance().currentActivity ?: return false
        return !current.isFinishing && !current.isDestroyed
    }

    /**
     * Only requests an ad; nothing is displayed and no callback fires.
     */
    fun doFetchSplashAd(isColdStart: Boolean) {
        LogUtil.g("SplashAdManager", "doFetchSplashAd")
        if (!isSplashAvailable(isColdStart)) {
            LogUtil.g("SplashAdManager", "闪屏不可用")
            return
        }
        if (isSplashShowing()) {
            LogUtil.g("SplashAdManager", "闪屏正在展示")
            return
        }

        loadSplashAd(isColdStart)
    }

    /*闪屏初始化*/
    fun doInit() {
        if(AppService.appService.isDebugMode()){
            LogUtil.l("SplashAdManager","游客态不请求广告逻辑")
            return
        }
        if (initialized.compareAndSet(false, true)) {
            LifecycleDispatcher.getInstance().addApplicationCallback(object : AppLifecycleListener {
                override fun onApplicationEnterForeground(application: Application?) {
                    if (inBackground.compareAndSet(true, false)) {
                        LogUtil.g(
                            "SplashAdManager",
                            "onApplicationEnterForeground, current activity:" + LifecycleDispatcher.getInstance().currentActivity
                        )
                        // Runs in the scope returned by getUserInfo(), on the main dispatcher.
                        AppService.appService.getUserInfo().launch(Dispatchers.Main) {
                            startFetchAndShowSplashAndAd(false)
                        }
                    }
                }

                override fun onApplicationEnterBackground(application: Application?) {
                    LogUtil.g("SplashAdManager", "onApplicationEnterBackground")
                    inBackground.set(true)
                }
            })
        }
    }

    fun postDelayedSplash(delay: Long) {
         ThreadUtil.postDelayed(dismissRunnable,delay)
    }

    fun loadSplashAd(isColdStart: Boolean) {
        if (isColdStart) {
            coldController.requestAd()
        } else {
            warmController.requestAd()
        }
    }

    fun showSplash(isColdStart: Boolean, fromSubData: FromData) {
        // lastShowTime is updated before the activity check, so the delay clock restarts even when
        // no activity exists.
        lastShowTime = System.currentTimeMillis()
        val activity = LifecycleDispatcher.getInstance().currentActivity
        // With no current activity nothing is shown, and no finish event is produced.
        activity?.let {
            if (isColdStart) {
                coldController.showSplash(it, delayedListener)
            } else {
                //热启动逻辑
                warmController.showSplashAd(it, delayedListener)
            }
        }
    }

    // ==================== 私有方法 ====================
    private fun createColdController(): ColdBootSplashAdController =
            ColdBootSplashAdController()

    private fun createWarmController(): HotBootSplashAdController =
            HotBootSplashAdController()

    private fun createDelayedListener(): DelayedSplashListener =
            DelayedSplashListener()

    private fun createDismissRunnable(): Runnable = Runnable { dismissSplashListener() }

    private fun dismissSplashListener() {
        listener?.onSplashFinish(null)
    }

    // ==================== 延迟监听器实现 ====================
    class DelayedSplashListener : SplashCallback {
        override fun onSplashFinish(obj: Bundle?) {
            // Example: pendingDelay 3000 with the splash shown 1200 ms ago gives remaining 1800,
            // which is re-posted. With pendingDelay 0, remaining is at most 0 and the finish
            // passes straight through.
            val elapsed = System.currentTimeMillis() - lastShowTime
            val remaining = pendingDelay - elapsed
            //展示了， 重置
            pendingDelay = 0
            // A delayed finish reaches the listener through dismissSplashListener with no bundle, so
            // obj is only passed on when no wait is left.
            if (remaining > 0) {
                // pendingDelay is already 0 here, and dismissRunnable calls the listener directly,
                // so the re-posted finish is not delayed again.
                postDelayedSplash(remaining)
                return
            }
            listener?.onSplashFinish(obj)
        }

        override fun onSplashDismiss() {
            listener?.onSplashDismiss()
        }
    }



    /**
     * 冷启动/热启动下闪屏是否可用
     */
    fun isSplashAvailable(isColdStart: Boolean): Boolean {
        // Cold and warm starts use different controller checks: isSplashAllowed versus
        // shouldShowSplash.
        return if (isColdStart) coldController.isSplashAllowed() else warmController.shouldShowSplash()
    }

    fun clearListener() {
        // The listener is read when an event fires, so clearing it also drops a finish that is
        // already posted and waiting.
        listener = null
    }

    fun isSplashShowing(): Boolean {
        return coldController.isAdValid() || warmController.isAdValid()
    }

    /**
     * Takes effect at the next onSplashFinish, and also sets the wait for cold-start fallbacks in
     * startFetchAndShowSplashAndAd.
     */
    fun setPendingDelay(delay: Long) {
        pendingDelay = delay
    }

    fun setMinShowDuration(duration: Long) {
        minShowDuration = duration
    }

    fun setListener(l: SplashCallback) {
        listener = l
    }

    // 使用data class减少样板代码
    data class FromData(
            val fromPush: Boolean,
            val fromFeature: Boolean,
            val fromExternal: Boolean,
            val fromElders: Boolean
    )

}
