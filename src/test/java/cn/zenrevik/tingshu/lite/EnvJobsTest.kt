package cn.zenrevik.tingshu.lite

import android.os.Looper
import app.filepath.InstallTagManager
import app.runtime.LifecycleDispatcher
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.lib_elbetix_webview.engine.webview.env.WebViewApi
import com.norratra.ad.TMEAds
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The start's env jobs: on a later start the splash runs them (ModularDispatcher over
 * StartupDispatcher's tasks); the ad task starts the ad SDK, which registers the splash manager
 * for the app's returns from the background: such a return asks for the hot-start splash ad; the
 * web container task gives the web pages their plugin and a login cookie for each web host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class EnvJobsTest {

    @Test
    fun theEnvJobsStartTheAdSdkAndAReturnFromTheBackgroundAsksForTheHotSplash() {
        InstallTagManager.INSTANCE.isFirstInstall = false
        // The count of started pages is process-wide: pages of earlier tests in this JVM were never
        // stopped. (The tasks run once a process: an earlier start in this JVM may have run them.)
        LifecycleDispatcher.getInstance().startedCount = 0
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fm = main.get().supportFragmentManager
        val end = System.currentTimeMillis() + 30_000
        while (fm.findFragmentByTag("TAG_SPLASH") != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(TMEAds.isInitialized())
        assertEquals(1, WebViewApi.getWebViewPluginList()!!.size)
        val cookie = LibElbeTixEnv.getCookieDataList().first { it.host == "https://web.example" }
        assertTrue(cookie.cookieMap.containsKey("uid"))
        assertFalse(hotSplashAsked())

        main.pause().stop()
        main.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(hotSplashAsked())
    }

    private fun hotSplashAsked() = ShadowLog.getLogsForTag("SplashAdManager")
        .any { it.msg == "startFetchAndShowSplashAndAd 冷启动？false" }
}
