package com.norratra.ad.tmead.core.track.mad

import com.norratra.ad.sdk.core.track.PlayTracker
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Every override forwards its arguments unchanged to PlayTracker, so tracking here behaves exactly
 * like the base class; a change belongs in the matching override.
 */
class MadPlayTrackerManager(val info: AdInfo) : PlayTracker(info) {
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

    override fun onPause(
        position: Int,
        endType: PlayTracker.PlayEndType,
        actionEntity: Int?,
        exposeIndex: Int?,
        cardIndex: Int?,
        channelType: String?
    ) {
        super.onPause(position, endType, actionEntity, exposeIndex, cardIndex, channelType)
    }

    override fun onProgressUpdate(position: Int, duration: Int, progress: Int) {
        super.onProgressUpdate(position, duration, progress)
    }

    override fun onResume(position: Int, isClickPlay: Boolean) {
        super.onResume(position, isClickPlay)
    }

    override fun onStart(position: Int, isClickPlay: Boolean) {
        super.onStart(position, isClickPlay)
    }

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
