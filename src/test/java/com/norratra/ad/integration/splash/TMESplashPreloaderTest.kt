/*
 * Initializes the SDK, runs TMESplashPreloader for a position with no config, and pumps the main
 * looper for up to 20 s until onError fires. It expects one error with code -101 and no
 * onLoadSuccess call.
 */
package com.norratra.ad.integration.splash

import android.app.Application
import android.os.Looper
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.operation.external.AdError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TMESplashPreloaderTest {

    @Test
    fun aSplashPreloadOfAPositionWithoutConfigEndsInTheHostsErrorCallback() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())

        val errors = mutableListOf<AdError>()
        var loaded = 0
        // Empty LoadAdParams are used, so the outcome depends only on the missing position config.
        TMESplashPreloader(app, "YOUR_TME_APP_ID", "no_such_position", LoadAdParams(), object : TMESplashADPreloadListener {
            override fun onLoadSuccess() {
                loaded++
            }

            override fun onError(error: AdError) {
                errors.add(error)
            }
        }).execute()

        val deadline = System.currentTimeMillis() + 20_000
        // Idles the main looper, where the error is posted, between short sleeps.
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(-101, errors.single().errorCode)
        // A failed preload must never also report success.
        assertEquals(0, loaded)
    }
}
