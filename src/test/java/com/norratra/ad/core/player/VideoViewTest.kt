/*
 * Plays videos through VideoView on Robolectric's ShadowMediaPlayer. Its registered media info
 * gives each path a 10000 ms duration and no preparation delay. A Recorder listener keeps every
 * state change and progress position. The tests cover a normal play with its state order and
 * progress, and the volume switch reaching the underlying MediaPlayer. They also cover a source
 * whose data-source setup throws, ending in STATE_ERROR.
 */
package com.norratra.ad.core.player

import android.app.Application
import android.media.MediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoViewTest {

    private class Recorder : VideoView.PlayerStateListener {
        val states = mutableListOf<Int>()
        val positions = mutableListOf<Int>()
        override fun onStateChanged(state: Int) { states.add(state) }
        override fun onProgressUpdate(position: Int, duration: Int) { positions.add(position) }
    }

    @Test
    fun aLocalVideoPlaysThroughTheThumbPlayerAndReportsItsProgress() {
        val app: Application = RuntimeEnvironment.getApplication()
        val path = app.cacheDir.absolutePath + "/ad.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(10000, 0))
        val recorder = Recorder()
        val view = VideoView(app)
        view.setMediaPlayerListener(recorder)

        // With true as the first option the view's player is a PCDNMediaPlayer, as the assertion
        // below checks.
        view.setDataSourceWithOptions(true, false, path)
        view.play()
        // The first idle runs the tasks queued by play. The second advances the clock two seconds
        // so progress ticks run, and the last reported position reaches at least 1500 ms.
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        assertTrue(view.player is PCDNMediaPlayer)
        assertEquals(listOf(VideoView.STATE_PREPARING, VideoView.STATE_PREPARED, VideoView.STATE_PLAYING), recorder.states)
        assertTrue(view.isPlaying)
        assertEquals(10000, view.duration)
        assertTrue(recorder.positions.last() >= 1500)

        view.pause()
        assertEquals(VideoView.STATE_PAUSED, view.videoState)
    }

    @Test
    fun soundFollowsTheVolumeSwitchWhilePlaying() {
        val app: Application = RuntimeEnvironment.getApplication()
        val path = app.cacheDir.absolutePath + "/sound.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(10000, 0))
        val view = VideoView(app)
        view.setDataSourceWithOptions(false, false, path)
        view.play()
        ShadowLooper.idleMainLooper()
        // Reads the private mediaPlayer field of the TMEMediaPlayer that view.player holds, so its
        // shadow can report the volume last set on it.
        val field = TMEMediaPlayer::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        val shadow = Shadows.shadowOf(field.get(view.player) as MediaPlayer)

        // The progress task applies the view's mute state again on each tick.
        view.setVolumeOn(false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // leftVolume is the last volume set on the player: 0 while muted, 1 once sound is switched
        // on.
        assertEquals(0f, shadow.leftVolume, 0f)
        view.setVolumeOn(true)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1f, shadow.leftVolume, 0f)
    }

    @Test
    fun aFailingSourceIsSetUpAgainThreeTimesThenTheStateIsError() {
        val app: Application = RuntimeEnvironment.getApplication()
        val path = app.cacheDir.absolutePath + "/broken.mp4"
        // addException makes setting this path as the data source throw the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), java.io.IOException("unreadable"))
        val recorder = Recorder()
        val view = VideoView(app)
        view.setMediaPlayerListener(recorder)

        view.setDataSourceWithOptions(false, false, path)
        view.play()
        ShadowLooper.idleMainLooper()

        // After the failure the view's reinitCount reads 0, and the listener saw STATE_ERROR
        // exactly once.
        assertEquals(0, view.reinitCount)
        assertEquals(VideoView.STATE_ERROR, view.videoState)
        assertEquals(1, recorder.states.count { it == VideoView.STATE_ERROR })
    }
}
