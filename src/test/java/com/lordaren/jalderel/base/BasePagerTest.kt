/*
 * Runs a bare BasePager subclass with a recording NativeBridge, so every host call the page makes
 * is stored in calls with its module, method, JSON param and callback. The tests read those
 * records. A first-screen report goes once through HRBridgeModule.reportDT with the time since an
 * attach timestamp, and no report is sent without that timestamp. A foreground notify is added on
 * create and removed under the same id on destroy. closePage calls the bridge before the router.
 */
package com.lordaren.jalderel.base

import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.NativeBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A Jalderel page's calls to the host through its bridge module, and the page's own rules. */
@RunWith(RobolectricTestRunner::class)
class BasePagerTest {

    /**
     * The body is empty, so only BasePager's own behaviour runs.
     */
    class Page : BasePager() {
        override fun body(): ViewBuilder = {}
    }

    class Call(val module: String, val method: String, val param: String?, val callback: ((JSONObject?) -> Unit)?)

    private val calls = ArrayList<Call>()

    /**
     * The bridge is set before onCreatePager, since the addNotify call checked later is made while
     * the page is created.
     */
    private fun open(params: JSONObject = JSONObject()): Page {
        val page = Page()
        /**
         * Every call returns null, so the page never gets a synchronous answer.
         */
        page.nativeBridge = NativeBridge { module, method, param, callback, _ ->
            calls.add(Call(module, method, param, callback))
            null
        }
        page.onCreatePager("StoryPage", params)
        return page
    }

    private fun bridgeCalls(method: String) = calls.filter { it.module == "HRBridgeModule" && it.method == method }

    @Test
    fun theFirstScreenIsReportedOnceWithItsCost() {
        // The attach time is 500 ms back, so the reported cost must be at least 500. The execute
        // mode is passed through as "0".
        val page = open(JSONObject().put("jalderelPerformanceAttachTs", System.currentTimeMillis() - 500).put("jalderelPerformanceExecuteMode", "0"))
        page.reportFirstScreen()
        // The second call must send nothing, which the single() below enforces.
        page.reportFirstScreen()

        val report = bridgeCalls("reportDT").single()
        val args = org.json.JSONObject(report.param!!).getJSONObject("args")
        assertEquals("jalderel_performance_first_screen", args.getString("event"))
        assertEquals("StoryPage", args.getString("pageName"))
        assertEquals("0", args.getString("executeMode"))
        assertTrue(args.getString("cost").toInt() >= 500)
    }

    @Test
    fun noAttachTimeReportsNothing() {
        open().reportFirstScreen()
        assertTrue(bridgeCalls("reportDT").isEmpty())
    }

    @Test
    fun theHostsForegroundNotificationsSetTheForegroundState() {
        val page = open()
        val notify = calls.single { it.module == "KRNotifyModule" && it.method == "addNotify" }
        assertEquals("jalderel_foreground", org.json.JSONObject(notify.param!!).getString("eventName"))

        // A foreground value of 1 sets isForeground and backFromBackground to 1. A null payload
        // sets them to false and -1.
        notify.callback!!(JSONObject().put("foreground", 1))
        assertTrue(page.isForeground)
        assertEquals(1, page.backFromBackground)
        notify.callback(null)
        assertFalse(page.isForeground)
        assertEquals(-1, page.backFromBackground)

        page.pageWillDestroy()
        val removed = calls.single { it.module == "KRNotifyModule" && it.method == "removeNotify" }
        // Removal uses the id from the add call's param, so the pair matches.
        assertEquals(org.json.JSONObject(notify.param).getString("id"), org.json.JSONObject(removed.param!!).getString("id"))
    }

    @Test
    fun closingTellsTheBridgeThenTheRouter() {
        val page = open()
        page.closePage("rank")

        val close = bridgeCalls("closePage").single()
        val args = org.json.JSONObject(close.param!!).getJSONObject("args")
        assertEquals("StoryPage", args.getString("page_name"))
        assertEquals("rank", args.getString("page_tag"))
        // The router's closePage is the very last call, after the bridge's closePage.
        assertEquals("closePage", calls.last().method)
        assertEquals("KRRouterModule", calls.last().module)
    }
}
