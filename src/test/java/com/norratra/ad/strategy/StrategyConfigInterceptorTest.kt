/*
 * Commits a strategy answer for two positions straight into the strategy manager's preferences and
 * loads it with initConfig. It then runs StrategyConfigInterceptor on one request per position and
 * checks the request's config and the chain's exception. The answer must be committed before
 * initConfig so that the manager reads it.
 */
package com.norratra.ad.strategy

import android.content.SharedPreferences
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.controller.AdRequest
import com.norratra.ad.controller.ChainCallback
import com.norratra.ad.controller.RequestChain
import com.norratra.ad.core.InitParams
import com.norratra.ad.init.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A load's strategy step keeps the position's complete networks, the lowest priority first, and
 * fails the load of a position with none.
 */
@RunWith(RobolectricTestRunner::class)
class StrategyConfigInterceptorTest {

    @Test
    fun incompleteNetworksAreDroppedAndAPositionWithNoneFailsTheLoad() {
        TMEAds.init(RuntimeEnvironment.getApplication(), "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        // getStorage is called by reflection with access checks switched off.
        val store = StrategyManager::class.java.getDeclaredMethod("getStorage")
            .apply { isAccessible = true }.invoke(StrategyManager.instance) as SharedPreferences
        // PANGLE's empty placementId drops it from pos_a, leaving AMS (priority 3) and MAD
        // (priority 2), which sort lowest first to MAD, AMS. pos_b's only network has an empty
        // mediumId, so it is left with none.
        store.edit().putString("tme_ad_strategy_config", """{"retCode":0,"flowStrategies":{
            "pos_a":{"posId":"pos_a","requestMode":2,"adPlatforms":[
              {"name":"AMS","mediumId":"m1","placementId":"p1","enable":true,"priority":3},
              {"name":"PANGLE","mediumId":"m2","placementId":"","enable":true,"priority":1},
              {"name":"MAD","mediumId":"m3","placementId":"p3","enable":true,"priority":2}]},
            "pos_b":{"posId":"pos_b","requestMode":1,"adPlatforms":[
              {"name":"AMS","mediumId":"","placementId":"p1","enable":true,"priority":1}]}}}""").commit()
        StrategyManager.instance.initConfig()

        val a = ChainCallback(RequestChain(AdRequest("pos_a", "reward_video", Params(), 0)))
        StrategyConfigInterceptor().intercept(a)
        assertEquals(listOf("MAD", "AMS"), a.request.config?.strategies?.map { it.advertiser })
        assertNull(a.exception)

        val b = ChainCallback(RequestChain(AdRequest("pos_b", "reward_video", Params(), 0)))
        StrategyConfigInterceptor().intercept(b)
        assertNull(b.request.config)
        // The position with no network leaves the request without a config and fails the chain
        // with code -1.
        assertEquals(-1, b.exception?.code)
    }
}
