/*
 * Runs MediaView on Robolectric's shadow media player. Each test registers what the player finds
 * at a data source, either a duration or an IOException, and then sets the source. It then idles
 * the main looper so the queued prepare, retry and start work runs. Player events are read from a
 * recorder in call order.
 */
package com.norratra.ad.tmead.nativead.widget

import android.app.Application
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.PlayerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MediaViewTest {

    /**
     * Records only ready, start, pause, resume, complete, error and release, so each asserted list
     * is exact for those callbacks.
     */
    private class Recorder : MediaControllerListener {
        val events = mutableListOf<String>()
        override fun onADButtonClicked() {}
        override fun onEnterFSButtonClicked() {}
        override fun onInfoChanged(playerInfo: PlayerInfo?) {}
        override fun onProgressUpdate(progress: Int, playDuration: Int, duration: Int) {}
        override fun onReplayButtonClicked() {}
        override fun onVideoBufferingEnd() {}
        override fun onVideoBufferingStart() {}
        override fun onVideoComplete(videoDuration: Int) { events.add("complete") }
        override fun onVideoError(whatError: Int, extraCode: Int) { events.add("error") }
        override fun onVideoPause() { events.add("pause") }
        override fun onVideoPlayJank() {}
        override fun onVideoReady() { events.add("ready") }
        override fun onVideoRelease() { events.add("release") }
        override fun onVideoRenderingStart() {}
        override fun onVideoResume() { events.add("resume") }
        override fun onVideoStart() { events.add("start") }
        override fun onVideoStop() {}
        override fun onVideoViewAttached() {}
        override fun onVideoViewDetached() {}
        override fun updateDownloadPlayProgress(progress: Int) {}
    }

    private val online = "https://example.invalid/ad.mp4"

    /**
     * Every view autoplays and gets the given weak network retry count; the listener is set before
     * any source, so no event is missed.
     */
    private fun mediaView(app: Application, retries: Int, listener: Recorder) =
        MediaView(app, 3, "", true, MediaOption.Builder().setWeakNetRetryCount(retries).build()).apply {
            setMediaControllerListener(listener)
            setMediaAutoPlay(true)
        }

    @Test
    fun aFailingLocalCopyFallsBackToTheOriginUrlAndAutoplays() {
        val app: Application = RuntimeEnvironment.getApplication()
        // MediaInfo(15000, 0) is a 15000 ms video with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(online), ShadowMediaPlayer.MediaInfo(15000, 0))
        val recorder = Recorder()
        val view = mediaView(app, 0, recorder)
        view.setOriginUrl(online)

        // Nothing is registered for this local path, so loading it fails. The view falls back to
        // the origin URL set above, and no error event reaches the listener.
        view.setDataSource(app.cacheDir.absolutePath + "/missing.mp4")
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("ready", "start"), recorder.events)
        // 15000 is the origin URL's registered duration, which shows the origin is what plays.
        assertEquals(15000, view.duration)
    }

    @Test
    fun aFailedNetworkVideoIsLoadedAgainOnlyWhenTheOptionAllowsARetry() {
        val app: Application = RuntimeEnvironment.getApplication()
        // Runs once with no retries and once with one, each time starting from a source that
        // throws.
        val results = listOf(0, 1).map { retries ->
            ShadowMediaPlayer.resetStaticState()
            ShadowMediaPlayer.addException(DataSource.toDataSource(online), java.io.IOException("no network"))
            val recorder = Recorder()
            mediaView(app, retries, recorder).setDataSource(online)
            // The network comes back before the retry runs.
            ShadowMediaPlayer.resetStaticState()
            // The source is made playable before the looper is idled, so only a retry queued on
            // the looper can still load it. With 0 retries the error stands; with 1 the view gets
            // ready and starts.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(online), ShadowMediaPlayer.MediaInfo(15000, 0))
            ShadowLooper.idleMainLooper()
            recorder.events
        }
        assertEquals(listOf(listOf("error"), listOf("ready", "start")), results)
    }

    @Test
    fun theCloseDialogHoldsAPlayingVideoAndGoingOffScreenPausesIt() {
        val app: Application = RuntimeEnvironment.getApplication()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(online), ShadowMediaPlayer.MediaInfo(15000, 0))
        val recorder = Recorder()
        val view = mediaView(app, 0, recorder)
        view.setDataSource(online)
        ShadowLooper.idleMainLooper()
        assertTrue(view.isPlaying())

        // The dialog pauses the playing video and then resumes it; going off screen pauses it
        // again, which gives the final pause in the list.
        view.setCloseDialogShowing(true)
        assertFalse(view.isPlaying())
        view.setCloseDialogShowing(false)
        assertTrue(view.isPlaying())
        view.notifyVisibilityChanged(false, 1)

        assertFalse(view.isPlaying())
        assertEquals(listOf("ready", "start", "pause", "resume", "pause"), recorder.events)
    }
}
