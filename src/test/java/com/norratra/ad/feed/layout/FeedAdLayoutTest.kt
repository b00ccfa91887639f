/*
 * Builds a native ad delegate from an AdInfo with video UI fields and binds its media view into a
 * container, with showFeedAdLayout on or off. Which layout was inflated is judged by the view ids
 * the media view contains. The default feed layout is used by default, the click-reward layout
 * when enableImageTextClickReward is 1, the mid card when adMaterialId is 100010, and no feed
 * layout when the option is off. A NativeAdEventForwarder routes clicks to a listener and an ext
 * callback that both append to a list, so tests can see which host callback a click reached.
 */
package com.norratra.ad.feed.layout

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.nativead.asset.AdDelegate
import com.norratra.ad.nativead.callback.NativeAdEventForwarder
import com.norratra.ad.nativecache.AdEventCallback
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.tmead.nativead.widget.MediaView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tme.ad.resources.AdViewIds

/**
 * A feed video ad's media view: with the host's showFeedAdLayout it gets the layout its ad asks for
 * (the image-text click reward, the mid card, else the default), bound from the ad's texts.
 */
@RunWith(RobolectricTestRunner::class)
class FeedAdLayoutTest {

    /**
     * No-op player callbacks, since the tests only check layouts and clicks.
     */
    private val events = object : AdEventCallback {
        override fun onVideoLoad() {}
        override fun onVideoAdStartPlay() {}
        override fun onVideoAdPaused() {}
        override fun onVideoResume() {}
        override fun onVideoAdComplete() {}
        override fun onVideoProgress(position: Int, currentPlayTime: Int, duration: Int) {}
        override fun onVideoPlayJank() {}
        override fun onMediaVolumeChanged(mute: Boolean) {}
        override fun onVideoError(code: Int, errMsg: String) {}
    }

    /**
     * Holds the delegate so a test can send it common actions after binding.
     */
    private var asset: AdDelegate? = null

    /**
     * setUp runs on the UiInfo after the shared defaults, so a test can override adMaterialId or
     * add reward fields.
     */
    private fun bind(
        showFeedAdLayout: Boolean,
        closes: MutableList<String>,
        setUp: UiInfo.() -> Unit = {}
    ): MediaView {
        val adInfo = AdInfo()
        adInfo.ui = UiInfo().apply {
            adMaterialId = 100003
            video = "https://example.invalid/ad.mp4"
            txt = "Ad title"
            desc = "Ad text"
            setUp()
        }
        val asset = AdDelegate.createPresenter(adInfo)!!
        this.asset = asset
        val forwarder = NativeAdEventForwarder(asset, Params(), AdNetworkEntry())
        forwarder.nativeListener = object : TMENativeAdEventListener {
            override fun onCloseClick() {
                closes.add("close")
            }
        }
        forwarder.extCallBack = object : TMEADExtCallBack() {
            override fun onClickShowRewardAd() {
                closes.add("showRewardAd")
            }
        }
        asset.setListenerAdapter(forwarder)
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        asset.bindMediaView(container, TMEMediaOption.Builder().showFeedAdLayout(showFeedAdLayout).build(), events)
        // Binding finishes on the main looper, so the looper is idled before the container's first
        // child is read as the media view.
        shadowOf(Looper.getMainLooper()).idle()
        return container.getChildAt(0) as MediaView
    }

    @Test
    fun feedVideoAdGetsTheDefaultLayoutBoundFromItsTexts() {
        val closes = mutableListOf<String>()
        val view = bind(true, closes)

        assertTrue(view is FeedLayoutMediaView)
        assertEquals("Ad title", view.findViewById<TextView>(AdViewIds.tme_ad_feed_tv_ad_name).text.toString())
        assertEquals("Ad text", view.findViewById<TextView>(AdViewIds.tme_ad_feed_tv_ad_content).text.toString())
        // no button text from the server: a web ad's default label
        assertEquals("点击查看", view.findViewById<TextView>(AdViewIds.tme_ad_feed_tv_ad_explore).text.toString())
        val label = view.findViewById<TextView>(AdViewIds.tme_ad_feed_remove_ad_icon)
        assertEquals("广告", label.text.toString())

        // A click on the ad label reaches the listener's onCloseClick.
        label.performClick()
        assertEquals(listOf("close"), closes)
    }

    @Test
    fun clickRewardAdGetsTheClickRewardLayoutWhoseButtonAsksForTheRewardAd() {
        val events = mutableListOf<String>()
        val view = bind(true, events) {
            enableImageTextClickReward = 1
            corporateImageName = "Brand"
            rewardGuideButtonText = "Watch for gold"
        }

        assertEquals("Brand", view.findViewById<TextView>(AdViewIds.tme_ad_corporation_name).text.toString())
        val hint = view.findViewById<TextView>(AdViewIds.tme_ad_click_hint)
        assertEquals("点击查看详情", hint.text.toString())
        // The default layout's name view is absent, so a different layout was inflated.
        assertNull(view.findViewById(AdViewIds.tme_ad_feed_tv_ad_name))

        // the host says a reward ad is ready: the button guides to it, and a click asks for it
        asset!!.setCommonAction("setCanShowRewardAd", false)
        assertEquals("Watch for gold", hint.text.toString())
        hint.performClick()
        // The click reaches the ext callback's onClickShowRewardAd and not onCloseClick.
        assertEquals(listOf("showRewardAd"), events)
    }

    @Test
    fun midCardStyleGetsTheMidCardLayout() {
        // With material id 100010, the mid card layout is inflated and its description view shows
        // the ad's desc.
        val view = bind(true, mutableListOf()) { adMaterialId = 100010 }

        assertEquals("Ad text", view.findViewById<TextView>(AdViewIds.tme_ad_tv_desc).text.toString())
        assertNull(view.findViewById(AdViewIds.tme_ad_feed_tv_ad_name))
    }

    @Test
    fun videoAdWithoutFeedLayoutHasNone() {
        val view = bind(false, mutableListOf())

        // With the option off, the view is a plain MediaView without the feed layout.
        assertFalse(view is FeedLayoutMediaView)
        assertNull(view.findViewById(AdViewIds.tme_ad_feed_tv_ad_name))
    }
}
