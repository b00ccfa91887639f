/*
 * Initializes the SDK under Robolectric and drives a VLRenderManager with an empty JSON card for a
 * named bundle and card. prepareVLView must return false yet still have run the VectorLayout
 * initialization. showVLView then still adds one view to the container and reports a single
 * downgrade of false with reason 0. release afterwards clears prepared.
 */
package com.norratra.ad.e.vectorlayout

import android.app.Application
import android.widget.FrameLayout
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.dynamic.vl.TMEVLInit
import com.norratra.ad.init.AdEventListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VLRenderManagerTest {

    @Test
    fun aCardThatDoesNotRenderIsNotPrepared() {
        val app: Application = RuntimeEnvironment.getApplication()
        // The SDK is initialized with a log bridge class and user id 1 before any manager is
        // created.
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())

        val manager = VLRenderManager()
        assertFalse(manager.prepareVLView("splash_bundle", "splash_card", app, JSONObject()))
        assertTrue(TMEVLInit.isVLInit.get())

        // Each onDowngrade call is recorded as a flag and reason pair, so both the number of calls
        // and their values are checked at once.
        val downgrades = mutableListOf<Pair<Boolean, Int>>()
        val container = FrameLayout(app)
        manager.showVLView(container, null, object : AdEventListener {
            override fun onEvent(eventName: String?, params: JSONObject?) {}
            override fun onDowngrade(downgrade: Boolean, reason: Int) {
                downgrades.add(downgrade to reason)
            }
        })

        // Without script verification the prepared (empty) card view counts as run: it is put in
        // the container with no downgrade; its callers go by prepareVLView's false (no ad).
        assertEquals(listOf(false to 0), downgrades)
        assertEquals(1, container.childCount)
        manager.release()
        // release resets prepared, so the manager must be prepared again before another show.
        assertFalse(manager.prepared)
    }
}
