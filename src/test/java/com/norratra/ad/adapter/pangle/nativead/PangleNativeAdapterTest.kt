/*
 * Runs a native ad load from the SDK's public entry point to the host's listener. It initializes
 * the SDK and registers the position. It then plants a strategy answer naming a single Pangle
 * platform and loads the position. The listener's two callbacks append to local lists, and the
 * main looper is pumped until an error arrives or ten seconds pass. The test expects exactly one
 * error, carrying the network's no-fill text for the placement, and no loaded ads.
 */
package com.norratra.ad.adapter.pangle.nativead

import android.content.SharedPreferences
import android.os.Looper
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.InitParams
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.strategy.StrategyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A native position whose strategy names the Pangle network loads through the Pangle native
 * adapter; the Pangle ad service is outside the program, so the host hears its no-fill error.
 */
@RunWith(RobolectricTestRunner::class)
class PangleNativeAdapterTest {

    @Test
    fun aPangleNativePositionEndsInTheNetworksNoFill() {
        val app = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        PosConfigManager.posConfigManagerNew.parsePosConfig("""{"config":[{"pid":"native_pos_pangle"}]}""")
        // The strategy answer goes into the manager's own preferences, reached by reflection on
        // its private getStorage. commit writes synchronously, so the value is in place when
        // initConfig below reads the stored configuration.
        val store = StrategyManager::class.java.getDeclaredMethod("getStorage")
            .apply { isAccessible = true }.invoke(StrategyManager.instance) as SharedPreferences
        store.edit().putString("tme_ad_strategy_config", """{"retCode":0,"flowStrategies":{
            "native_pos_pangle":{"posId":"native_pos_pangle","requestMode":1,"adPlatforms":[{"name":"PANGLE",
            "mediumId":"pangle_app","placementId":"pangle_feed_pos","enable":true,"priority":1}]}}}""").commit()
        StrategyManager.instance.initConfig()

        val errors = mutableListOf<AdError>()
        val loaded = mutableListOf<List<TMENativeAdAsset>>()
        TMENativeAD(app, "native_pos_pangle", object : TMENativeAdListener {
            override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
                loaded.add(adList)
            }

            override fun onAdError(error: AdError) {
                errors.add(error)
            }
        }).loadAd(2, null)

        // Robolectric holds main-thread posts until the looper is idled, so the loop idles it and
        // sleeps briefly to let background work go on. If no error comes within ten seconds,
        // errors.single() throws instead of the test hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("no fill: pangle_feed_pos", errors.single().errorMsg)
        assertTrue(loaded.isEmpty())
    }
}
