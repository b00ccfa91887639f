/*
 * Drives the debug page end to end under Robolectric. A click on the start button turns the URL
 * typed into its field into a started ElbeTixActivity intent and also saves it in the page's
 * preferences. That intent, built into a real activity, must end with a web view whose URL is the
 * typed one. The recursive view search walks the built activity's decor view to find that web
 * view. The application and ElbeTixInitializer are set up first, before any activity is built.
 */
package com.lordaren.lib_elbetix_core.debug

import android.app.Application
import android.view.View
import android.view.ViewGroup
import com.lordaren.lib_elbetix_core.R
import com.lordaren.lib_elbetix_core.contain.ElbeTixActivity
import com.tencent.base.Global
import elbetix.ElbeTixInitializer
import webcore.WebViewInstance
import kk.design.KKButton
import kk.design.KKEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The ElbeTix debug page, which opens a web page in the ElbeTix container. */
@RunWith(RobolectricTestRunner::class)
class ElbeTixDebugActivityTest {

    /**
     * Depth-first search in child order: it returns the view itself when it is a WebViewInstance,
     * else the first match among its descendants, or null when the tree holds none.
     */
    private fun findWebView(view: View): WebViewInstance? {
        if (view is WebViewInstance) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findWebView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /**
     * Set up as the start does it (ElbeTixInitializer with the default web classes), the page's
     * start button opens its URL in an ElbeTix page, whose web view loads it.
     */
    @Test
    fun startOpensTheUrlInAnElbeTixPage() {
        val app = RuntimeEnvironment.getApplication() as Application
        Global.z(app)
        ElbeTixInitializer.init(app, null, null)
        val url = "https://web.example/page?x=1"

        val debugPage = Robolectric.buildActivity(ElbeTixDebugActivity::class.java).setup().get()
        debugPage.findViewById<KKEditText>(R.id.elbetix_debug_url).setText(url)
        debugPage.findViewById<KKButton>(R.id.elbetix_debug_start).performClick()

        // Takes the intent the click started from the shadow application's record; it would be
        // null if the click had started nothing.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ElbeTixActivity::class.java.name, started.component?.className)
        assertEquals(url, debugPage.sp.getString(ElbeTixDebugActivity.URL, ""))

        val page = Robolectric.buildActivity(ElbeTixActivity::class.java, started).setup().get()
        // Runs whatever the page posted to the main looper during setup, so the search and URL
        // check below see its settled state.
        ShadowLooper.idleMainLooper()
        val webView = findWebView(page.window.decorView)
        assertNotNull(webView)
        assertEquals(url, webView!!.url)
    }
}
