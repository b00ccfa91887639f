/*
 * Sets up the app's globals, router and an in-process WNS service as the app's start does. It then
 * runs the cold controller and the warm controller in turn on a Robolectric activity, stepping the
 * main looper until each reports onSplashFinish. Recorder counts finishes and dismisses, so the
 * assertions check that each splash ended exactly once and never reached onSplashDismiss.
 */
package ad.splash2

import android.app.Activity
import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.lite.arouter.provider.AppServiceImpl
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdManager
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$base`
import com.tencent.base.Global
import com.tencent.mmkv.MMKV
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork
import java.time.Duration

/**
 * The splash manager's cold and hot boot controllers over the SDK's splash: with no ad server the
 * selection finds no ad (or runs out of time) and the splash ends with onSplashFinish, so the
 * start goes on; nothing is shown.
 */
@RunWith(RobolectricTestRunner::class)
class SplashAdControllersTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        MMKV.initialize(app)
        AppContextHolder2.init(app)
        Router.init(app)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$base`())
        // the app service's route, as the app's route table has it
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/app/component_service"] = RouteMeta.build(RouteType.PROVIDER, AppServiceImpl::class.java,
                "/app/component_service", "app", null, -1, Int.MIN_VALUE)
        }
        // When WnsMain is bound, the shadow returns WnsBinder, so the WNS client's bindService
        // gets its service directly inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
    }

    private class Recorder : SplashCallback {
        var finished = 0
        var dismissed = 0

        override fun onSplashFinish(extras: Bundle?) {
            finished++
        }

        override fun onSplashDismiss() {
            dismissed++
        }
    }

    /** Runs the main looper (the selection timeout and the SDK's callbacks) until [done] or 10 s. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass moves the paused main looper's clock on by 100 ms, which lets a selection
            // timeout fire in simulated time. The short real sleep gives work on other threads
            // time to post back. The loop gives up after 10 s of real time, and the assertions
            // then fail on a missing finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun coldAndHotBootSplashesWithNoAdEndTheSplash() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val cold = Recorder()
        SplashAdManager.coldController.showSplash(activity, cold)
        runUntil { cold.finished > 0 }
        assertEquals(1, cold.finished)
        assertEquals(0, cold.dismissed)
        // After the cold splash ends with no ad, the controller reports nothing loaded.
        assertFalse(SplashAdManager.coldController.isAdLoaded())

        val hot = Recorder()
        SplashAdManager.warmController.showSplashAd(activity, hot)
        runUntil { hot.finished > 0 }
        assertEquals(1, hot.finished)
        assertEquals(0, hot.dismissed)
        // The warm path goes through showSplashAd; once it finishes, the manager no longer reports
        // a splash on screen.
        assertFalse(SplashAdManager.isSplashShowing())
    }
}
