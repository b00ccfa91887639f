package com.norratra.ad.reward.logic.dynamic

/**
 * A reward page rendered by a dynamic ad engine instead of the native modes.
 */
interface DynamicAdBridge {
    fun start()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun setMuted(muted: Boolean)
    fun setVideoMute(mute: Boolean)
    fun setRewardFreeTime(freeTime: Int)
}
