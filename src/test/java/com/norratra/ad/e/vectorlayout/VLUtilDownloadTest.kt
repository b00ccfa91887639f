/*
 * Serves a card file from a local server that counts its hits, and fetches it with
 * VLUtil.downloadVLIfNeed for position 184. The first fetch must download the card into the
 * VectorLayout cache directory under the url's last segment. It must also record the card name for
 * the position in cacheDb. The second fetch must answer true from the cache without another
 * request, so the hit count stays at 1.
 */
package com.norratra.ad.e.vectorlayout

import android.webkit.ValueCallback
import com.norratra.ad.util.FileUtils2
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * A position's VectorLayout card is fetched by the SDK's downloader into the card cache and
 * recorded for the position; asked again, the cached card answers at once.
 */
@RunWith(RobolectricTestRunner::class)
class VLUtilDownloadTest {

    private lateinit var server: HttpServer
    /**
     * The handler runs on the server's threads, so the hit count is atomic.
     */
    private val hits = AtomicInteger()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/cards/splash_v1.card") { exchange ->
            hits.incrementAndGet()
            val body = "card-bytes".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun fetch(url: String): Boolean? {
        val latch = CountDownLatch(1)
        var answer: Boolean? = null
        // The callback may come from another thread, so the latch waits for it for up to 10 s.
        VLUtil.downloadVLIfNeed(url, "184", ValueCallback { answer = it; latch.countDown() })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return answer
    }

    @Test
    fun cardIsDownloadedOnceAndThenServedFromCache() {
        val url = "http://127.0.0.1:${server.address.port}/cards/splash_v1.card"

        assertEquals(true, fetch(url))
        val card = File(FileUtils2.getVectorLayoutCacheDir() + "splash_v1.card")
        assertEquals("card-bytes", card.readText())
        // The position's record holds the card name without its .card extension.
        assertEquals("splash_v1", VLUtil.cacheDb.getString("184", ""))
        assertTrue(VLUtil.isVLDownloaded(url))

        assertEquals(true, fetch(url))
        // A single hit across two fetches shows that the second was answered from the cache.
        assertEquals(1, hits.get())
    }
}
