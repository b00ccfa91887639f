/*
 * Saves a reward wrapper holding one image ad in RewardDataStore under a key, then starts
 * TMERewardActivity with that key as its key_listener extra. It checks the listener's events, the
 * advertiser name on the page and what the back key does. The wrapper is saved before the activity
 * is built, since the activity looks it up by that key. tearDown clears the store's wrappers after
 * the test.
 */
package com.norratra.ad.tmead.reward

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.norratra.ad.reward.logic.RewardDataStore
import com.norratra.ad.reward.logic.RewardEventListener
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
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
import org.robolectric.shadows.ShadowDialog
import tme.ad.resources.AdViewIds

/**
 * The reward page in its own activity (the older host, started with the show's key): the page
 * shows the ad, and the back key before the reward asks first.
 */
@RunWith(RobolectricTestRunner::class)
class TMERewardActivityTest {

    /**
     * Filled by the recording listener in call order and read by the assertions.
     */
    private val events = ArrayList<String>()

    @After
    fun tearDown() {
        RewardDataStore.wrappers.clear()
    }

    @Test
    fun thePageShowsInItsActivityAndBackBeforeTheRewardAsks() {
        val wrapper = RewardVideoWrapper().apply {
            adList.add(AdInfo().apply {
                ui = UiInfo().apply {
                    adMaterialId = 600
                    img = "https://ad.example/ad.png"
                    duration = 5
                    corporateImageName = "Advertiser"
                }
            })
            // The listener is set on the wrapper before the wrapper is saved, so the activity's
            // callbacks reach it.
            listener = RecordingListener(events)
        }
        RewardDataStore.instance.saveWrapper("show-2", wrapper)
        val intent = Intent(RuntimeEnvironment.getApplication(), TMERewardActivity::class.java)
            .putExtra("key_listener", "show-2")
        val activity = Robolectric.buildActivity(TMERewardActivity::class.java, intent).setup().get()
        // Runs the work the activity posted to the main looper during setup before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        // The only recorded event is show: there is no reward, close or close tip yet.
        assertEquals(listOf("show"), events)
        assertEquals("Advertiser", activity.findViewById<TextView>(AdViewIds.tme_ad_corporation_name).text.toString())

        // The back key is consumed, since onKeyDown returns true. With the reward not yet given,
        // it opens the close dialog and reports it through onShowCloseDialog instead of finishing
        // the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(events.contains("close tip"))
        assertFalse(activity.isFinishing)
    }

    /**
     * Records show from either host kind, reward with its duration, close and close tip; every
     * other callback is ignored.
     */
    private class RecordingListener(val events: MutableList<String>) : RewardEventListener {
        override fun onAdShowActivity(activity: Activity, adInfo: AdInfo?) { events.add("show") }
        override fun onAdShowProxy(activityProxySoft: ActivityProxy, adInfo: AdInfo?) { events.add("show") }
        override fun onAdExpose() {}
        override fun onAdClick() {}
        override fun onProgressUpdate(skipTime: Int, progress: Int, duration: Int) {}
        override fun onRewardVerify(duration: Int) { events.add("reward $duration") }
        override fun onVideoComplete() {}
        override fun onVideoError() {}
        override fun onSkippedVideo() {}
        override fun onClose() { events.add("close") }
        override fun onSwitchToActivity(delta: Int, activity: Activity, loadNextAd: (Boolean) -> Boolean) {}
        override fun onSwitchToActivityProxy(delta: Int, activityProxy: ActivityProxy, loadNextAd: (Boolean) -> Boolean) {}
        override fun onPreloadRequested() {}
        override fun notifyAutoOpenClose(status: Int) {}
        override fun notifyCommonEvent(eventType: Int, info: Map<String, Any>?) {}
        override fun onShowCloseDialog(view: View, type: Int) { events.add("close tip") }
        override fun onAdCustomContainer(frameLayout: FrameLayout) {}
    }
}
