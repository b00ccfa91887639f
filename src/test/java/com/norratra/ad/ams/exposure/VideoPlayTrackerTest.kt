package com.norratra.ad.ams.exposure

import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The native ad video's play tracker (the asset's videoPlayTracker): a click on the ad ends the
 * play once (a later pause doesn't overwrite it) until the play goes on; a finished play counts as
 * a replay and the next start is an automatic replay.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayTrackerTest {

    @Test
    fun clickEndHoldsUntilResumeAndCompleteMakesTheNextPlayAReplay() {
        val tracker = VideoPlayTracker(AdInfo())
        tracker.onStart(0)
        tracker.onPause(3000, VideoPlayTracker.EndType.CLICK_AD)
        tracker.onPause(4000)
        assertEquals(VideoPlayTracker.EndType.CLICK_AD.value, tracker.reportParams.videoEndType)
        assertEquals(3000, tracker.reportParams.videoEndTime)

        tracker.onResume(4000)
        assertEquals(VideoPlayTracker.EndType.OTHER.value, tracker.reportParams.videoEndType)

        tracker.onComplete(15000)
        assertEquals(1, tracker.replayCount)
        tracker.onStart(0)
        assertEquals(VideoPlayTracker.PlayType.AUTO_REPLAY.value, tracker.reportParams.videoPlayType)
    }
}
