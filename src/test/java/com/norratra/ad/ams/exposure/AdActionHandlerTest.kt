/*
 * Checks which landing page AdActionHandler.handleClick opens for an ad and what it reports
 * through the click callback. The callback appends ok or fail with the result's finish node value
 * to results. A web page proxy, when set on TmeAdsCore, records each URL it is asked to open. An
 * app link that an installed activity resolves is started as an activity; otherwise the web
 * landing page goes to the proxy. With neither, or for a click linked with the play page, nothing
 * opens and the callback reports fail.
 */
package com.norratra.ad.ams.exposure

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.norratra.ad.core.IWebViewPageProxy
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.LandingPageInfo
import com.qq.e.tg.tangram.action.TangramAdActionParams.ClickCallback
import com.qq.e.tg.tangram.action.TangramClickResult
import java.lang.ref.WeakReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdActionHandlerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val opened = ArrayList<Pair<String, Map<String, String?>>>()
    private val results = ArrayList<String>()

    private val callback = object : ClickCallback {
        override fun onSuccess(result: TangramClickResult?) {
            results.add("ok:${result?.finishActionNodeValue}")
        }

        override fun onFail(result: TangramClickResult?) {
            results.add("fail:${result?.finishActionNodeValue}")
        }
    }

    /**
     * webViewPageProxy is static state on TmeAdsCore, so it is cleared after each test; the second
     * test depends on no proxy being set.
     */
    @After
    fun tearDown() {
        TmeAdsCore.webViewPageProxy = null
    }

    private fun ad(landing: LandingPageInfo) = AdInfo().apply { landingPage = landing }

    private fun click(ad: AdInfo) = AdActionHandler.handleClick(app, ad, false, WeakReference(callback), "1")

    @Test
    fun aClickOpensTheLandingPageInTheHostsWebPage() {
        TmeAdsCore.webViewPageProxy = object : IWebViewPageProxy {
            override fun openAdWebUrl(url: String, extInfo: Map<String, String?>): Boolean {
                opened.add(url to extInfo)
                return true
            }
        }
        // an app link that no installed app takes falls back to the web page
        val type = click(ad(LandingPageInfo(customizedInvokeUrl = "noapp://x", landingPage = "https://ad.example/p")))

        assertEquals(AdActionHandler.LANDING_PAGE_WEB, type)
        assertEquals("https://ad.example/p", opened.single().first)
        // The proxy receives need_animation as "1" in its extra info, and the callback reports
        // finish node value 1 for a web page.
        assertEquals("1", opened.single().second["need_animation"])
        assertEquals(listOf("ok:1"), results)
    }

    @Test
    fun anAppLinkAnInstalledAppTakesWinsAndNothingToOpenFails() {
        val link = "shop://item/7"
        val resolveInfo = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.shop"; name = "com.shop.Item" }
        }
        // Registers an activity for ACTION_VIEW on this exact URI in the shadow package manager,
        // so the link resolves as handled by an installed app.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)), resolveInfo)

        assertEquals(AdActionHandler.LANDING_PAGE_APP, click(ad(LandingPageInfo(customizedInvokeUrl = link, landingPage = "https://ad.example/p"))))
        // nextStartedActivity removes the intent it returns, so the null check further down sees
        // only activities started after this one.
        assertEquals(Uri.parse(link), shadowOf(app).nextStartedActivity.data)

        // no proxy and no link: nothing opens
        assertEquals(AdActionHandler.LANDING_PAGE_NONE, click(ad(LandingPageInfo(landingPage = "https://ad.example/p"))))
        assertNull(shadowOf(app).nextStartedActivity)
        // Opening the app reports finish node value 4; opening nothing reports fail with 0.
        assertEquals(listOf("ok:4", "fail:0"), results)
    }

    @Test
    fun aSplashClickLinkedWithThePlayPageOpensNothing() {
        TmeAdsCore.webViewPageProxy = object : IWebViewPageProxy {
            override fun openAdWebUrl(url: String, extInfo: Map<String, String?>): Boolean {
                opened.add(url to extInfo)
                return true
            }
        }
        val type = AdActionHandler.handleClick(app, ad(LandingPageInfo(landingPage = "https://ad.example/p")),
            needReport = false, rewardInfo = WeakReference(callback), isPlayPageLinked = true)

        // A proxy is set here, yet with isPlayPageLinked true nothing reaches it and the callback
        // fails with 0.
        assertEquals(AdActionHandler.LANDING_PAGE_NONE, type)
        assertEquals(0, opened.size)
        assertEquals(listOf("fail:0"), results)
    }
}
