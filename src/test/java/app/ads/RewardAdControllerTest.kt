/*
 * Runs RewardAdController against the SDK with the app's start-up. One test checks the failure
 * path of a single show; the other checks that a second show after a failure is carried out again.
 * Each wait steps the main looper, because the results are delivered there, and is capped at 10 s
 * of real time.
 */
package app.ads

import android.app.Activity
import android.os.Looper
import android.content.ComponentName
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.lite.arouter.provider.AppServiceImpl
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
import java.util.concurrent.CountDownLatch

/**
 * The app's reward ad (the ad service's showAd) over the SDK's reward video: with no ad server
 * (no position config) the show ends in the failure callback, and no reward is given.
 */
@RunWith(RobolectricTestRunner::class)
class RewardAdControllerTest {

    @Before
    fun setUp() {
        // The load params name the signed-in user: the login and WNS clients start as the app's do.
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        MMKV.initialize(app)
        AppContextHolder2.init(app)
        Router.init(app)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$base`())
        // the app service's route, as the app's route table (in the start's cluster) has it
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/app/component_service"] = RouteMeta.build(RouteType.PROVIDER, AppServiceImpl::class.java,
                "/app/component_service", "app", null, -1, Int.MIN_VALUE)
        }
        // When WnsMain is bound, the shadow returns WnsBinder, so the WNS client gets its service
        // inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
    }

    @Test
    fun aShowWithNoAdEndsInTheFailureCallbackAndGivesNoReward() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val failed = CountDownLatch(1)
        var failure: Pair<Int, String>? = null
        var rewarded = false
        var failureThread: Thread? = null
        // The position id is a test one with no server config behind it. The listener records the
        // failure, the thread it arrived on and whether any reward came.
        val controller = RewardAdController("reward_pos_test", null, object : RewardAdController.RewardListener {
            override fun onClosed() {}

            override fun onRewarded(verifyContent: String?) {
                rewarded = true
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                failure = errorCode to errorMsg
                failureThread = Thread.currentThread()
                failed.countDown()
            }
        })

        controller.showAd(activity)

        // the SDK hands the host its answer on the main thread
        val deadline = System.currentTimeMillis() + 10_000
        while (failed.count > 0 && System.currentTimeMillis() < deadline) {
            // idle runs only the main-looper tasks already due, without moving the clock on; the
            // sleep gives other threads time to post theirs.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(0L, failed.count)
        // -101 is the code this show must fail with; the message is not checked.
        assertEquals(-101, failure?.first)
        // The failure must reach the listener on the main looper's thread.
        assertEquals(Looper.getMainLooper().thread, failureThread)
        assertFalse(rewarded)
    }

    @Test
    fun aShowAfterAFailedShowIsTriedAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var failures = 0
        val controller = RewardAdController("reward_pos_test", null, object : RewardAdController.RewardListener {
            override fun onClosed() {}

            override fun onRewarded(verifyContent: String?) {}

            override fun onFailed(errorCode: Int, errorMsg: String) {
                failures++
            }
        })

        // Each round waits until the failure count reaches its round number, so the second show
        // starts only after the first has failed.
        for (expected in 1..2) {
            controller.showAd(activity)
            val deadline = System.currentTimeMillis() + 10_000
            while (failures < expected && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        // The count must reach 2, one failure per show.
        assertEquals(2, failures)
    }
}
