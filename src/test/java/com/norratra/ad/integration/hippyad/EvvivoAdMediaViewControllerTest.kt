/*
 * Creates the controller's view and drives it the way the page does, through setters and
 * dispatchFunction commands. "mute" with an empty array leaves mute off. "play" with no URL
 * creates no media view. After setPlayUrl, "play" attaches the media view as the first child.
 * "mute" with true turns mute on, and "resume" clears isFirstResume.
 */
package com.norratra.ad.integration.hippyad

import com.tencent.mtt.hippy.common.HippyArray
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The page's ad video view ("TMEEvvivoAdPlayerView") as the page drives it through its controller.
 */
@RunWith(RobolectricTestRunner::class)
class EvvivoAdMediaViewControllerTest {

    @Test
    fun thePageMutesPlaysAndResumesItsAdVideo() {
        val controller = EvvivoAdMediaViewController()
        val view = controller.createViewImpl(RuntimeEnvironment.getApplication()) as EvvivoMediaAdView

        controller.setVideoMute(view, false)
        // The empty array carries no value, so the false set on the line above stays.
        controller.dispatchFunction(view, "mute", HippyArray())
        assertFalse(view.isMute)
        controller.dispatchFunction(view, "play", null)
        // Play without a URL leaves mediaView null.
        assertNull(view.mediaView)

        controller.setPlayUrl(view, "https://example.invalid/ad.mp4")
        controller.dispatchFunction(view, "play", null)
        assertSame(view.mediaView, view.getChildAt(0))
        controller.dispatchFunction(view, "mute", HippyArray().apply { pushBoolean(true) })
        assertTrue(view.isMute)
        controller.dispatchFunction(view, "resume", null)
        assertFalse(view.isFirstResume)
        controller.onViewDestroy(view)
    }
}
