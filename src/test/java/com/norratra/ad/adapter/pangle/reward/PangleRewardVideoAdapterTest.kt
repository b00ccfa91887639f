/*
 * Checks that a reward video load fails with the network's error and never rewards, for a position
 * whose only strategy platform is Pangle. Setup runs SDK init and position config, then writes a
 * strategy answer to the strategy manager's store and loads it with initConfig. The reward ad is
 * built on a Robolectric Activity that has been set up. Its listener records only the error and
 * whether onReward fired. After loadAD the main looper is pumped until the error is set or ten
 * seconds pass.
 */
package com.norratra.ad.adapter.pangle.reward

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.InitParams
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.strategy.StrategyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * A reward position whose strategy names the Pangle network loads through the Pangle adapter;
 * the Pangle ad service is outside the program, so the host hears the network's no-fill error
 * and no reward.
 */
@RunWith(RobolectricTestRunner::class)
class PangleRewardVideoAdapterTest {

    @Test
    fun aPanglePositionEndsInTheNetworksErrorWithNoReward() {
        val app = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        PosConfigManager.posConfigManagerNew.parsePosConfig("""{"config":[{"pid":"reward_pos_pangle"}]}""")
        // the strategy answer as the manager stored it (its store, kept from its first use)
        val store = StrategyManager::class.java.getDeclaredMethod("getStorage")
            .apply { isAccessible = true }.invoke(StrategyManager.instance) as SharedPreferences
        store.edit().putString("tme_ad_strategy_config", """{"retCode":0,"flowStrategies":{
            "reward_pos_pangle":{"posId":"reward_pos_pangle","requestMode":1,"adPlatforms":[{"name":"PANGLE",
            "mediumId":"pangle_app","placementId":"pangle_pos","enable":true,"priority":1}]}}}""").commit()
        StrategyManager.instance.initConfig()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // These locals are assigned from inside the anonymous listener below and read by the wait
        // loop and the assertions.
        var error: AdError? = null
        var rewarded = false
        val ad = TMERewardVideoAD(activity, "reward_pos_pangle", object : RewardADListener {
            override fun onVideoCached(success: Boolean) {}
            override fun onReward() {
                rewarded = true
            }
            override fun onVideoComplete() {}
            override fun onADClose() {}
            override fun onVideoError() {}
            override fun onADSkip() {}
            override fun onADShow() {}
            override fun onADExpose() {}
            override fun onADClick() {}
            override fun onADLoad() {}
            override fun onError(adError: AdError) {
                error = adError
            }
            override fun onVideoVolumeChanged(videoMute: Boolean) {}
            override fun onExtraReward() {}
        })

        ad.loadAD()
        // The wait is bounded at ten seconds; if it ends with error still null, the assertions
        // compare against null and fail.
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10)
        while (error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The reward path reports code -6000 and puts "20001->" before the network's message, so
        // the whole string must match. isAdValid stays false after the failed load, and onReward
        // never ran.
        assertEquals(-6000, error?.errorCode)
        assertEquals("20001->no fill: pangle_pos", error?.errorMsg)
        assertFalse(rewarded)
        assertFalse(ad.isAdValid)
    }
}
