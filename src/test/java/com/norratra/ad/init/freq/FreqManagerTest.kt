/*
 * Checks FreqManager.canRequest against a PosConfigBean holding one frequency control, for
 * "channel_1" with interval 60, after writing a last-exposure timestamp into FreqManager's
 * expoTimeByKey map. The SDK is initialized first. The exposure time is set straight in the map,
 * so no ad has to be shown.
 */
package com.norratra.ad.init.freq

import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.model.FrequencyControlBean
import com.norratra.ad.core.model.PosConfigBean
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FreqManagerTest {

    @Test
    fun anExposedChannelHoldsRequestsBackForItsIntervalOnlyWhileControlsAreOn() {
        TMEAds.init(RuntimeEnvironment.getApplication(), "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        val config = PosConfigBean().apply {
            enableFrequencyControls = true
            frequencyControls = listOf(FrequencyControlBean().apply {
                channelId = "channel_1"
                interval = 60
            })
        }

        // Exposed 10_000 ms ago, which is inside the 60 s interval, so the request is held back.
        FreqManager.expoTimeByKey["channel_1"] = System.currentTimeMillis() - 10_000
        assertFalse(FreqManager.canRequest(config))

        // With the controls switched off, the same recent exposure no longer blocks a request.
        config.enableFrequencyControls = false
        assertTrue(FreqManager.canRequest(config))

        config.enableFrequencyControls = true
        // 61_000 ms is more than 60 s, so the interval has passed and the request is allowed
        // again.
        FreqManager.expoTimeByKey["channel_1"] = System.currentTimeMillis() - 61_000
        assertTrue(FreqManager.canRequest(config))
    }
}
