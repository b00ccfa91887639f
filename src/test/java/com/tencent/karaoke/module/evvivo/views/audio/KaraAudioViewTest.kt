/*
 * Plays songs through KaraAudioView and its controller under Robolectric, against a local HTTP
 * server and the app's own player and caches. Each test first calls startEnv, which sets up the
 * global context, the routers, the two route providers and the bound network service that the view
 * needs. The player works on its own threads, so the tests poll with awaitUntil, which sleeps and
 * moves the main looper clock together, and follow progress through the state codes getState
 * returns. The server is made with the test instance, so each test gets a fresh server, and the
 * After method stops it.
 */
package com.tencent.karaoke.module.evvivo.views.audio

import com.tencent.mtt.hippy.modules.Promise
import cn.zenrevik.tingshu.sv.business.localview.audio.KaraAudioViewController
import android.content.ComponentName
import android.os.Looper
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import wns.WnsEnvironments
import wns.client.WnsNetwork
import app.appbusiness.services.BusinessAppService
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.lite.arouter.provider.AppServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mtt.hippy.common.HippyMap
import com.sun.net.httpserver.HttpServer
import cn.zenrevik.tingshu.sv.common.player.cache.DiskLruCacheWrapper
import cn.zenrevik.tingshu.sv.common.player.cache.PlayerCacheManager
import app.playinfo.CacheDirectories
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KaraAudioViewTest {

    /** Ten seconds of 8 kHz mono 16-bit silence as a WAV file. */
    private val media = ByteBuffer.allocate(44 + 160_000).order(ByteOrder.LITTLE_ENDIAN).apply {
        // The header follows the WAV layout: the RIFF size is 36 plus the 160,000 data bytes, and
        // the fmt chunk is 16 bytes giving PCM format 1, one channel, 8000 Hz and a byte rate of
        // 16,000, which is 8000 samples of 2 bytes each; 160,000 is 10 s × 8000 × 2.
        put("RIFF".toByteArray()).putInt(36 + 160_000).put("WAVE".toByteArray())
        put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16)
        // The data bytes keep the zeros that allocate gives, and array() returns the whole
        // 160,044-byte buffer, not only the header written here.
        put("data".toByteArray()).putInt(160_000)
    }.array()

    // The songs come from a server on this machine: a WAV, and a file that is no media.
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/drama/") { exchange ->
            val body = if (exchange.requestURI.path.startsWith("/drama/9")) media else "no media".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
            exchange.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/drama/9.wav"

    @After
    fun stopServer() = server.stop(0)

    private fun startEnv() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        // The app's route root comes in with the start-up tasks; the two services read here are registered by themselves.
        ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
            atlas["/app/component_service"] = RouteMeta.build(RouteType.PROVIDER,
                AppServiceImpl::class.java, "/app/component_service", "app", null, -1, Int.MIN_VALUE)
        })
        ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
            atlas["/appbusiness/service"] = RouteMeta.build(RouteType.PROVIDER,
                BusinessAppService::class.java, "/appbusiness/service", "appbusiness", null, -1, Int.MIN_VALUE)
        })
        // Robolectric answers a bindService for WnsMain with WnsBinder's instance, so the network
        // layer's bind is served within the process.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The player works on its own threads: moves the clock on until [done]. */
    private fun awaitUntil(done: () -> Boolean) {
        var i = 0
        // At most 6000 rounds, each sleeping 5 ms of real time and moving the looper clock 10 ms,
        // which is about 30 s real and 60 s of looper time before the final assertion fails the
        // test.
        while (!done() && i++ < 6000) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        assertTrue(done())
    }

    /**
     * Builds the page's song map: a normalInfo entry for song 9 at the local URL, which preloads
     * only when it does not autoplay and has an empty cache key unless one is given.
     */
    private fun songInfo(autoPlay: Boolean, cacheKey: String = "") = HippyMap().apply {
        pushInt("type", 2)
        pushMap("normalInfo", HippyMap().apply {
            pushString("url", url)
            pushBoolean("autoPlay", autoPlay)
            pushBoolean("preload", !autoPlay)
            pushString("albumId", "7")
            pushString("videoID", "9")
            pushString("strCacheKey", cacheKey)
        })
    }

    @Test
    fun theEvvivoPagesSongPlaysPausesAndResumesThroughTheSharedPlayer() {
        startEnv()
        val view = KaraAudioView(RuntimeEnvironment.getApplication())
        // Played in a loop: under Robolectric the audio runs out at once.
        view.setSongInfo(songInfo(autoPlay = true).apply { getMap("normalInfo").pushBoolean("loopPlayback", true) })
        // Waits for the state the view reaches once autoplay starts; each control call below is
        // checked only after the main looper is idled.
        awaitUntil { view.getState() == 8 }

        assertTrue(view.pause())
        idle()
        assertEquals(16, view.getState())
        assertTrue(view.resume())
        idle()
        assertEquals(8, view.getState())

        // Released: the holder is gone, so the page's controls report failure.
        assertTrue(view.release())
        idle()
        assertFalse(view.pause())
        assertEquals(1, view.getState())
    }

    @Test
    fun aSongWithoutAnAlbumIdStillPlays() {
        startEnv()
        val view = KaraAudioView(RuntimeEnvironment.getApplication())
        view.setSongInfo(songInfo(autoPlay = true).apply {
            // Removing albumId leaves every other field in place, so reaching state 8 shows that
            // the missing id alone does not stop playback.
            getMap("normalInfo").remove("albumId")
            getMap("normalInfo").pushBoolean("loopPlayback", true)
        })
        awaitUntil { view.getState() == 8 }
    }

    @Test
    fun aPreloadedSongWaitsPreparedUntilThePagePlaysIt() {
        startEnv()
        val view = KaraAudioView(RuntimeEnvironment.getApplication())
        view.setSongInfo(songInfo(autoPlay = false))
        // With autoPlay false the song only preloads, so the wait is for state 4 rather than 8.
        awaitUntil { view.getState() == 4 }
        // Past the 500 ms after the start, the page's play starts the prepared player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.play(true))
        idle()
        assertEquals(8, view.getState())
    }

    @Test
    fun aSongThatFailsToPlayReachesThePageAsAnErrorAfterOneRetry() {
        startEnv()
        // Song 10 is served as text rather than media, so the player fails on it.
        val failing = "http://127.0.0.1:${server.address.port}/drama/10.wav"
        val errors = mutableListOf<Pair<Int, Int>>()
        val view = object : KaraAudioView(RuntimeEnvironment.getApplication()) {
            override fun onError(what: Int, extra: Int, msg: String) {
                errors += what to extra
            }
        }
        view.setSongInfo(songInfo(autoPlay = true).apply {
            getMap("normalInfo").pushString("url", failing)
        })
        // The retry asks for the next source off the main thread: wait for it, then for the second failure.
        awaitUntil { errors.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, errors.size)
        assertEquals(-1004, errors[0].second)
    }

    @Test
    fun aSongThePlayerCachedWhollyIsKeptInThePlayedMediaCache() {
        startEnv()
        val view = KaraAudioView(RuntimeEnvironment.getApplication())
        view.setSongInfo(songInfo(autoPlay = true, cacheKey = "drama-9-kept"))
        // The file is looked up under the id PlayerCacheManager gives for the same cache key, and
        // the lookup is polled because the cache fills on the player's threads.
        val cacheId = PlayerCacheManager.getCacheId("drama-9-kept", false)
        var kept: File? = null
        awaitUntil {
            kept = DiskLruCacheWrapper.instance?.getFile(cacheId)
            kept != null
        }
        // The kept file must equal the whole served body, header and all 160,000 data bytes, so a
        // song cached only in part does not pass.
        assertArrayEquals(media, kept!!.readBytes())
        assertTrue(view.release())
    }

    @Test
    fun aSongThatThePlayedMediaCacheKeepsPlaysFromItsFile() {
        startEnv()
        // Kept under its cache id in the played-media cache's folder; its URL fails.
        File(CacheDirectories.instance.getCacheDirectory(), PlayerCacheManager.getCacheId("drama-9-file", false))
            .writeBytes(media)
        val errors = mutableListOf<Pair<Int, Int>>()
        val view = object : KaraAudioView(RuntimeEnvironment.getApplication()) {
            override fun onError(what: Int, extra: Int, msg: String) {
                errors += what to extra
            }
        }
        // Only the cache key ties this song to the file written above; looping keeps it in state 8
        // while the wait below checks.
        view.setSongInfo(songInfo(autoPlay = true, cacheKey = "drama-9-file").apply {
            getMap("normalInfo").pushString("url", "http://127.0.0.1:${server.address.port}/drama/10.wav")
            getMap("normalInfo").pushBoolean("loopPlayback", true)
        })
        // Waits for either playback or an error, so a failure shows up in the empty-list assertion
        // and not as a timeout.
        awaitUntil { view.getState() == 8 || errors.isNotEmpty() }
        assertEquals(emptyList<Pair<Int, Int>>(), errors)
    }

    @Test
    fun getStateAnswersCodeZeroWithTheStateAndMinus100WithoutAView() {
        startEnv()
        val view = KaraAudioView(RuntimeEnvironment.getApplication())
        val answers = mutableListOf<HippyMap>()
        val promise = object : Promise {
            override fun resolve(value: Any?) { answers += value as HippyMap }
            override fun reject(error: Any?) {}
        }
        val controller = KaraAudioViewController()

        // The controller answers through the promise; the call with a null view is still
        // dispatched, and both calls are expected to resolve, not reject.
        controller.dispatchFunction(view, "getState", null, promise)
        controller.dispatchFunction(null, "getState", null, promise)

        assertEquals(2, answers.size)
        assertEquals(0, answers[0].getInt("code"))
        assertEquals(view.getState(), answers[0].getInt("state"))
        assertEquals(-100, answers[1].getInt("code"))
    }
}
