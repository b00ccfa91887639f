/*
 * Opens the reward page through TMECoreActivity with a fake image loader and a reward wrapper
 * saved under a key. It then moves the main looper's clock forward to drive the countdown, the
 * reward, the end card and the switch to the next ad. openPage installs the loader and saves the
 * wrapper before the activity is built, and it idles the looper once so the posted images are in
 * place. tearDown clears both static holders after each test.
 */
package com.norratra.ad.tmead.reward.proxy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.reward.logic.RewardDataStore
import com.norratra.ad.reward.logic.RewardEventListener
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import tme.ad.resources.AdViewIds
import java.time.Duration

/**
 * The reward page as the reward adapter opens it (TMECoreActivity with the "normalReward" page
 * and the show's key): an image ad shows its picture and counts down to the reward; a close
 * before the reward time asks first, and staying lets the countdown go on to the reward and the
 * end card.
 */
@RunWith(RobolectricTestRunner::class)
class TMERewardActivityProxyTest {

    /**
     * Shared with the recording listener; tests filter it by prefix because it may also get expose
     * and click events.
     */
    private val events = ArrayList<String>()

    @After
    fun tearDown() {
        TmeAdsCore.imageLoadProxy = null
        RewardDataStore.wrappers.clear()
    }

    private fun openPage(vararg ads: AdInfo): TMECoreActivity {
        // the host's image loader answers later on the main thread, as loaders do
        TmeAdsCore.imageLoadProxy = object : ITmeAdImageLoadProxy {
            override fun load(context: Context?, config: ITmeAdImageLoadProxy.Config?) {
                // Any small bitmap gives the image view a drawable to check.
                val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
                // Posting delays delivery until the looper runs, so openPage's idle is what shows
                // the image.
                Handler(Looper.getMainLooper()).post {
                    config?.target?.setImageBitmap(bitmap)
                    config?.callback?.onReceiveValue(bitmap)
                }
            }
            override fun clearMemoryCache(url: String) {}
            override fun pauseGifOrWebp(imageView: ImageView?) {}
            override fun startGifOrWebp(imageView: ImageView?) {}
        }
        val wrapper = RewardVideoWrapper().apply {
            adList.addAll(ads)
            listener = RecordingListener(events)
        }
        RewardDataStore.instance.saveWrapper("show-1", wrapper)
        val intent = Intent(RuntimeEnvironment.getApplication(), TMECoreActivity::class.java)
            .putExtra("proxyName", "normalReward")
            .putExtra("key_listener", "show-1")
        // setup takes the activity through create, start and resume; the proxyName extra selects
        // the reward page proxy checked below.
        val activity = Robolectric.buildActivity(TMECoreActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The name is both the image file name and the advertiser name on the page. The seconds value
     * becomes the ad's duration, which the first test shows is also its reward time.
     */
    private fun imageAd(name: String, seconds: Int) = AdInfo().apply {
        ui = UiInfo().apply {
            adMaterialId = 600
            img = "https://ad.example/$name.png"
            duration = seconds
            corporateImageName = name
        }
    }

    @Test
    fun anImageAdCountsDownToTheRewardAndAnEarlyCloseAsks() {
        val activity = openPage(imageAd("Advertiser", 5))
        val looper = shadowOf(Looper.getMainLooper())

        assertTrue(activity.proxy is TMERewardActivityProxy)
        assertNotNull(activity.findViewById<ImageView>(AdViewIds.tme_ad_image_reward).drawable)
        assertEquals("Advertiser", activity.findViewById<TextView>(AdViewIds.tme_ad_corporation_name).text.toString())
        // The top tip counts down from the 5-second duration.
        assertEquals("5秒后，可获得奖励", activity.findViewById<TextView>(AdViewIds.tme_ad_tv_top_tips).text.toString())
        assertTrue(events.contains("show"))

        // At 2 of 5 seconds the reward is not yet due, so the close button asks instead of
        // closing.
        looper.idleFor(Duration.ofSeconds(2))
        // closing before the reward asks first; staying goes on with the countdown
        activity.findViewById<View>(AdViewIds.tme_ad_iv_close).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        // Cancel hides the dialog without closing the page or giving the reward.
        dialog.findViewById<View>(AdViewIds.tme_ad_tv_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(events.any { it.startsWith("reward") })

        // 2 + 4 = 6 seconds passes the 5-second reward time. That gives exactly one reward event,
        // carrying 5, followed by the reward tip and the end card.
        looper.idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("reward 5"), events.filter { it.startsWith("reward") })
        assertEquals("已获得奖励", activity.findViewById<TextView>(AdViewIds.tme_ad_tv_top_tips).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(AdViewIds.tme_ad_end_card_full_container).visibility)

        // Closing from the end card finishes the activity and reports close.
        activity.findViewById<View>(AdViewIds.tme_ad_endcard_close).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(events.contains("close"))
    }

    @Test
    fun aVideoAdsPositionCountsDownToTheRewardAndItsEndShowsTheEndCard() {
        val url = "https://ad.example/video.mp4"
        // the player is given the SDK's cache proxy for the video's url, not the url itself
        var played: DataSource? = null
        // Records the source the player is given and gives every source a duration of 8000 ms.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            played = source
            ShadowMediaPlayer.MediaInfo(8000, 0)
        }
        val activity = openPage(AdInfo().apply {
            ui = UiInfo().apply {
                video = url
                rewardTime = 5
                corporateImageName = "Video advertiser"
            }
        })
        val looper = shadowOf(Looper.getMainLooper())
        // The page is reached through the proxy so that its video proxy can be used below.
        val page = (activity.proxy as TMERewardActivityProxy).rewardLogic!!.rewardPage!!
        val until = System.currentTimeMillis() + 10_000
        // The source is set only after work that needs real time. The test therefore polls for up
        // to 10 seconds, sleeping and running the main looper each round.
        while (played == null && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            looper.idle()
        }
        // resolveFileName turns the video URL into a local loopback URL, and the player must have
        // been given exactly that URL.
        val proxyUrl = page.videoProxy!!.resolveFileName(url)
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:"))
        assertEquals(DataSource.toDataSource(proxyUrl), played)
        val tips = activity.findViewById<TextView>(AdViewIds.tme_ad_tv_top_tips)
        assertEquals("5秒后，可获得奖励", tips.text.toString())

        // After 4 seconds the 5-second reward time has not passed. 1.5 more seconds makes 5.5,
        // which gives one reward of 5 while the 8000 ms video still plays, so there is no end card
        // yet.
        looper.idleFor(Duration.ofSeconds(4))
        assertFalse(events.any { it.startsWith("reward") })
        looper.idleFor(Duration.ofMillis(1500))
        assertEquals(listOf("reward 5"), events.filter { it.startsWith("reward") })
        assertEquals(View.GONE, activity.findViewById<View>(AdViewIds.tme_ad_end_card_full_container).visibility)

        // At 8.5 seconds the video has ended, and the end card shows the advertiser's name.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, activity.findViewById<View>(AdViewIds.tme_ad_end_card_full_container).visibility)
        assertEquals("Video advertiser", activity.findViewById<TextView>(AdViewIds.tme_ad_endcard_name).text.toString())
    }

    @Test
    fun aPageOfSeveralAdsRunsThemInTurn() {
        // Two image ads of 2 seconds each.
        val activity = openPage(imageAd("First", 2), imageAd("Second", 2))
        val looper = shadowOf(Looper.getMainLooper())
        val controller = (activity.proxy as TMERewardActivityProxy).rewardLogic!!
        assertEquals("First", controller.rewardPage?.adInfo?.ui?.corporateImageName)

        // When the first ad's 2 seconds end, the next-ad notice shows instead of an end card.
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals("即将进入第2个广告", activity.findViewById<TextView>(AdViewIds.tme_ad_tv_loading_next).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(AdViewIds.tme_ad_end_card_full_container).visibility)

        // One second later the notice is gone and the second ad is the page. The floating
        // controller's current mode is that same object, and the activity stays open.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, activity.findViewById<View>(AdViewIds.tme_ad_loading_next_ad_container).visibility)
        assertEquals("Second", controller.rewardPage?.adInfo?.ui?.corporateImageName)
        assertTrue(controller.floatingAdController?.currentMode === controller.rewardPage)
        assertFalse(activity.isFinishing)
    }

    /**
     * Like the reward activity test's listener, but it also records expose, click and skip.
     */
    private class RecordingListener(val events: MutableList<String>) : RewardEventListener {
        override fun onAdShowActivity(activity: Activity, adInfo: AdInfo?) { events.add("show") }
        override fun onAdShowProxy(activityProxySoft: ActivityProxy, adInfo: AdInfo?) { events.add("show") }
        override fun onAdExpose() { events.add("expose") }
        override fun onAdClick() { events.add("click") }
        override fun onProgressUpdate(skipTime: Int, progress: Int, duration: Int) {}
        override fun onRewardVerify(duration: Int) { events.add("reward $duration") }
        override fun onVideoComplete() {}
        override fun onVideoError() {}
        override fun onSkippedVideo() { events.add("skip") }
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
