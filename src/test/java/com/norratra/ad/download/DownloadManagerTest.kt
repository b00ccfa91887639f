/*
 * Runs DownloadManager against a local HTTP server where /img answers 200 with its own path as the
 * body and /gone answers 404. enqueue takes a batch of DownloadTask values and reports one value
 * to a ValueCallback; the helper blocks on a latch until that value arrives. Further tests check
 * that a finished downloader keeps its sizes until remove is called. They also check that a
 * download without rename becomes the cached file only when it holds the file from byte 0.
 */
package com.norratra.ad.download

import android.webkit.ValueCallback
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The splash's batch download (DownloadManager.enqueue): all files there answers true; one
 * missing file answers false and leaves no finished file for it.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {

    private lateinit var server: HttpServer
    private lateinit var dir: File

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free loopback port, which url() reads back from the server
        // address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/img") { exchange ->
            val body = exchange.requestURI.path.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
            exchange.close()
        }
        server.createContext("/gone") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        // Each test gets a fresh temporary directory, so files from an earlier test cannot satisfy
        // a later assertion.
        dir = Files.createTempDirectory("splash").toFile()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * The file name is the path's last segment. The last argument is the per-task limit, where 1
     * means one download at a time; the other positional arguments are the same in every task.
     */
    private fun task(path: String, limit: Int) =
        DownloadTask(dir, path.substringAfterLast('/'), url(path), true, 0.0, 0L, true, 102400L, 0L,
            0L, false, null, 0L, 0, 0, false, false, limit)

    /**
     * The wait is bounded at 10 s, so a batch that never answers fails the assertion instead of
     * hanging the run.
     */
    private fun enqueue(tasks: List<DownloadTask>): Any? {
        val latch = CountDownLatch(1)
        var answer: Any? = null
        DownloadManager.getInstance(RuntimeEnvironment.getApplication())
            .enqueue(tasks, ValueCallback { answer = it; latch.countDown() })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return answer
    }

    @Test
    fun batchAnswersTrueOnlyWhenEveryFileArrived() {
        // One at a time (the position's multiNetworkEnable of 1): both still arrive.
        assertEquals(true, enqueue(listOf(task("/img/a", 1), task("/img/b", 1))))
        assertEquals("/img/a", File(dir, "a").readText())
        assertEquals("/img/b", File(dir, "b").readText())

        // A single 404 in the batch turns the whole answer false, and the failed file d must leave
        // no finished file behind.
        assertEquals(false, enqueue(listOf(task("/img/c", 0), task("/gone/d", 0))))
        assertFalse(File(dir, "d").exists())

        // A link that is no URL fails its file too, and the batch still answers.
        assertEquals(false, enqueue(listOf(DownloadTask(dir, "e", "no scheme", true, 0.0, 0L, true,
            102400L, 0L, 0L, false, null, 0L, 0, 0, false, false, 0))))
    }

    @Test
    fun downloaderKeepsTheSizesOfItsDownloadUntilRemoved() {
        // The body of /img/video is its 10-byte path, so both the total length and the downloaded
        // size are 10.
        assertEquals(true, enqueue(listOf(task("/img/video", 0))))
        val manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication())
        // Downloaders are looked up by URL; after remove, the same lookup returns null.
        val downloader = manager.getDownloader(url("/img/video"))!!
        assertEquals(10L, downloader.info!!.totalLength)
        assertEquals(10L, downloader.getDownloadedSize())
        manager.remove(url("/img/video"))
        assertEquals(null, manager.getDownloader(url("/img/video")))
    }

    @Test
    fun proxyDownloadBecomesTheCachedFileOnlyWhenItHoldsTheFileFromItsFirstByte() {
        val clip = ByteArray(100) { it.toByte() }
        // Serves the 100-byte clip from the start offset in a "bytes=N-" Range header, with 206
        // for a partial answer and 200 when the answer starts at 0.
        server.createContext("/range") { exchange ->
            val from = exchange.requestHeaders.getFirst("Range")?.substringAfter("bytes=")?.substringBefore("-")?.toInt() ?: 0
            exchange.sendResponseHeaders(if (from > 0) 206 else 200, (clip.size - from).toLong())
            exchange.responseBody.write(clip, from, clip.size - from)
            exchange.close()
        }
        // as the local video proxy asks (download2.HttpProxyCache): no rename of its own, from the
        // player's offset
        fun proxyDownload(path: String, offset: Long) {
            val latch = CountDownLatch(1)
            DownloadManager.getInstance(RuntimeEnvironment.getApplication()).download(
                DownloadTask(dir, "clip", url(path), false, 0.0, offset, true, 102400L, 0L, 0L, false, null,
                    0L, 0, 0, false, true, 0), url(path),
                object : com.norratra.ad.download2.DownloadListener2 {
                    override fun onPartialDownloadCompleted(taskId: Long, percent: Int, downloadBytes: Long) {}
                    override fun onFailed(error: DownloadError?) {}
                    override fun onCanceled() {}
                    override fun onCompleted() = latch.countDown()
                })
            assertTrue(latch.await(10, TimeUnit.SECONDS))
        }

        // Starting at offset 60 writes bytes 60 to 99 at their own positions in clip.download.
        // That file is not renamed to clip because it lacks the first 60 bytes.
        proxyDownload("/range/clip?from=60", 60L)
        assertFalse(File(dir, "clip").exists())
        assertEquals(clip.copyOfRange(60, 100).toList(), File(dir, "clip.download").readBytes().drop(60))

        // A download from offset 0 holds the whole file, so clip.download becomes clip and no
        // partial file remains.
        proxyDownload("/range/clip?whole", 0L)
        assertEquals(clip.toList(), File(dir, "clip").readBytes().toList())
        assertFalse(File(dir, "clip.download").exists())
    }
}
