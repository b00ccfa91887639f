/*
 * Hosts a rewarded ad inside a FragmentActivity by turning the activity's lifecycle, key, focus
 * and configuration callbacks into calls on a RewardAdController. onBeforeCreate reads intent
 * extras to pick the theme and screen orientation, and onAfterCreate then builds the controller
 * and stores it in rewardLogic. Every later callback reads rewardLogic and does nothing while it
 * is null, which is before onAfterCreate and after onDestroy. onDestroy releases the ad views and
 * reports a close event whose sub-action depends on whether the reward was reached, and
 * onWindowFocusChanged reports a one-time render time on the first focus gain.
 */
package com.norratra.ad.tmead.reward.proxy

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.Display
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.norratra.ad.log.Logger2
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.reward.logic.RenderTimeTask
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.reward.logic.RewardDataStore
import com.norratra.ad.r.c.reward.ModeVariantB
import com.norratra.ad.r.c.reward.NestedScrollRewardPage
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.AdInfo

class TMERewardActivityProxy(val activity: FragmentActivity) : ActivityProxyExt {

    /**
     * Copied from the first ad's UI config in onBeforeCreate, and only the value 1 selects
     * landscape in requestOrientation; it stays 0 when no reward data is found.
     */
    @JvmField
    var enableLandscape: Int = 0

    /**
     * Null until onAfterCreate and set back to null at the end of onDestroy, so the controller is
     * used only between those two calls.
     */
    @JvmField
    var rewardLogic: RewardAdController? = null

    /**
     * When false, onBeforeCreate applies Theme_NoTitleBar; when true, the activity keeps its own
     * theme.
     */
    @JvmField
    var useTransparentTheme: Boolean = false

    // Landscape ads follow the current rotation (landscape or reverse landscape); all others are portrait.
    private fun requestOrientation() {
        val windowManager: WindowManager = activity.windowManager
        val defaultDisplay: Display = windowManager.defaultDisplay
        val rotation = defaultDisplay.rotation
        Logger2.info("RewardAd", "requestOrientation, currentOrientation = $rotation")
        // Uses Android orientation constants: rotation 1 (ROTATION_90) gives
        // SCREEN_ORIENTATION_LANDSCAPE (0), any other rotation gives REVERSE_LANDSCAPE (8), and
        // non-landscape ads get PORTRAIT (1).
        activity.requestedOrientation = if (enableLandscape == 1) {
            if (rotation == 1) 0 else 8
        } else {
            1
        }
    }

    override fun finish() {}

    override fun notifyDataSetChanged(list: List<AdInfo>?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}

    override fun onAfterCreate() {
        val intent = activity.intent
        Logger2.info(TAG, "KEY_USE_TRANSPARENT_THEME = " + intent.getBooleanExtra("key_use_transparent_theme", false))
        // Built here rather than in onBeforeCreate, so theme and orientation are already set
        // before the controller's onCreate runs.
        val controller = RewardAdController(activity, null, this, null)
        rewardLogic = controller
        controller.onCreate()
        // A free time is passed on only when it is positive, so a missing extra (default 0) or a
        // negative value leaves the controller's own setting in place.
        val freeTime = intent.getIntExtra("key_free_time", 0)
        if (freeTime > 0) {
            rewardLogic?.setRewardFreeTime(freeTime)
        }
    }

    override fun onAttachedToWindow() {
        rewardLogic?.onAttachedToWindow()
    }

    override fun onBackPressed() {}

    override fun onBeforeCreate() {
        val intent = activity.intent
        useTransparentTheme = intent.getBooleanExtra("key_use_transparent_theme", false)
        // The listener key identifies the stored reward data, and only its first ad decides
        // landscape support; a missing key, missing data or empty ad list leaves enableLandscape
        // at 0.
        val listenerKey = intent.getStringExtra("key_listener")
        if (listenerKey != null) {
            val adInfo = RewardDataStore.getRewardData(listenerKey)?.adList?.firstOrNull()
            if (adInfo != null) {
                enableLandscape = adInfo.ui?.enableLandscape ?: 0
            }
        }
        if (!useTransparentTheme) {
            activity.setTheme(android.R.style.Theme_NoTitleBar)
        }
        // On API level 26 the orientation is left unspecified (-1) instead of fixed, and
        // onConfigurationChanged also skips re-requesting it on that level.
        if (Build.VERSION.SDK_INT != 26) {
            requestOrientation()
        } else {
            Logger2.debug(TAG, "requestedOrientation SCREEN_ORIENTATION_UNSPECIFIED")
            activity.requestedOrientation = -1
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val controller = rewardLogic
        if (controller != null) {
            Logger2.info("RewardAd", "onConfigurationChanged")
            // The click area is recomputed from the video cover's current layout params after a
            // configuration change; nothing is resized when there is no cover view.
            val layoutParams = controller.videoCoverView?.layoutParams
            if (layoutParams != null) {
                controller.setClickAreaSize(layoutParams)
            }
        }
        if (Build.VERSION.SDK_INT != 26) {
            requestOrientation()
        }
    }

    override fun onDestroy() {
        val controller = rewardLogic
        if (controller != null) {
            Logger2.info("RewardAd", "onDestroy")
            // Clearing the config callback first keeps the teardown steps below from calling back
            // into it.
            controller.adConfig?.callback = null
            controller.closeDialog2?.cancel()
            controller.hideSwitchLoadDialog()
            Logger2.info("RewardAd", "notifyOnDestroy")
            controller.evvivoDynamicAd?.onDestroy()
            val floatingController = controller.floatingAdController
            // A floating ad controller, when present, owns teardown instead of the reward page, so
            // only one of the two is destroyed.
            if (floatingController == null) {
                controller.rewardPage?.onDestroy()
            } else {
                floatingController.onDestroy()
            }
        }
        val reportController = rewardLogic
        if (reportController != null) {
            val adInfo = reportController.adInfo
            if (adInfo != null) {
                val extraMap: MutableMap<String, String?> = LinkedHashMap()
                extraMap["channel_type"] = reportController.adConfig?.params?.getString("channel_type", "")
                val rewardPage = reportController.rewardPage
                // Sub-action choice: a page that exists but has not reached the reward gives
                // "reward_unmet"; otherwise a completed video gives "reward_video_end", and
                // anything else, including a null page, gives "reward_has_done".
                if (rewardPage != null && !rewardPage.rewardReached) {
                    val extra = MadReportManager.toExtraJson(extraMap)
                    MadReportManager.reportCustomAction(
                        adInfo, "close", "reward_unmet",
                        extraMsg = extra
                    )
                } else {
                    val closeAdInfo = reportController.adInfo
                    if (closeAdInfo != null) {
                        val closeExtraMap: MutableMap<String, String?> = LinkedHashMap()
                        closeExtraMap["channel_type"] =
                            reportController.adConfig?.params?.getString("channel_type", "")
                        val closeRewardPage = reportController.rewardPage
                        val subAction = if (closeRewardPage != null && closeRewardPage.isVideoCompleted) {
                            "reward_video_end"
                        } else {
                            "reward_has_done"
                        }
                        val extra = MadReportManager.toExtraJson(closeExtraMap)
                        MadReportManager.reportCustomAction(
                            closeAdInfo, "close", subAction,
                            extraMsg = extra
                        )
                    }
                }
            }
        }
        // Dropping the controller turns every later callback in this proxy into a no-op.
        rewardLogic = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean? {
        val controller = rewardLogic
        if (controller != null) {
            val handled: Int
            // Key code 4 is KEYCODE_BACK, which is always consumed here; the page handles it only
            // when the ad config enables back, and the switch-load dialog is hidden either way.
            if (keyCode == 4) {
                Logger2.info("RewardAd", "onKeyDown, back press!")
                controller.lastBackPressTime = SystemClock.elapsedRealtime()
                val adConfig = controller.adConfig
                if (adConfig != null && adConfig.isBackEnabled) {
                    controller.rewardPage?.handleBackPress()
                }
                controller.hideSwitchLoadDialog()
                handled = 1
            } else {
                handled = 0
            }
            if (handled == 1) {
                return true
            }
        }
        // Null is returned for any other key and whenever there is no controller.
        return null
    }

    override fun onPause() {
        rewardLogic?.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    override fun onResume() {
        rewardLogic?.onResume()
    }

    override fun onStop() {
        val controller = rewardLogic
        if (controller != null) {
            Logger2.info("RewardAd", "notifyOnStop")
            controller.evvivoDynamicAd?.onStop()
            val floatingController = controller.floatingAdController
            // This mirrors onDestroy: the floating controller's current mode is stopped in place
            // of the reward page when a floating controller exists.
            if (floatingController == null) {
                controller.rewardPage?.onStop()
            } else {
                floatingController.currentMode?.onStop()
            }
            controller.hideSwitchLoadDialog()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val controller = rewardLogic
        if (controller != null) {
            // lastShowTime of 0 marks that no render time has been recorded yet, so the report
            // below happens only on the first focus gain where that difference is non-zero.
            if (hasFocus && controller.lastShowTime == 0L) {
                controller.lastShowTime = System.currentTimeMillis() - controller.createTime
                val adMaterialId = controller.adInfo?.ui?.adMaterialId
                // 1 when the ad material id is 600 or 65
                val materialFlag: Int = if (adMaterialId != null && adMaterialId == 600) {
                    1
                } else {
                    val otherMaterialId = controller.adInfo?.ui?.adMaterialId
                    if (otherMaterialId != null && otherMaterialId == 65) 1 else 0
                }
                // Render type reported with the render time
                val renderType: Int = if (controller.floatingAdController != null) {
                    5
                } else {
                    val rewardPage = controller.rewardPage
                    if (rewardPage != null && rewardPage.isVideoAd()) {
                        if (materialFlag != 0) 2 else 3
                    } else {
                        when (controller.rewardPage) {
                            is NestedScrollRewardPage -> 4
                            is ModeVariantB -> 6
                            else -> materialFlag xor 1
                        }
                    }
                }
                Logger2.info(
                    "RewardAd",
                    "onWindowFocusChanged, renderTime = " + controller.lastShowTime + ", type = " + renderType
                )
                PerformanceReporter.report(RenderTimeTask(controller, renderType))
            }
            Logger2.info("RewardAd", "onWindowFocusChanged, hasFocus = $hasFocus")
            // Losing focus pauses video and countdown, and regaining it resumes both, so time
            // spent behind a dialog or another window does not count down.
            if (!hasFocus) {
                controller.rewardPage?.pauseVideo()
                controller.rewardPage?.pauseCountdown()
            } else {
                controller.rewardPage?.resumeVideo(true)
                controller.rewardPage?.resumeCountdown(true)
            }
        }
    }

    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
        val controller = rewardLogic
        if (controller != null) {
            Logger2.debug("RewardAd", "setCustomFloatPlayerView")
            // The view is handed to the controller's float player only after onAfterCreate; calls
            // before that are ignored.
            controller.floatPlayer.attachPlayerView(view, layoutParams)
        }
    }

    override fun setRewardFreeTime(freeTime: Int) {
        Logger2.info(TAG, "setRewardFreeTime:$freeTime")
        // Unlike onAfterCreate, this forwards any value including zero or negative, but only once
        // the controller exists.
        rewardLogic?.setRewardFreeTime(freeTime)
    }

    override fun setTheme(resId: Int) {}

    override fun setVideoVolumeOn(volumeOn: Boolean) {
        val controller = rewardLogic
        if (controller != null) {
            // volumeOn is inverted into a mute flag for both the reward page's video player and
            // the dynamic ad.
            controller.rewardPage?.videoPlayer?.setMute(!volumeOn)
            controller.evvivoDynamicAd?.setMuted(!volumeOn)
        }
    }

    companion object {
        const val TAG = "TMERewardActivityProxy"
    }
}
