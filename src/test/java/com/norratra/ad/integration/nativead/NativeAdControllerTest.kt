/*
 * Both tests initialize the SDK and load native ads through TMENativeAD. The first loads a
 * position with no config and pumps the main looper until the error callback fires. The second
 * installs position configs with PosConfigManager and loads with a search keyword. Ads restricted
 * to other keywords are expected to answer with onAdEvent codes instead of errors.
 */
package com.norratra.ad.integration.nativead

import android.app.Application
import android.os.Looper
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.LoadAdParams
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
        // Requests two ads with no load params.
        TMENativeAD(app, "no_such_position", object : TMENativeAdListener {
            override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
                loaded.add(adList)
            }

            override fun onAdError(error: AdError) {
                errors.add(error)
            }
        }).loadAd(2, null)

        // The loop idles the main looper between short sleeps for up to 20 s, because the error is
        // posted there.
        val deadline = System.currentTimeMillis() + 20_000
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One error with code -101, and onAdLoaded never runs.
        assertEquals(-101, errors.single().errorCode)
        assertTrue(loaded.isEmpty())
    }

    @Test
    fun aSearchOutsideThePositionsKeywordsLoadsNothing() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        // "search_pos" lists the keyword "song", while "search_pos_bare" lists none.
        PosConfigManager.posConfigManagerNew.parsePosConfig(
            """{"config":[{"pid":"search_pos","searchKeywords":["song"]},{"pid":"search_pos_bare"}]}"""
        )

        val events = mutableListOf<Int>()
        val errors = mutableListOf<AdError>()
        // The same listener serves both loads, so events keeps the order of the two calls.
        val listener = object : TMENativeAdListener {
            override fun onAdLoaded(adList: List<TMENativeAdAsset>) {}

            override fun onAdError(error: AdError) {
                errors.add(error)
            }

            override fun onAdEvent(what: Int, extras: Map<String, Any>?) {
                events.add(what)
            }
        }
        // "album" is not among the keywords of "search_pos".
        val search = LoadAdParams.newBuilder().extra("search_keyword", "album").build()
        TMENativeAD(app, "search_pos", listener).loadAd(1, search)
        TMENativeAD(app, "search_pos_bare", listener).loadAd(1, search)
        // One idle is enough because both outcomes are posted without any network wait.
        shadowOf(Looper.getMainLooper()).idle()

        // The keyword position reports 4001603 and the bare position 4001602, and neither one
        // calls onAdError.
        assertEquals(listOf(4001603, 4001602), events)
        assertTrue(errors.isEmpty())
    }
}
