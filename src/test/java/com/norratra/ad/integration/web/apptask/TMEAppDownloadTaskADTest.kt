/*
 * Initializes the SDK, loads an app-download task ad for a position that has no cached ad and no
 * reachable ad server, and pumps the main looper until onAdLoadFail fires or 20 s pass. It expects
 * exactly one failure message and no loaded asset. The download and reward callbacks are ignored.
 */
package com.norratra.ad.integration.web.apptask

import android.app.Application
import android.os.Looper
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TMEAppDownloadTaskADTest {

    @Test
    fun aTaskLoadWithNoCacheAndNoAdServerEndsInTheHostsFailure() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        val failures = mutableListOf<String>()
        val loaded = mutableListOf<TMENativeAdAsset>()
        // The listener collects only load failures and loaded assets.
        TMEAppDownloadTaskAD(app, "no_such_position", object : TMEAppDownloadTaskAdListener {
            override fun onAdLoad(adAsset: TMENativeAdAsset) {
                loaded.add(adAsset)
            }

            override fun onAdLoadFail(errorMsg: String) {
                failures.add(errorMsg)
            }

            override fun onDownloadStatusChange(status: Int) {}
            override fun onReward(interval: Long) {}
            override fun onAdRewardFail(interval: Long, errorCode: Int, errorMsg: String) {}
        }).loadAd(LoadAdParams.newBuilder().customParam("channel_type", "tab"))

        val deadline = System.currentTimeMillis() + 20_000
        // The failure is posted to the main looper, so it is idled between short sleeps.
        while (failures.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Exactly one failure, so the load does not report twice.
        assertEquals(1, failures.size)
        assertTrue(loaded.isEmpty())
    }
}
