/*
 * Exercises a splash position routed to the TME network, from strategy answer to a view in the
 * host's container. The load helper initializes the SDK and plants both the strategy answer and
 * the TME SDK's stored position config for a given ad domain. It then asks TMESplashAD to fetch
 * and show into a fresh FrameLayout, pumping the main looper until the host hears present or an
 * error. The first test serves an ad and its image from a loopback HTTP server, then preloads and
 * shows again while counting requests. The second points the domain at a closed port.
 */
package com.norratra.ad.adapter.tme

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Looper
import android.widget.FrameLayout
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.InitParams
import com.norratra.ad.env.kv.KvStorageFactory
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.splash.TMESplashAD
import com.norratra.ad.integration.splash.TMESplashADPreloadListener
import com.norratra.ad.integration.splash.TMESplashPreloader
import com.norratra.ad.integration.splash.TMESplashAdAsset
import com.norratra.ad.integration.splash.TMESplashAdListener
import com.norratra.ad.operation.internal.splash.view.SplashAdView
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.sdk.splash.data.SplashAdStore
import com.norratra.ad.strategy.StrategyManager
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A splash position whose strategy names the TME network loads through the TME splash adapter and
 * its SDK: the position's ad server answers an ad whose image then shows in the host's container
 * (a preloaded ad with no request); with no server the host hears the adapter's load error.
 */
@RunWith(RobolectricTestRunner::class)
class TMESplashAdapterTest {

    /**
     * Records only the three callbacks the tests check; the wait loop in load stops as soon as
     * presented is true or error is set.
     */
    private class Host : TMESplashAdListener {
        var fetched = false
        var presented = false
        var error: AdError? = null
        override fun onADFetch(tmeSplashAdAsset: TMESplashAdAsset) {
            fetched = true
        }
        override fun onNoAD(error: AdError) {
            this.error = error
        }
        override fun onADPresent() {
            presented = true
        }
        override fun onADExposure() {}
        override fun onADClicked() {}
        override fun onADTick(tick: Long) {}
        override fun onADDismissed() {}
        override fun onADSkip() {}
    }

    /**
     * Each call builds a new activity and container, so a second call shows into a new, empty
     * container. adDomain becomes both the request and the preload domain of the tme_splash
     * placement.
     */
    private fun load(adDomain: String): Pair<Host, FrameLayout> {
        val app = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        PosConfigManager.posConfigManagerNew.parsePosConfig("""{"config":[{"pid":"splash_pos_tme"}]}""")
        val store = StrategyManager::class.java.getDeclaredMethod("getStorage")
            .apply { isAccessible = true }.invoke(StrategyManager.instance) as SharedPreferences
        store.edit().putString("tme_ad_strategy_config", """{"retCode":0,"flowStrategies":{
            "splash_pos_tme":{"posId":"splash_pos_tme","requestMode":1,"adPlatforms":[{"name":"TME",
            "mediumId":"tme_medium","placementId":"tme_splash","enable":true,"priority":1}]}}}""").commit()
        StrategyManager.instance.initConfig()
        // the TME SDK's stored positions' config (release environment, in time), so no config request
        val expire = System.currentTimeMillis() / 1000 + 3600
        KvStorageFactory.getSharedPreferences("tme_ad_splash_config").edit().putString("config",
            """{"envId":1,"expireTime":$expire,"posList":[{"mid":"tme_medium","pid":"tme_splash","adDomain":"$adDomain","adPreloadDomain":"$adDomain"}]}""").commit()

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val host = Host()
        TMESplashAD(activity, "YOUR_TME_APP_ID", "splash_pos_tme", host).fetchAndShowIn(container)
        val deadline = System.currentTimeMillis() + 10_000
        while (!host.presented && host.error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return host to container
    }

    @Test
    fun theAdServersAnswerShowsTheSplashViewAndAPreloadedAdNeedsNoRequest() {
        // The ad image is a 4 by 8 PNG produced at run time, so the server has real image bytes to
        // send.
        val image = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Port 0 lets the system pick a free loopback port. base is built from the port actually
        // bound, and the ad's image URL points back at this same server.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        // Counts only requests to /splash; image downloads are not counted.
        var requests = 0
        server.createContext("/splash") { exchange ->
            requests++
            val body = """{"retCode":0,"ads":[{"id":"ad1","platform":"TME","effective":0,"expires":0,
                "creative":{"option":{"skipOffset":3},"elements":[{"type":1,"resource":{"url":"$base/ad.png","duration":5}}],
                "landingPage":{"clickThrough":"https://example.com/"}}}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/ad.png") { exchange ->
            exchange.sendResponseHeaders(200, image.size.toLong())
            exchange.responseBody.use { it.write(image) }
        }
        server.start()
        try {
            val (host, container) = load("$base/splash")
            assertEquals(null, host.error)
            assertTrue(host.fetched && host.presented)
            assertTrue(container.getChildAt(0) is SplashAdView)

            // a preload keeps the answer's ad for the position's next splash, which then asks no server
            TMESplashPreloader(RuntimeEnvironment.getApplication(), "YOUR_TME_APP_ID", "splash_pos_tme", LoadAdParams(),
                object : TMESplashADPreloadListener {
                    override fun onLoadSuccess() {}
                    override fun onError(error: AdError) {}
                }).execute()
            // The preload finishes in the background, so the loop waits until the store holds a
            // preloaded ad. The store is keyed by the placement id tme_splash, not the position
            // id.
            val deadline = System.currentTimeMillis() + 10_000
            while (SplashAdStore.getInstance().getPreloadAd("tme_splash") == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // Worked count: the first splash and the preload together made two /splash requests.
            // The next splash takes the preloaded ad, so the count is still 2 after it.
            assertEquals(2, requests)
            val (next, nextContainer) = load("$base/splash")
            assertTrue(next.presented && nextContainer.getChildAt(0) is SplashAdView)
            assertEquals(2, requests)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun withNoAdServerTheLoadEndsInTheError() {
        // A ServerSocket bound to port 0 and closed by use leaves a loopback port number with
        // nothing listening, so the ad request cannot connect.
        val closed = java.net.ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        val (host, container) = load("http://127.0.0.1:$closed/splash")
        // The load ends with error code -5004, and no view is added, so the container has no
        // children.
        assertEquals(-5004, host.error?.errorCode)
        assertEquals(0, container.childCount)
    }
}
