/*
 * Starts a real local HTTP origin serving a fixed video and runs SliderCardPlayTask for a
 * SliderCardViewHolder. The test then acts as the player by reading the proxy URL that the
 * holder's download task exposes. Reading the whole stream lets the download finish into the video
 * cache, after which the media view is expected to report ready; the test waits for onVideoReady
 * while idling the main looper. tearDown cancels the holder's download and stops the origin, so
 * neither outlives the test.
 */
package com.norratra.ad.slider.holder

import android.app.Application
import android.view.View
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL

/**
 * A slider card's video plays while it downloads through the cache proxy; once whole, the card's
 * media view plays the cached file.
 */
@RunWith(RobolectricTestRunner::class)
class SliderCardPlayTaskTest {

    /**
     * 40,000 bytes of known content, so the bytes returned through the proxy can be compared
     * exactly with what the origin sent.
     */
    private val video = ByteArray(40_000) { (it % 241).toByte() }
    /**
     * Bound to loopback on port 0, so the system picks a free port, read later from
     * origin.address.port. The backlog of 0 uses the system default.
     */
    private val origin = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // Declares the full length up front and closes the exchange after writing, so a client
        // sees one complete 200 response.
        createContext("/card.mp4") { exchange ->
            exchange.sendResponseHeaders(200, video.size.toLong())
            exchange.responseBody.write(video)
            exchange.close()
        }
        start()
    }
    private var holder: SliderCardViewHolder? = null

    @After
    fun tearDown() {
        holder?.downloadTask?.cancel()
        origin.stop(0)
    }

    private class Ready : MediaControllerListener {
        /**
         * Volatile because the player may call back off the test thread while the wait loop reads
         * this count.
         */
        @Volatile var ready = 0
        override fun onADButtonClicked() {}
        override fun onEnterFSButtonClicked() {}
        override fun onInfoChanged(playerInfo: PlayerInfo?) {}
        override fun onProgressUpdate(progress: Int, playDuration: Int, duration: Int) {}
        override fun onReplayButtonClicked() {}
        override fun onVideoBufferingEnd() {}
        override fun onVideoBufferingStart() {}
        override fun onVideoComplete(videoDuration: Int) {}
        override fun onVideoError(whatError: Int, extraCode: Int) {}
        override fun onVideoPause() {}
        override fun onVideoPlayJank() {}
        override fun onVideoReady() { ready++ }
        override fun onVideoRelease() {}
        override fun onVideoRenderingStart() {}
        override fun onVideoResume() {}
        override fun onVideoStart() {}
        override fun onVideoStop() {}
        override fun onVideoViewAttached() {}
        override fun onVideoViewDetached() {}
        override fun updateDownloadPlayProgress(progress: Int) {}
    }

    @Test
    fun theCardPlaysThroughTheProxyThenFromTheCachedFile() {
        val app: Application = RuntimeEnvironment.getApplication()
        val url = "http://127.0.0.1:${origin.address.port}/card.mp4"
        // The cache file is named by the MD5 of the URL inside the video cache dir. The shadow
        // player gets media info for that exact path: a 9000 ms duration and no preparation delay.
        val cached = FileUtils2.getVideoCacheDir() + File.separator + Md5Utils2.md5(url)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached), ShadowMediaPlayer.MediaInfo(9000, 0))
        val listener = Ready()
        val mediaView = MediaView(app, 3, "", true, MediaOption.Builder().build()).apply { setMediaControllerListener(listener) }
        val cardHolder = SliderCardViewHolder(View(app)).also { holder = it }

        // run() is called directly on the test thread, and it sets the holder's downloadTask that
        // the next lines use.
        SliderCardPlayTask(cardHolder, url, mediaView).run()

        // resolveFileName maps the origin URL to a proxy URL on 127.0.0.1. The assertion message
        // prints that URL if the check fails.
        val proxyUrl = cardHolder.downloadTask!!.resolveFileName(url)
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:"))
        // the player's request to the proxy
        val connection = URL(proxyUrl).openConnection(Proxy.NO_PROXY) as HttpURLConnection
        // Reading the whole stream both checks the bytes and drives the download to completion.
        assertArrayEquals(video, connection.inputStream.use { it.readBytes() })

        val until = System.currentTimeMillis() + 10_000
        while (listener.ready == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Exactly one ready event, and a duration that matches the shadow info registered for the
        // cached path.
        assertEquals(1, listener.ready)
        assertEquals(9000, mediaView.duration)
    }
}
