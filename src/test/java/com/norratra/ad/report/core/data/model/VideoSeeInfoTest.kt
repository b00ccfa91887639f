package com.norratra.ad.report.core.data.model

import com.norratra.ad.report.model.AdReportInfo
import com.norratra.ad.report.model.AdReportMeta
import com.norratra.ad.report.model.VideoSeeInfo2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The see-time section of a MAD report: filled from the report's video info only for a see-time
 * or audio-end report.
 */
class VideoSeeInfoTest {

    private fun report(action: String, seen: VideoSeeInfo2?) =
        AdReportInfo(reportMeta = AdReportMeta(action, null, null), adInfo = AdInfo(), extraConfig = seen)

    @Test
    fun aSeeTimeReportFillsTheSectionAndOtherActionsLeaveItInvalid() {
        val seen = VideoSeeInfo2(videoBeginTime = 0, videoEndTime = 3000, videoDuration = 15000, videoReplayCount = 1)

        val section = VideoSeeInfo()
        section.bindReportInfo(report("click", seen))
        assertFalse(section.isValid())

        section.bindReportInfo(report("video_see_time", seen))
        assertTrue(section.isValid())
        assertEquals(3000, section.videoEndTime)
        assertEquals(15000, section.videoDuration)
        assertEquals(1, section.videoReplayCount)

        // A see-time report without video info clears what an earlier one set.
        section.bindReportInfo(report("audio_play_end", null))
        assertFalse(section.isValid())
    }
}
