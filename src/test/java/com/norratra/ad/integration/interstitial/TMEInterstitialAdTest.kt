/*
 * Initializes the SDK, then creates TMEInterstitialAd for a position that has no ad, giving it a
 * container and a listener that collects errors and loaded assets. It loads with all-null
 * arguments. The main looper is pumped for up to 20 s until an error arrives. The test expects
 * exactly one error, no loaded asset and an empty container.
 */
package com.norratra.ad.integration.interstitial

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TMEInterstitialAdTest {

    @Test
    fun anInterstitialLoadWithNoAdEndsInTheHostsErrorAndDrawsNothing() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        val container = FrameLayout(app)
        val errors = mutableListOf<String>()
        val loaded = mutableListOf<TMENativeAdAsset>()
        // The container is passed in at construction, and this test expects nothing to be added to
        // it.
        TMEInterstitialAd(app, "no_such_position", container, object : TMEInterstitialAdListener {
            override fun onAdLoad(adAsset: TMENativeAdAsset) {
                loaded.add(adAsset)
            }

            override fun onViewRenderSuccess(width: Int, height: Int) {}

            override fun onAdError(errorMsg: String) {
                errors.add(errorMsg)
            }

            override fun doClose() {}
        }).loadAd(null, null, null)

        val deadline = System.currentTimeMillis() + 20_000
        // Callbacks arrive on the main looper, so it is idled between short sleeps, with a 20 s
        // limit.
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Exactly one error, so a failed load does not report twice.
        assertEquals(1, errors.size)
        assertTrue(loaded.isEmpty())
        assertEquals(0, container.childCount)
    }
}
