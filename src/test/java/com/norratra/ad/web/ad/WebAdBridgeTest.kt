package com.norratra.ad.web.ad

import android.app.Application
import android.os.Looper
import android.webkit.ValueCallback
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.web.cache.WebAdCache
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebAdBridgeTest {

    /**
     * A web page's ad load: while a preload of a position is in flight (its empty list in the
     * cache) a load answers "preloading" (ret 2); with no ad server a preload ends in ret 4 (no
     * position config) and its placeholder is dropped, so the position is free again; a load
     * without params answers an empty object.
     */
    @Test
    fun aPreloadInFlightAnswersPreloadingAndAFailedLoadFreesThePosition() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        val bridge = WebAdBridge(app)
        val answers = ArrayList<JSONObject>()
        val callback = ValueCallback<JSONObject> { answers.add(it) }
        val params = LoadAdParams.newBuilder().build()

        WebAdCache.saveAdAsset("web_pos", mutableListOf())
        bridge.loadAd("web_pos", false, callback, params)
        assertEquals(2, answers.single().getInt("ret"))
        assertEquals("preloading", answers.single().getString("msg"))

        bridge.loadAd("other_pos", true, callback, params)
        waitFor { answers.size == 2 }
        assertEquals(4, answers[1].getInt("ret"))
        assertNull(WebAdCache.getAdAsset("other_pos"))

        bridge.loadAd("third_pos", false, callback, null)
        assertEquals(0, answers[2].length())
        bridge.release(null, null)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
