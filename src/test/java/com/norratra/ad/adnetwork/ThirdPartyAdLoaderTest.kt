/*
 * Checks how the MAD reward adapter's third-party manager routes an ad from a MAD answer by its ad
 * source. The position config names Pangle as an enabled third-party platform with its own
 * position id and app id. A MAD entry is built for the same position, and a callback on the
 * manager's ad loader records each outcome as a string. An ad with source 23 goes down the Pangle
 * path and, once the main looper is idled, ends in the Pangle no-fill error for pangle_pos. An ad
 * with source 1 fails with no entry generated.
 */
package com.norratra.ad.adnetwork

import android.os.Looper
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.adapter.mad.reward.MADRewardVideoAdAdapter
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.init.callback.AdLoadCallback
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.BaseInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A MAD answer's Pangle ad (ad source 23) is handed to the position's Pangle entry: the MAD
 * adapter's third-party manager loads it through the Pangle reward adapter, whose service is
 * outside the program, so the host hears its no-fill error; an ad of another source finds no entry.
 */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyAdLoaderTest {

    @Test
    fun aPangleAdOfAMadAnswerLoadsThroughThePangleEntry() {
        val app = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        PosConfigManager.posConfigManagerNew.parsePosConfig("""{"mediumConfig":{"appInfo":{"appId":"pangle_app"}},
            "config":[{"pid":"reward_pos_tp","thirdPartyAccessInfoList":[{"platform":"PANGLE","enabled":true,
            "posId":"pangle_pos"}]}]}""")
        val entry = AdNetworkEntry("MAD", "mad_app", "reward_pos_tp").apply { posId = "reward_pos_tp" }
        val adapter = MADRewardVideoAdAdapter(app, entry, Params())
        val errors = ArrayList<String>()
        // Both outcomes go into one list: a load as "loaded", an error as code and message joined
        // by a space. The asserts can therefore compare exact strings in order.
        adapter.getThirdPartyAdManager().getAdLoader().loadCallback = object : AdLoadCallback {
            override fun onLoaded(params: Params) {
                errors.add("loaded")
            }

            override fun onError(errCode: Int, errMsg: String) {
                errors.add("$errCode $errMsg")
            }
        }
        val loadParams = Params()
        val pangleAd = AdInfo().apply { base = BaseInfo(adSource = 23L) }
        adapter.getThirdPartyAdManager().loadThirdPartyAd(app, pangleAd, "reward_video", entry, loadParams)
        shadowOf(Looper.getMainLooper()).idle()
        // The load writes slot_type 7 into the params object passed to it.
        assertEquals(7, loadParams.getInt("slot_type"))
        assertEquals(listOf("-6000 20001->no fill: pangle_pos"), errors)

        adapter.getThirdPartyAdManager().loadThirdPartyAd(app, AdInfo().apply { base = BaseInfo(adSource = 1L) },
            "reward_video", entry, Params())
        // This check follows the call with no looper idling, so this failure is reported before
        // loadThirdPartyAd returns.
        assertEquals("0 generateThirdPartyAdNetworkEntry fail", errors.last())
    }
}
