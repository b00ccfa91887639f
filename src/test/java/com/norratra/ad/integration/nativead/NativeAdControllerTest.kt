package com.norratra.ad.integration.nativead

import android.app.Application
import android.os.Looper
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

@RunWith(RobolectricTestRunner::class)
class NativeAdControllerTest {

    @Test
    fun aNativeAdLoadOfAPositionWithoutConfigEndsInTheHostsErrorCallback() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())

        val errors = mutableListOf<AdError>()
        val loaded = mutableListOf<List<TMENativeAdAsset>>()
        TMENativeAD(app, "no_such_position", object : TMENativeAdListener {
            override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
                loaded.add(adList)
            }

            override fun onAdError(error: AdError) {
                errors.add(error)
            }
        }).loadAd(2, null)

        val deadline = System.currentTimeMillis() + 20_000
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(-101, errors.single().errorCode)
        assertTrue(loaded.isEmpty())
    }
}
