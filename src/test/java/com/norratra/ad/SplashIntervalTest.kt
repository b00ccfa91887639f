/*
 * Tests the splash interval check in TMEAds: after the SDK is initialized, a recorded splash show
 * blocks the same position and kind of start, while another position or the other kind of start
 * stays allowed. Writing an interval of 0 ms for the position into ConfigStore under its
 * adShowInterval key lets the position show again at once.
 */
package com.norratra.ad

import app.log.TmeLogBridge
import com.norratra.ad.core.InitParams
import com.norratra.ad.operation.splash.store.ConfigStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashIntervalTest {

    @Test
    fun aShownSplashBlocksItsPositionAndStartKindForTheConfiguredInterval() {
        TMEAds.init(
            RuntimeEnvironment.getApplication(), "YOUR_TME_APP_ID",
            InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").sourceType(14).build()
        )
        // Before any show is recorded, the check passes.
        assertTrue(TMEAds.checkSplashInterval("pos1", false))

        TMEAds.updateLastShowSplashTimeForClient("pos1", false)
        // Default interval: 5 minutes, per position and per kind of start.
        assertFalse(TMEAds.checkSplashInterval("pos1", false))
        assertTrue(TMEAds.checkSplashInterval("pos1", true))
        assertTrue(TMEAds.checkSplashInterval("pos2", false))

        // The position's config answer (adShowInterval, ms) rules.
        ConfigStore().put("pos1_adShowInterval", 0L)
        assertTrue(TMEAds.checkSplashInterval("pos1", false))
    }
}
