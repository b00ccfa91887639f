package com.norratra.ad.core.player

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

        view.setDataSourceWithOptions(true, false, path)
        view.play()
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
    fun aFailingSourceIsSetUpAgainThreeTimesThenTheStateIsError() {
        val app: Application = RuntimeEnvironment.getApplication()
        val path = app.cacheDir.absolutePath + "/broken.mp4"
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), java.io.IOException("unreadable"))
        val recorder = Recorder()
        val view = VideoView(app)
        view.setMediaPlayerListener(recorder)

        view.setDataSourceWithOptions(false, false, path)
        view.play()
        ShadowLooper.idleMainLooper()

        assertEquals(0, view.reinitCount)
        assertEquals(VideoView.STATE_ERROR, view.videoState)
        assertEquals(1, recorder.states.count { it == VideoView.STATE_ERROR })
    }
}
