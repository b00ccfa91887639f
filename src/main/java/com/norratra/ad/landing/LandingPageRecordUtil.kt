/*
 * Tracks one jump from an ad to its landing page and reports jump-out (1) and jump-back (2)
 * through AdActionListener.onJump. startJumpLandingPage resets the shared object state, registers
 * lifecycleCallback with ActivityStateTracker and posts a DelayedJumpRunnable. A
 * ClickCallbackWrapper handed to the ad library calls onJump(1) on its first success and moves
 * currentStatus from 0 to 1. Later, either the destruction or finishing of the first activity
 * resumed after the start, or a return to the foreground for an external landing page, moves
 * currentStatus from 1 to 2 with compareAndSet, so jump-back is reported at most once. release
 * unregisters the listeners and clears most per-jump fields before the next jump.
 */
package com.norratra.ad.landing

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle

import com.qq.e.tg.tangram.action.TangramAdActionParams.ClickCallback
import com.qq.e.tg.tangram.action.TangramClickResult
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.AppForegroundListener
import com.norratra.ad.common.util.view.ViewUtils

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object LandingPageRecordUtil {

    const val TAG = "LandingPageRecordUtil"
    var landingPageType: Int = 0 //落地页类型
    var amsLandingPageType: Int = 0
    var jumpStartTime: Long = 0
    var jumpCallback: AdActionListener? = null
    val lifecycleCallback = LandingPageLifecycle()
    /**
     * Set false at each start. onFail sets it true unconditionally, and only an onSuccess that
     * wins the compareAndSet reports the jump-out.
     */
    @Volatile
    var jumpFinished: AtomicBoolean = AtomicBoolean(false) // 确保只回调一次

    var currentStatus: AtomicInteger = AtomicInteger(0) //0:初始，1：跳出，2：跳回

    var applicationVisible: AtomicBoolean = AtomicBoolean(false) // 是否在前台， true代表在前台

    // Holds the latest wrapper strongly while the ad library only keeps a weak reference to it
    private var clickCallbackWrapper: ClickCallbackWrapper? = null


    /**
     * 释放资源
     */
    fun release() {
        // Called after jump-back is reported or on click failure. jumpFinished is not reset here
        // but at the next startJumpLandingPage.
        Logger2.info(TAG, "LandingPageRecordUtil release")
        ActivityStateTracker.getInstance().removeActivityLifecycleCallbacks(lifecycleCallback)
        ActivityStateTracker.getInstance().removeForegroundListener(lifecycleCallback)
        lifecycleCallback.activityRef?.clear()
        lifecycleCallback.activityRef = null
        lifecycleCallback.adReqSeq = null
        lifecycleCallback.needShowRewardFinishAlert = null
        lifecycleCallback.rewardFinishAlertText = null
        lifecycleCallback.seeTime = null
        jumpCallback = null
        currentStatus.set(0)
    }

    /**
     * Maps the two raw type codes to category 1 or 2, with 0 for unknown, and onForeGround treats
     * 2 as an external app link. For example, landingPageType 2 with amsLandingPageType 8 gives 1.
     * landingPageType 4 gives 2 whatever the ams type is. landingPageType 2 with ams type 0, its
     * value after a null result, gives 0.
     */
    fun getLandingPageCategory(): Int {
        val ttLandingPageType = landingPageType
        Logger2.debug(TAG, "TME LandingPage type = $ttLandingPageType, amsLandingPageType = $amsLandingPageType")
        return when(ttLandingPageType) {
            1, 9, 3, 7 -> {
                return 1
            }
            4, 5, 6 -> {
                return 2
            }
            2 -> {
                return when(amsLandingPageType) {
                    5, 6, 7, 14 ->
                        2

                    8, 9, 10, 11, 12 ->
                        1

                    else -> {
                        0
                    }
                }
            }
            else -> {
                return 0
            }
        }
    }

    /**
     * 向ams跳转回调中插入自己的逻辑
     */
    fun wrapClickCallback(clickCallbackRef: WeakReference<ClickCallback>?, adReqSeq: String?, isShowRewardFinishAlert:Boolean?,
                          rewardFinishAlertText:String?, seeTime: Int?): WeakReference<ClickCallback> {
        // Each call replaces the previously held wrapper, so only the latest one is kept alive and
        // an earlier one may be collected before its callback runs.
        val wrapper = ClickCallbackWrapper(clickCallbackRef, adReqSeq, isShowRewardFinishAlert, rewardFinishAlertText, seeTime)
        clickCallbackWrapper = wrapper
        return WeakReference(wrapper)
    }

    /**
     * 自定义的实现类
     */
    class ClickCallbackWrapper(val callbackRef: WeakReference<ClickCallback>?, val adReqSeq: String?,
                               val needShowRewardFinishAlert:Boolean?, val rewardFinishAlertText:String?, val seeTime: Int?) : ClickCallback {
        /**
         * Forwards to the wrapped callback first. It then sets jumpFinished, so a later onSuccess
         * on any wrapper reports nothing, and release unregisters the listeners.
         */
        override fun onFail(result: TangramClickResult?) {
            Logger2.error(TAG, "jump to ams ad fail, ams landingPage type is ${result?.finishActionNodeValue}")
            callbackRef?.get()?.onFail(result)
            amsLandingPageType = result?.finishActionNodeValue ?: 0
            jumpFinished.set(true)
            // 外链失败，直接销毁
            release()
        }

        // call this ams ad is jump out of app
        override fun onSuccess(result: TangramClickResult?) {
            Logger2.info(TAG, "jump to ams ad success, ams landingPage type is ${result?.finishActionNodeValue}")
            callbackRef?.get()?.onSuccess(result)
            amsLandingPageType = result?.finishActionNodeValue ?: 0
            // Only the first success after startJumpLandingPage passes. currentStatus is set to 1
            // on the main thread just before onJump(1), so notifyJumpBack and onForeGround see
            // status 0 until then and report nothing.
            if (jumpFinished.compareAndSet(false, true)) {
                ViewUtils.runOnMainThread {
                    currentStatus.set(1) // 点击，跳出
                    jumpCallback?.onJump(1, adReqSeq, needShowRewardFinishAlert, rewardFinishAlertText, seeTime)
                }
            }
        }
    }

    /**
     * 开始记录跳转时间，并提交相应的延迟任务
     */
    fun startJumpLandingPage(adReqSeq:String?, adJumpActionCallBack: AdActionListener, needShowRewardFinishAlert:Boolean?,
                             rewardFinishAlertText:String?, seeTime: Int?) {
        Logger2.info(TAG, "startJumpLandingPage call")
        jumpCallback = adJumpActionCallBack
        jumpFinished.set(false)
        currentStatus.set(0)
        // Clearing activityRef lets the first activity resumed after this call become the tracked
        // landing activity. The ad data is copied so that jump-back reports carry the same values
        // as the jump-out.
        lifecycleCallback.activityRef?.clear()
        lifecycleCallback.activityRef = null
        lifecycleCallback.adReqSeq = adReqSeq
        lifecycleCallback.needShowRewardFinishAlert = needShowRewardFinishAlert
        lifecycleCallback.rewardFinishAlertText = rewardFinishAlertText
        lifecycleCallback.seeTime = seeTime
        jumpStartTime = System.currentTimeMillis()
        ActivityStateTracker.getInstance().addActivityLifecycleCallbacks(lifecycleCallback)
        ActivityStateTracker.getInstance().addForegroundListener(lifecycleCallback)
        ExecutorUtils.postDelayed(DelayedJumpRunnable(adReqSeq, needShowRewardFinishAlert, rewardFinishAlertText, seeTime), 100L)
    }

    /**
     * 生命周期的接口实现对象
     */
    class LandingPageLifecycle : ActivityLifecycleCallbacks, AppForegroundListener {
        /**
         * Held weakly so a destroyed landing activity is not kept alive. Once it is collected, the
         * next resumed activity replaces it.
         */
        var activityRef: WeakReference<Activity>? = null
        var adReqSeq: String? = null
        var needShowRewardFinishAlert: Boolean? = null
        var rewardFinishAlertText: String? = null
        var seeTime: Int? = null

        /**
         * 延迟检查是否从跳出状态返回，是则回调并释放
         */
        fun notifyJumpBack() {
            // The 100 ms delay and compareAndSet(1, 2) mean nothing is reported unless jump-out
            // was already recorded. Only the first of the destroyed, paused or foreground paths
            // reports jump-back.
            ExecutorUtils.postDelayed(Runnable {
                if (currentStatus.compareAndSet(1, 2)) {
                    jumpCallback?.onJump(2, adReqSeq, needShowRewardFinishAlert, rewardFinishAlertText, seeTime)
                    LandingPageRecordUtil.release()
                }
            }, 100L)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Logger2.debug(TAG, "onActivityCreated, activity = ${activity.localClassName}")
        }

        override fun onActivityDestroyed(activity: Activity) {
            val activityName = activity.localClassName
            Logger2.info(TAG, "onActivityDestroyed, activity = $activityName" +
                    ", landingPageListenerCallbackOpt:${TmeConfigManager.landingPageListenerCallbackOpt}")
            // Only the tracked activity counts, and the destruction of any other activity is
            // ignored.
            if (activity == activityRef?.get()) {
                notifyJumpBack()
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // Together with onActivityResumed, this flag follows whether an activity is currently
            // resumed. The foreground path reads it when landingPageCallbackOpt is 1.
            applicationVisible.compareAndSet(true, false) // 在前台，切后台，多次的话，不影响结果
            val activityName = activity.localClassName
            val isFinish = activity.isFinishing
            Logger2.info(TAG, "onActivityPaused, activity = $activityName" +
                    "\uff0c isFinishing:$isFinish" +
                    ", landingPageListenerCallbackOpt:${TmeConfigManager.landingPageListenerCallbackOpt}")
            // With landingPageListenerCallbackOpt 1, jump-back is reported as soon as the tracked
            // activity pauses while finishing, which is earlier than onActivityDestroyed.
            if (TmeConfigManager.landingPageListenerCallbackOpt?.let { it == 1 } == true) {
                if (activity == activityRef?.get() && activity.isFinishing) {
                    // 如果是这个就销毁，后面的另一个activity就不会处理了，即使后续调到它也不会回调了
                    notifyJumpBack()
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            Logger2.info(TAG, "onActivityResumed, activity = ${activity.localClassName}")
            applicationVisible.compareAndSet(false, true) // 在后台，切前台，多次的话，不影响结果
            // Keeps the first resumed activity after the start, and later resumes do not replace
            // it while it is still reachable.
            if (activityRef?.get() == null) {
                activityRef = WeakReference(activity)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            Logger2.debug(TAG, "onActivitySaveInstanceState, activity = ${activity.localClassName}")
        }

        override fun onActivityStarted(activity: Activity) {
            Logger2.debug(TAG, "onActivityStarted, activity = ${activity.localClassName}")
        }

        override fun onActivityStopped(activity: Activity) {
            Logger2.debug(TAG, "onActivityStopped, activity = ${activity.localClassName}")
        }

        override fun onBackGround() {
            Logger2.info(TAG, "onBackGround")
        }

        override fun onForeGround() {
            // Only category 2 pages report jump-back on foreground. Other pages rely on the
            // tracked activity finishing or being destroyed.
            val isExternal = getLandingPageCategory() == 2
            Logger2.info(TAG, "onForeGround isExternalAppLink:$isExternal, mCurrentStatus:$currentStatus")
            if (isExternal) {
                ExecutorUtils.postDelayed(Runnable {
                    // The check runs 100 ms after the foreground event, so applicationVisible
                    // reflects any pause or resume in between.
                    if (currentStatus.compareAndSet(1, 2)) {
                        Logger2.info(TAG, "landingPageCallbackOpt:${TmeConfigManager.landingPageCallbackOpt}"
                                + ", applicationVisible:${applicationVisible.get()}")
                        // With option 1 no callback is made while not visible. The listeners are
                        // released, so a later foreground will not try again.
                        if (TmeConfigManager.landingPageCallbackOpt?.let { it == 1 } == true) {
                            if (!applicationVisible.get()) { // 不在前台时不回调
                                LandingPageRecordUtil.release()
                                return@Runnable
                            }
                        }
                        jumpCallback?.onJump(2, adReqSeq, needShowRewardFinishAlert, rewardFinishAlertText, seeTime)
                        LandingPageRecordUtil.release()
                    }
                }, 100L)
            }
        }
    }
}
