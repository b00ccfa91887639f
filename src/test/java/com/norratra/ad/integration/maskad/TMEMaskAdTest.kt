/*
 * Every test shares one listener that writes errors to errors and load, cache and render callbacks
 * to events, so the assertions show which callbacks ran. JUnit creates a new instance for each
 * test, so the lists start empty each time. The SDK is initialized before every test. The preload
 * is the only asynchronous case. The other two report their errors before the call returns.
 */
package com.norratra.ad.integration.maskad

import android.app.Application
import android.os.Looper
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.operation.external.AdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The mask ad (TMEMaskAd over MaskAdImpl), with no ad server: a preload ends in the host's error
 * callback, and a show has nothing to show, or waits while the splash was just shown.
 */
@RunWith(RobolectricTestRunner::class)
class TMEMaskAdTest {

    /**
     * These fields are built per test instance, together with the listener that fills them.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private val errors = mutableListOf<AdError>()
    private val events = mutableListOf<String>()
    private val listener = object : TMEMaskAdListener {
        override fun onAdLoad(adAsset: TMENativeAdAsset) {
            events.add("load")
        }

        override fun onAdCache() {
            events.add("cache")
        }

        override fun onAdError(error: AdError) {
            errors.add(error)
        }

        override fun onADShow(type: TMEMaskType) {}

        override fun onADClick(type: TMEMaskType) {}

        override fun onCloseAd(type: TMEMaskType) {}

        override fun onAdRenderSuccess(type: TMEMaskType) {
            events.add("render")
        }

        override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {}
    }

    /**
     * Mask ads need the SDK initialized before any of them is created.
     */
    @Before
    fun init() {
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
    }

    @Test
    fun aPreloadWithoutAdServerEndsInTheHostsErrorCallback() {
        // Preloads with null arguments. The error arrives through the main looper, which the loop
        // below pumps.
        TMEMaskAd(app, "no_such_position", listener).preloadAd(null)

        val deadline = System.currentTimeMillis() + 20_000
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A single error with code -101 and no load, cache or render event.
        assertEquals(-101, errors.single().errorCode)
        assertTrue(events.isEmpty())
    }

    @Test
    fun aServerToServerAnswerBeforeItsRequestParamsIsRefused() {
        // A server-to-server answer given before any request params is refused at once, which is
        // why no looper pumping is needed.
        TMEMaskAd(app, "no_such_position", listener).preloadAdByJson("{}")

        assertEquals(TMEMaskAdConstant.ERROR_CODE_S2S, errors.single().errorCode)
        assertTrue(events.isEmpty())
    }

    @Test
    fun aShowWithoutCachedAdFailsAndAShowRightAfterTheSplashWaits() {
        val mask = TMEMaskAd(app, "no_such_position", listener)
        val container = TMENativeAdContainer(app)

        // Nothing is cached, so canShow is false and showAd returns false with the no-cache error.
        assertFalse(mask.canShow())
        assertFalse(mask.showAd(container))
        assertEquals(TMEMaskAdConstant.ERROR_CODE_NO_CACHE, errors.last().errorCode)

        // updateSplashShowTime is static and records a splash show time. The next show then fails
        // with the time-interval code instead of the no-cache code.
        TMEMaskAd.updateSplashShowTime()
        assertFalse(mask.showAd(container))
        assertEquals(TMEMaskAdConstant.ERROR_CODE_TIME_INTERVAL, errors.last().errorCode)
        assertFalse(events.contains("render"))
    }
}
