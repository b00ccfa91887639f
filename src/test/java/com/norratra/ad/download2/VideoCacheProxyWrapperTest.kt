/*
 * Starts a local origin serving a 50,000-byte video at /ad.mp4 and a 404 at /gone.mp4, then plays
 * it through VideoCacheProxyWrapper.initProxy. The returned task's resolveFileName gives the url
 * the player opens. That url is the loopback proxy while the video is being cached, and a path
 * containing TMEAds once the cached file exists. tearDown cancels the task, so its proxy does not
 * outlive the test.
 */
package com.norratra.ad.download2

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL

/**
 * An ad video played online with the cache (VideoCacheProxyWrapper.initProxy, as the native
 * asset's PlayVideoWithCacheRunnable starts it): the player is given the local proxy's url, which
 * serves the video while caching it; once whole, the cached file is what the player gets.
 */
@RunWith(RobolectricTestRunner::class)
class VideoCacheProxyWrapperTest {

    private lateinit var origin: HttpServer
    /**
     * Bytes cycle through 0 to 250, so a wrong offset shows up as a content mismatch.
     */
    private val video = ByteArray(50_000) { (it % 251).toByte() }
    /**
     * Holds whichever proxy task the test started, so tearDown can cancel it.
     */
    private var task: DownloadTask? = null

    @Before
    fun setUp() {
        origin = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        origin.createContext("/ad.mp4") { exchange ->
            exchange.sendResponseHeaders(200, video.size.toLong())
            exchange.responseBody.write(video)
            exchange.close()
        }
        origin.createContext("/gone.mp4") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        origin.start()
    }

    @After
    fun tearDown() {
        task?.cancel()
        origin.stop(0)
    }

    private fun fetch(url: String, range: String? = null): Pair<Int, ByteArray> {
        // Proxy.NO_PROXY sends the request straight to the loopback proxy, and the 10 s timeouts
        // keep a stuck proxy from hanging the test.
        val connection = URL(url).openConnection(Proxy.NO_PROXY) as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        range?.let { connection.setRequestProperty("Range", it) }
        return connection.responseCode to connection.inputStream.use { it.readBytes() }
    }

    @Test
    fun playerGetsTheProxyWhileLoadingAndTheCachedFileAfter() {
        // The query string makes this url differ from the other tests' urls.
        val url = "http://127.0.0.1:${origin.address.port}/ad.mp4?case=whole"
        val proxyTask = VideoCacheProxyWrapper.initProxy(url, null, "pos_1", "seq_1", true, null)
        task = proxyTask
        val proxyUrl = proxyTask.resolveFileName(url)
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:"))

        val (code, body) = fetch(proxyUrl)
        assertEquals(200, code)
        assertArrayEquals(video, body)

        // Caching completes after the answer has been served, so the test polls until a cached
        // file url exists.
        waitFor { VideoCacheProxyWrapper.getCacheFileUrl(url) != null }
        assertTrue(proxyTask.resolveFileName(url).contains("TMEAds"))
        assertEquals(video.size.toLong(), VideoCacheProxyWrapper.getCachedFileLength(url))
    }

    @Test
    fun rangeRequestGetsTheRestOfTheVideo() {
        val url = "http://127.0.0.1:${origin.address.port}/ad.mp4?case=range"
        val proxyTask = VideoCacheProxyWrapper.initProxy(url, null, null, "seq_2", false, null)
        task = proxyTask

        // Asking for bytes=40000- must give 206 with the last 10,000 bytes.
        val (code, body) = fetch(proxyTask.resolveFileName(url), "bytes=40000-")
        assertEquals(206, code)
        assertArrayEquals(video.copyOfRange(40_000, video.size), body)
    }

    @Test
    fun failedDownloadEndsTheProxysAnswer() {
        val url = "http://127.0.0.1:${origin.address.port}/gone.mp4"
        // The cast gives access to serverState, which holds the requests the proxy is still
        // answering.
        val server = VideoCacheProxyWrapper.initProxy(url, null, null, "seq_3", true, null) as VideoCacheProxyServer
        task = server

        // the player's request fails (the proxy closes it), and the proxy stops answering it
        assertTrue(runCatching { fetch(server.resolveFileName(url)) }.isFailure)

        // The requests set empties once the proxy has ended its answer to the failed request.
        waitFor("the answer did not end") { server.serverState!!.requests.isEmpty() }
    }

    /**
     * Polls every 20 ms for up to 10 s. It then checks the condition once more, so a timeout fails
     * with the message.
     */
    private fun waitFor(message: String = "the video was not cached in time", condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(message, condition())
    }
}
