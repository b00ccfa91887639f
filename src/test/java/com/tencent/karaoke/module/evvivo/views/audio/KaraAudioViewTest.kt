package com.tencent.karaoke.module.evvivo.views.audio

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import router.Router
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KaraAudioViewTest {

    private val url = "https://media.example/drama/9.m4a"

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
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun songInfo(autoPlay: Boolean) = HippyMap().apply {
        pushInt("type", 2)
        pushMap("normalInfo", HippyMap().apply {
            pushString("url", url)
            pushBoolean("autoPlay", autoPlay)
            pushBoolean("preload", !autoPlay)
            pushString("albumId", "7")
            pushString("videoID", "9")
        })
    }

    @Test
    fun theEvvivoPagesSongPlaysPausesAndResumesThroughTheSharedPlayer() {
        startEnv()
        val view = KaraAudioView(RuntimeEnvironment.getApplication())
        view.setSongInfo(songInfo(autoPlay = true))
        idle()
        assertEquals(8, view.getState())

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
    fun aPreloadedSongWaitsPreparedUntilThePagePlaysIt() {
        startEnv()
        val view = KaraAudioView(RuntimeEnvironment.getApplication())
        view.setSongInfo(songInfo(autoPlay = false))
        idle()
        assertEquals(4, view.getState())
        // Past the 500 ms after the start, the page's play starts the prepared player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.play(true))
        idle()
        assertEquals(8, view.getState())
    }

    @Test
    fun aSongThatFailsAsItPlaysReachesThePageAsAnErrorAfterOneRetry() {
        startEnv()
        val failing = "https://media.example/drama/10.m4a"
        // It prepares, then fails as it plays, each time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(failing),
            ShadowMediaPlayer.MediaInfo(60_000, 0).apply { scheduleErrorAtOffset(100, 1, -1004) })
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
        repeat(50) {
            if (errors.isEmpty()) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
        }
        assertEquals(listOf(1 to -1004), errors)
    }
}
