/*
 * Initializes the SDK and fetches a splash for a position with no config into a hidden container,
 * pumping the main looper until onNoAD fires. It then calls showAd anyway and waits for the stat
 * reporter's first batch to appear in Robolectric's captured log. The test checks one -101 error,
 * a container still GONE, and an "ad_show" event in that batch.
 */
package com.norratra.ad.integration.splash

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.operation.external.AdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TMESplashADTest {

    @Test
    fun aSplashOfAPositionWithoutConfigEndsInNoAdAndItsShowGoesToTheStatCollector() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())

        val errors = mutableListOf<AdError>()
        val splash = TMESplashAD(app, "YOUR_TME_APP_ID", "no_such_position", object : TMESplashAdListener {
            override fun onADFetch(tmeSplashAdAsset: TMESplashAdAsset) {}
            override fun onNoAD(error: AdError) {
                errors.add(error)
            }
            override fun onADPresent() {}
            override fun onADExposure() {}
            override fun onADClicked() {}
            override fun onADTick(tick: Long) {}
            override fun onADDismissed() {}
            override fun onADSkip() {}
        })
        // The container starts GONE and must still be GONE after the no-ad result.
        val container = FrameLayout(app).apply { visibility = View.GONE }
        splash.fetchAndShowIn(container)

        val deadline = System.currentTimeMillis() + 20_000
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(-101, errors.single().errorCode)
        assertEquals(View.GONE, container.visibility)

        // The show goes to the stat collector, whose stat reporter sends it in a batch.
        splash.showAd(container)
        // Looks for the stat reporter's first batch log line that begins with an "ad_show" event.
        val shown = { ShadowLog.getLogs().any { it.msg.startsWith("report 1: ReportEventBean(type='ad_show'") } }
        val showDeadline = System.currentTimeMillis() + 30_000
        // The report is logged off the main thread, so this loop only sleeps, for up to 30 s.
        while (!shown() && System.currentTimeMillis() < showDeadline) {
            Thread.sleep(20)
        }
        assertTrue(shown())
    }
}
