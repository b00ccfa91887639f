/*
 * Hosts a rewarded video ad: before super.onCreate it reads the theme extra and the first stored
 * ad's landscape setting, then locks orientation, and afterwards creates and initializes a
 * RewardLogic controller. Lifecycle, key, window and configuration callbacks reach that controller
 * through null-safe calls, so they do nothing before creation or after onDestroy. Free-watch time
 * arrives from the key_free_time extra or later through setRewardFreeTime.
 */
package com.norratra.ad.tmead.reward

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Surface
import com.norratra.ad.common.log.Logger
import com.norratra.ad.integration.activity.TMEAdActivity
import com.norratra.ad.reward.logic.RewardDataStore
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.reward.logic.RewardAdController as RewardLogic

/**
 * 激励视频Activity
 */
class TMERewardActivity : TMEAdActivity() {

    @JvmField
    var rewardLogic: RewardLogic? = null

    /**
     * With enableLandscape 1 and ROTATION_90 this picks LANDSCAPE; with 1 and any other rotation
     * (0, 180 or 270) it picks REVERSE_LANDSCAPE; any other value picks PORTRAIT.
     */
    private fun requestOrientation() {
        // 获取手机当前横竖屏状态
        val currentOrientation = windowManager.defaultDisplay.rotation
        Logger.info("RewardAd", "requestOrientation, currentOrientation = $currentOrientation")
        // 根据手机当前横竖屏状态和广告横竖屏配置进行方向锁定
        requestedOrientation = when (enableLandscape) {
            1 -> {
                // 推荐横屏
                // 根据屏幕旋转判断手机是左横或者右横
                when (currentOrientation) {
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE //右横
                    else -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE //左横
                }
            }
            else -> {
                // 推荐竖屏（默认）
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * 0 by default, meaning portrait; only the value 1 selects landscape.
     */
    @JvmField
    var enableLandscape: Int = 0

    @JvmField
    var useTransparentTheme: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        //解析透明theme
        useTransparentTheme = intent.getBooleanExtra("key_use_transparent_theme", false)
        //获取当前激励视频广告位配置横竖屏开关的值
        fun getEnableLandscape() {
            val requestKey = intent?.getStringExtra("key_listener")
            if (requestKey != null) {
                val adRequest: RewardVideoWrapper? = RewardDataStore.getRewardData(requestKey)
                adRequest?.adList?.firstOrNull()?.also {
                    enableLandscape = it.ui?.enableLandscape ?: 0
                }
            }
        }
        getEnableLandscape()
        // 去除title bar
        if (!useTransparentTheme)
            setTheme(android.R.style.Theme_NoTitleBar)
        // Only API level 26 skips the lock and leaves orientation unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestOrientation()
        } else {
            Logger.debug(TAG, "requestedOrientation SCREEN_ORIENTATION_UNSPECIFIED")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        super.onCreate(savedInstanceState)
        Logger.info(TAG, "KEY_USE_TRANSPARENT_THEME = ${intent.getBooleanExtra("key_use_transparent_theme", false)}")
        rewardLogic = RewardLogic(this, null, null, null).apply {
            initialize()
        }
        // 下发免费看时间
        val freeTime = intent.getIntExtra("key_free_time", 0)
        // A missing extra reads as 0, so only a positive free time is forwarded, and only after
        // initialize has run.
        if (freeTime > 0) {
            rewardLogic?.setRewardFreeTime(freeTime)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Controller teardown runs after the base onDestroy, then the field is cleared so later
        // callbacks do nothing.
        rewardLogic?.onDestroy()
        rewardLogic?.release()
        rewardLogic = null
    }

    @Suppress("RestrictedApi")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        rewardLogic?.apply {
            // The controller sees the key first; if it reports the key handled, the default
            // handling is skipped.
            if (onKeyDown(keyCode))
                return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onAttachedToWindow() {
        // The base onAttachedToWindow is not called; only the controller is notified.
        rewardLogic?.onAttachedToWindow()
    }

    override fun onPause() {
        super.onPause()
        rewardLogic?.onPause()
    }

    override fun onResume() {
        super.onResume()
        rewardLogic?.onResume()
    }

    override fun onStop() {
        super.onStop()
        rewardLogic?.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        rewardLogic?.apply {
            onConfigurationChanged(newConfig)
        }
        // 修改方向锁定
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestOrientation()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        rewardLogic?.onWindowFocusChanged(hasFocus)
    }

    fun setVideoVolumeOn(volumeOn: Boolean) {
        rewardLogic?.videoView?.setVolumeOn(volumeOn)
    }

    fun setRewardFreeTime(freeTime: Int) {
        // Unlike the extra read in onCreate, any value here, 0 or negative included, is forwarded.
        Logger.info(TAG, "setRewardFreeTime:" + freeTime)
        rewardLogic?.setRewardFreeTime(freeTime)
    }

    companion object {
        const val TAG = "TMERewardActivity"
    }

}
