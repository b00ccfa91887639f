/*
 * Subclasses VideoPlayTracker for an AdInfo ad and overrides the start, resume, progress, pause,
 * stop and complete playback callbacks, each passing straight to the base implementation, so any
 * reporting state and call order are whatever VideoPlayTracker keeps.
 */
package com.norratra.ad.tmead.core.track.mad

import com.norratra.ad.ams.exposure.VideoPlayTracker
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Every override forwards its arguments unchanged to VideoPlayTracker, so tracking here behaves exactly
 * like the base class; a change belongs in the matching override.
 */
class MadPlayTrackerManager(val info: AdInfo) : VideoPlayTracker(info) {
    override fun onComplete(
        duration: Int,
        endType: Int,
        actionEntity: Int?,
        exposeIndex: Int?,
        cardIndex: Int?,
        channelType: String?
    ) {
        super.onComplete(duration, endType, actionEntity, exposeIndex, cardIndex, channelType)
    }

    /**
     * Unlike onComplete, which takes endType as a raw Int, pause takes the typed
     * VideoPlayTracker.EndType; the nullable trailing arguments pass through as given, null
     * included.
     */
    override fun onPause(
        position: Int,
        endType: VideoPlayTracker.EndType,
        actionEntity: Int?,
        exposeIndex: Int?,
        cardIndex: Int?,
        channelType: String?
    ) {
        super.onPause(position, endType, actionEntity, exposeIndex, cardIndex, channelType)
    }

    override fun onProgress(position: Int, duration: Int, progress: Int) {
        super.onProgress(position, duration, progress)
    }

    override fun onResume(position: Int, isClickPlay: Boolean) {
        super.onResume(position, isClickPlay)
    }

    override fun onStart(position: Int, isClickPlay: Boolean) {
        super.onStart(position, isClickPlay)
    }

    /**
     * Stop reports an isError flag in place of an end type.
     */
    override fun onStop(
        duration: Int,
        isError: Boolean,
        actionEntity: Int?,
        exposeIndex: Int?,
        cardIndex: Int?,
        channelType: String?
    ) {
        super.onStop(duration, isError, actionEntity, exposeIndex, cardIndex, channelType)
    }

}
