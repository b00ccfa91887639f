/*
 * Serves a generated WAV file from a local HttpServer and plays it through PlayProxy. The test
 * waits for the prepared listener, starts playback, then waits for the download listener and
 * compares the cached file with the served bytes. Player work runs on other threads while
 * Robolectric's main looper is paused, so the await helper moves the clock on while it polls a
 * latch.
 */
package app.player

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import downloader.DownloaderListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PlayProxyTest {

    /** Half a second of 8 kHz mono 16-bit silence as a WAV file. */
    private fun wav(): ByteArray {
        // 8000 bytes of 16-bit mono samples are 4000 samples, which is half a second at 8 kHz; the
        // byte rate of 16000 is 8000 × 2, and the block align is 2.
        val samples = 8000
        // The first 44 bytes are the RIFF header; the data part stays zero, which is silence.
        return ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own field: 36 header bytes plus the data.
            put("RIFF".toByteArray()).putInt(36 + samples).put("WAVE".toByteArray())
            put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
                .putShort(2).putShort(16)
            put("data".toByteArray()).putInt(samples)
        }.array()
    }

    private fun await(latch: CountDownLatch) {
        // The players' threads run by the paused clock: move it on until the latch opens.
        var i = 0
        // Each round waits 5 ms on the latch and moves the clock on by 10 ms; after 2000 rounds it
        // stops, and the count check fails the test.
        while (!latch.await(5, TimeUnit.MILLISECONDS) && i++ < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        }
        assertEquals(0L, latch.count)
    }

    @Test
    fun anExoPlayerProxyPreparesAMediaFromTheNetworkStartsItAndKeepsItInItsCache() {
        val media = wav()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/song.wav") { exchange ->
            exchange.sendResponseHeaders(200, media.size.toLong())
            exchange.responseBody.write(media)
            exchange.close()
        }
        server.start()
        val cacheDir = Files.createTempDirectory("player").toFile()
        val proxy = PlayProxy(2, RuntimeEnvironment.getApplication(), cacheDir.path, false)
        try {
            val prepared = CountDownLatch(1)
            val cached = CountDownLatch(1)
            var cachedKey: String? = null
            var cachedFile: String? = null
            proxy.setPreparedListener { prepared.countDown() }
            proxy.setDownloadListener(object : DownloaderListener {
                override fun onExoDownloaderSucceed(cacheKey: String?, cachePath: String?) {
                    cachedKey = cacheKey
                    cachedFile = cachePath
                    cached.countDown()
                }
            })
            proxy.setCacheKey("song-1")
            proxy.setDataSourcePath("http://127.0.0.1:${server.address.port}/song.wav")
            assertTrue(proxy.buildPlayer(false))
            proxy.prepare()

            await(prepared)
            assertEquals(PlayProxy.STATE_PREPARED, proxy.getPlayState())
            proxy.start()
            assertEquals(PlayProxy.STATE_STARTED, proxy.getPlayState())
            // The player answers from its own thread: ask until it has.
            assertTrue((1..200).any { proxy.isPlaying() })

            // The download listener reports the cache key set above and a path whose file holds
            // the served bytes unchanged.
            await(cached)
            assertEquals("song-1", cachedKey)
            assertArrayEquals(media, File(cachedFile!!).readBytes())
        } finally {
            proxy.release()
            server.stop(0)
        }
    }
}
