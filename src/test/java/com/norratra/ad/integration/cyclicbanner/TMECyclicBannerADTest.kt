/*
 * Holds two tests of the cyclic banner. The first loads a position with no ad source and pumps the
 * main looper until the listener reports an error, then tries to show the banner. The second
 * builds TMECyclicBannerWidget directly from proxy-backed assets, resets its adapter in infinite
 * mode and checks the start page, the first page-selected callback, the indicator and the rendered
 * text. It then repeats the check with a single asset. Recorder keeps only errors and page
 * selections.
 */
package com.norratra.ad.integration.cyclicbanner

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.FrameLayout
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.cyclicbanner.impl.TMECyclicBannerWidget
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import res.IdRes

@RunWith(RobolectricTestRunner::class)
class TMECyclicBannerADTest {

    /**
     * Ignores every callback except errors and page selections, which it appends in the order they
     * arrive.
     */
    private class Recorder : TMECyclicBannerADListener {
        val errors = mutableListOf<String>()
        val selected = mutableListOf<Pair<Int, TMENativeAdAsset>>()
        override fun onAdError(errorMsg: String) {
            errors.add(errorMsg)
        }
        override fun onAdClick() {}
        override fun onCloseAd(tmeNativeAdAsset: TMENativeAdAsset) {}
        override fun showRelatedAd(tmeNativeAdAsset: TMENativeAdAsset) {}
        override fun onAdLoaded(list: List<TMENativeAdAsset>, fromLocal: Boolean) {}
        override fun onPageSelected(index: Int, tmeNativeAdAsset: TMENativeAdAsset) {
            selected.add(index to tmeNativeAdAsset)
        }
        override fun onVideoVolumeChanged(videoMute: Boolean) {}
    }

    @Test
    fun aBannerLoadWithoutAnAdServerEndsInTheHostsErrorAndShowsNothing() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        val recorder = Recorder()
        val banner = TMECyclicBannerAD(app, "no_such_banner", recorder)

        // The load finishes asynchronously. The loop below idles the main looper, where callbacks
        // are posted, and sleeps briefly so background work can move on, giving up after 20 s.
        banner.loadAd(3)
        val deadline = System.currentTimeMillis() + 20_000
        while (recorder.errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, recorder.errors.size)

        val container = FrameLayout(app)
        banner.showAd(container)
        // Showing after a failed load reports a second error and adds no child view.
        assertEquals(2, recorder.errors.size)
        assertEquals(0, container.childCount)
    }

    @Test
    fun anInfiniteBannerStartsMidRangeOnItsFirstAdAndOneAdShowsNoIndicator() {
        val app: Application = RuntimeEnvironment.getApplication()
        val ads = listOf(asset("a"), asset("b"), asset("c"))
        val recorder = Recorder()
        val widget = TMECyclicBannerWidget(app, ads, recorder)
        widget.resetAdapter(TMECyclicBannerAdConfig().apply { cyclicMode = TMECyclicBannerWidget.MODE_INFINITE })
        // Runs the page-selected callback that the reset posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        // In infinite mode with three ads the pager starts at item 600. 600 divides evenly by 3,
        // and the first selection reported is index 0 with ads[0].
        assertEquals(600, widget.viewPager!!.getCurrentItem())
        assertEquals(0 to ads[0], recorder.selected.first())
        assertEquals(View.VISIBLE, widget.findViewById<View>(IdRes.tme_ad_indicator_layout).visibility)
        // An exact 1080x400 measure and layout makes the pages render before their text is
        // collected.
        widget.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
        )
        widget.layout(0, 0, 1080, 400)
        // The first ad's title and the label string must both be visible.
        assertTrue(texts(widget).containsAll(listOf("a", "广告")))

        // With one ad in infinite mode the pager stays at item 0, the indicator is GONE and the
        // adapter holds one ad.
        val single = TMECyclicBannerWidget(app, listOf(asset("d")), Recorder())
        single.resetAdapter(TMECyclicBannerAdConfig().apply { cyclicMode = TMECyclicBannerWidget.MODE_INFINITE })
        assertEquals(0, single.viewPager!!.getCurrentItem())
        assertEquals(View.GONE, single.findViewById<View>(IdRes.tme_ad_indicator_layout).visibility)
        assertTrue(single.adapter!!.getCurrentAdList().size == 1)
    }

    /**
     * Collects the text of every TextView under the view, depth first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Builds a dynamic proxy for TMENativeAdAsset that answers the ad type, its id as title and
     * id, and an empty image list. It uses identity for equals and hashCode, so Pair comparisons
     * match only the same instance.
     */
    private fun asset(id: String): TMENativeAdAsset =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TMENativeAdAsset::class.java)) { proxy, method, args ->
            when (method.name) {
                "getADType" -> NativeAdType.IMAGE_LANDSCAPE
                "getAdId", "getTitle", "toString" -> id
                "getImageList" -> emptyList<TMEImage>()
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> when (method.returnType) {
                    // Primitive return types get false or 0, because a proxy that returns null for
                    // a primitive throws NullPointerException.
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    else -> null
                }
            }
        } as TMENativeAdAsset
}
