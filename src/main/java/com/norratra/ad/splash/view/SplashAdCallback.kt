package com.norratra.ad.splash.view

import org.json.JSONObject

/**
 * What a VL splash view (VLSplashViewManager) tells its splash: the fallback to the native view,
 * the count-down (ms), the video's start, end and mute, the strict exposure (its entity and extra
 * message), a skip, the close (0 at its end, 1 skipped) and a custom action for the app.
 */
interface SplashAdCallback {
    fun onFallback()

    fun onCountDown(time: Int)

    fun onVideoStart()

    fun onExpose(actionEntity: Int, clickId: String?, extraMsg: String?)

    fun onClose(type: Int)

    fun onSkip()

    fun onVideoComplete(type: Int)

    fun onMuteChange(muted: Boolean)

    fun onCustomAction(params: JSONObject)
}
