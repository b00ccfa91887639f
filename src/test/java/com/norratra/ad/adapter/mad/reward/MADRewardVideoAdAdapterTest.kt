/*
 * Each test builds a reward ad through rewardAd, which initializes TMEAds, parses the position
 * config, writes a strategy naming the MAD platform as the position's only network into the
 * strategy manager's private storage, reloads it, and attaches a listener that appends event names
 * to events. A saved answer from savedAnswer is put into RewardCacheOld or RewardCacheNew, and
 * waitFor polls the main looper until the expected events arrive. loadImagesLater installs an
 * image loader that answers on a later main-thread turn, and tearDown clears that loader and the
 * showing flag so later tests do not inherit them.
 */
package com.norratra.ad.adapter.mad.reward

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.c.c.c.reward.RewardCacheNew
import com.norratra.ad.c.c.c.reward.RewardCacheOld
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.reward.RewardVideoAdStatus
import com.norratra.ad.strategy.StrategyManager
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.BaseInfo
import com.norratra.ad.tmead.core.madmodel.PosAdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.tmead.reward.proxy.TMERewardActivityProxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.function.Consumer

/**
 * A reward position whose strategy names the SDK's own network (MAD) loads through the MAD
 * adapter: the cache's saved ad loads and opens the reward page, whose reward reaches the host; a
 * position that may show its cache shows the saved ad without a load when the server fails; with
 * no ad server and nothing cached the load ends in the host's error callback.
 */
@RunWith(RobolectricTestRunner::class)
class MADRewardVideoAdAdapterTest {

    /**
     * Names of listener callbacks in the order they fire; most tests compare it as an ordered
     * list.
     */
    private val events = ArrayList<String>()

    @After
    fun tearDown() {
        TmeAdsCore.imageLoadProxy = null
        // a show whose page the test leaves open counts as showing
        RewardVideoAdStatus.showing.set(false)
    }

    /**
     * Sets up what a position needs before its ad is built: the position config with its
     * rewardAdLocalCache flag, and a strategy whose one enabled platform is MAD with priority 1
     * and placement id equal to the position id.
     */
    private fun rewardAd(posId: String, cacheOnly: Boolean, localCache: Boolean = false): TMERewardVideoAD {
        TMEAds.init(RuntimeEnvironment.getApplication(), "YOUR_TME_APP_ID",
            InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        PosConfigManager.posConfigManagerNew.parsePosConfig("""{"config":[{"pid":"$posId","rewardAdLocalCache":$localCache}]}""")
        // getStorage is private, so it is reached through reflection; commit stores the strategy
        // JSON before initConfig reads it on the next step.
        val store = StrategyManager::class.java.getDeclaredMethod("getStorage")
            .apply { isAccessible = true }.invoke(StrategyManager.instance) as SharedPreferences
        store.edit().putString("tme_ad_strategy_config", """{"retCode":0,"flowStrategies":{
            "$posId":{"posId":"$posId","requestMode":1,"adPlatforms":[{"name":"MAD",
            "mediumId":"mad_app","placementId":"$posId","posId":"$posId","enable":true,"priority":1}]}}}""").commit()
        StrategyManager.instance.initConfig()
        val ad = TMERewardVideoAD(RuntimeEnvironment.getApplication(), posId, object : RewardADListener {
            override fun onVideoCached(success: Boolean) {}
            override fun onReward() { events.add("reward") }
            override fun onVideoComplete() {}
            override fun onADClose() { events.add("close") }
            override fun onVideoError() {}
            override fun onADSkip() {}
            override fun onADShow() { events.add("show") }
            override fun onADExpose() {}
            override fun onADClick() {}
            override fun onADLoad() { events.add("load") }
            override fun onError(adError: AdError) { events.add("error ${adError.errorCode}") }
            override fun onVideoVolumeChanged(videoMute: Boolean) {}
            override fun onExtraReward() {}
        })
        // reward_source_cache is set true for every ad built here, and load_cache_only follows
        // cacheOnly.
        ad.setLoadAdParams(LoadAdParams().apply {
            putBoolean("reward_source_cache", true)
            putBoolean("load_cache_only", cacheOnly)
        })
        return ad
    }

    /**
     * Polls for at most 10 seconds, idling the main looper before each 20 ms sleep; a timeout
     * returns quietly, so the assertions after each call report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Each load posts a 4 by 4 bitmap to the main looper instead of answering inside load, so the
     * image reaches its view and callback only when the looper is next idled.
     */
    private fun loadImagesLater() {
        TmeAdsCore.imageLoadProxy = object : ITmeAdImageLoadProxy {
            override fun load(context: Context?, config: ITmeAdImageLoadProxy.Config?) {
                val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
                Handler(Looper.getMainLooper()).post {
                    config?.target?.setImageBitmap(bitmap)
                    config?.callback?.onReceiveValue(bitmap)
                }
            }
            override fun clearMemoryCache(url: String) {}
            override fun pauseGifOrWebp(imageView: ImageView?) {}
            override fun startGifOrWebp(imageView: ImageView?) {}
        }
    }

    /**
     * Times are in seconds: the ad became effective 60 s ago and expires 3600 s from now, so it
     * counts as valid while the test runs.
     */
    private fun savedAnswer(): RspBody {
        val now = System.currentTimeMillis() / 1000
        val saved = AdInfo().apply {
            base = BaseInfo(cl = "saved", effectiveTime = now - 60, expiresTime = now + 3600)
            ui = UiInfo().apply { adMaterialId = 600; img = "https://ad.example/saved.png"; duration = 3 }
            // Only a reward type of "1" grants the reward.
            posAd = PosAdInfo().apply { rewardType = "1" }
        }
        // The answer holds one position entry, which carries the one saved ad.
        return RspBody(rptMsgPosAdInfo = listOf(PosAdInfo(rptMsgAdInfo = listOf(saved))))
    }

    @Test
    fun theCachedAdLoadsAndOpensTheRewardPageWhoseRewardReachesTheHost() {
        loadImagesLater()
        val ad = rewardAd("reward_pos_mad", cacheOnly = false)
        // This position keeps rewardAdLocalCache false and its answer goes into RewardCacheOld;
        // the local-cache test below uses RewardCacheNew.
        RewardCacheOld.instance.putCache("reward_pos_mad", savedAnswer())

        ad.loadAD()
        // the controller's load (a network chosen), then the adapter's (the saved ad ready)
        waitFor { events.size == 2 }
        assertEquals(listOf("load", "load"), events)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ad.showAD(host)
        // The page may be started after later main-thread turns, so the test polls until the host
        // has recorded a started activity.
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TMECoreActivity::class.java.name, intent.component?.className)
        // The page is a TMECoreActivity whose proxyName extra selects the normal reward proxy,
        // checked on the built page below.
        assertEquals("normalReward", intent.getStringExtra("proxyName"))
        // the saved ad is handed out once: it left the cache when it was shown
        assertEquals(0, RewardCacheOld.instance.getCacheSize("reward_pos_mad"))

        val page = Robolectric.buildActivity(TMECoreActivity::class.java, intent).setup().get()
        assertTrue(page.proxy is TMERewardActivityProxy)
        // Four seconds of looper time pass, more than the duration of 3 set in savedAnswer, so the
        // show and the reward both fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("load", "load", "show", "reward"), events)
        // hasShown is expected true once the page has shown the saved ad.
        assertTrue(ad.hasShown())
    }

    @Test
    fun aPangleFirstAdIsHandedToThePositionsPangleEntryWhoseLoadEndsTheAdapters() {
        val ad = rewardAd("reward_pos_pangle", cacheOnly = false)
        // The position config is parsed again after rewardAd, now with one enabled third-party
        // entry whose position id is pangle_pos.
        PosConfigManager.posConfigManagerNew.parsePosConfig("""{"config":[{"pid":"reward_pos_pangle",
            "thirdPartyAccessInfoList":[{"platform":"PANGLE","enabled":true,"posId":"pangle_pos"}]}]}""")
        // Only adSource on the saved ad changes, set to 23, so the test can see the ad handed to
        // the third-party entry instead of the reward page.
        val pangle = savedAnswer().apply { rptMsgPosAdInfo!!.first().rptMsgAdInfo!!.first().base!!.adSource = 23L }
        RewardCacheOld.instance.putCache("reward_pos_pangle", pangle)

        ad.loadAD()
        // the Pangle stand-in's no fill is the adapter's load failure; the controller's load is told too
        waitFor { events.size == 2 }
        // Compared as a set, because the adapter's error and the controller's load may arrive in
        // either order.
        assertEquals(setOf("load", "error -6000"), events.toSet())
    }

    @Test
    fun aPositionThatMayShowItsCacheShowsTheSavedAdWithoutALoadWhenTheServerFails() {
        loadImagesLater()
        val ad = rewardAd("reward_pos_local", cacheOnly = false, localCache = true)
        // No loadAD call follows: showAD alone is expected to find the answer in RewardCacheNew
        // and open the page, so events never holds a load.
        RewardCacheNew.instance.putCache("reward_pos_local", savedAnswer())

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ad.showAD(host)
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val intent = shadowOf(host).nextStartedActivity
        assertEquals("normalReward", intent.getStringExtra("proxyName"))
        // The saved answer left RewardCacheNew when it was shown.
        assertEquals(0, RewardCacheNew.instance.getCacheSize("reward_pos_local"))
        Robolectric.buildActivity(TMECoreActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Only the show and the reward are recorded, since no load was ever started.
        assertEquals(listOf("show", "reward"), events)
    }

    @Test
    fun aPreloadedAdIsReadyAndAPreloadShowIsReadyOnlyWithTheAnswerInHand() {
        // rewardAd runs here for its SDK, config and strategy setup; the adapter below is built
        // directly with cache-only Params.
        rewardAd("reward_pos_ready", cacheOnly = true)
        RewardCacheOld.instance.putCache("reward_pos_ready", savedAnswer())
        val params = Params().apply { putBoolean("load_cache_only", true) }
        val adapter = MADRewardVideoAdAdapter(RuntimeEnvironment.getApplication(),
            AdNetworkEntry("MAD", "mad_app", "reward_pos_ready").apply { posId = "reward_pos_ready" }, params)
        // Before preloadRewardAd the adapter has nothing ready.
        assertFalse(adapter.isReady())

        adapter.preloadRewardAd()
        // The preload finishes through main-thread turns, so the test polls isReady until it turns
        // true.
        waitFor { adapter.isReady() }
        assertTrue(adapter.isReady())

        // a destroyed adapter's loader holds no ad; in preload-show mode the answer in hand
        // counts, and the multi-process host is told
        adapter.onDestroyAd()
        assertFalse(adapter.isReady())
        var told: Boolean? = null
        params.putBoolean(ParamKey.REWARD_AD_SHOW_PRELOAD, true)
        params.put(ParamKey.ADAPTER_PRELOAD_SUC_CALLBACK, Consumer<Boolean> { told = it })
        // told is set by the consumer during this isReady call, so the assertion after it sees
        // true.
        assertTrue(adapter.isReady())
        assertEquals(true, told)
    }

    @Test
    fun withNoServerAndNothingCachedTheLoadEndsInTheErrorCallback() {
        val ad = rewardAd("reward_pos_mad_empty", cacheOnly = true)
        ad.loadAD()
        waitFor { events.size == 2 }
        // the adapter's error (nothing cached; a cache-only load asks no server) comes before the
        // controller's load of the chosen network
        assertEquals(listOf("error -1", "load"), events)
        // Nothing was loaded, so nothing could be shown.
        assertFalse(ad.hasShown())
    }
}
