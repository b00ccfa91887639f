/*
 * Builds MAD reports from AdReportInfo with MADReportObj.bindReportInfo and checks both outputs:
 * the JSON object and the report bean with its byte form. It also checks
 * ReportSender.checkDuplicate's rules for exposures. The ad helper sets only the fields the
 * reports copy, which are the cl and the report ticket.
 */
package com.norratra.ad.report.model

import com.norratra.ad.report.mad.api.model.MADReportObj
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.BaseInfo
import com.norratra.ad.tmead.core.madmodel.ReportInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MadReportTest {

    /**
     * cl shows up as adId in both forms, and the ticket is copied into the adinfo section.
     */
    private fun ad(cl: String, ticket: String?) = AdInfo().apply {
        base = BaseInfo(cl = cl)
        report = ReportInfo().apply { this.ticket = ticket }
    }

    @Test
    fun aReportCarriesItsEventAndItsAdInBothForms() {
        val info = AdReportInfo(reportMeta = AdReportMeta("click", "btn", 2), adInfo = ad("ad1", "t1"), clickId = "c9")
        val obj = MADReportObj().apply { bindReportInfo(info) }

        val json = obj.buildJsonObject()
        assertEquals("click", json.getJSONObject("action").getString("actionType"))
        assertEquals("btn", json.getJSONObject("action").getString("actionId"))
        assertEquals("ad1", json.getJSONObject("adinfo").getString("adId"))
        assertEquals("t1", json.getJSONObject("adinfo").getString("ticket"))
        assertEquals("c9", json.getJSONObject("common").getString("clickid"))
        // adMark is generated during binding; only its length of 32 is checked.
        assertEquals(32, obj.common.adMark!!.length)

        val bean = obj.buildReportBean()
        assertEquals("click", bean.action.actionName)
        assertEquals("ad1", bean.adinfo.adId)
        // Serializing the bean gives a non-empty byte array.
        assertTrue(bean.toByteArray().isNotEmpty())
    }

    @Test
    fun theCallersExtraArgumentsReachTheirSections() {
        val info = AdReportInfo(
            reportMeta = AdReportMeta("close", "vl_x", null), adInfo = ad("ad3", "t3"),
            extraMsg = "{\"k\":1}", actionFrom = 30, actionType = 7, rewardPass = "rp"
        )
        val json = MADReportObj().apply { bindReportInfo(info) }.buildJsonObject()
        assertEquals("{\"k\":1}", json.getJSONObject("action").getString("extraInfo"))
        assertEquals(30, json.getJSONObject("action").getInt("actionSource"))
        // AdReportInfo.actionType lands in placement.actiontype. The action section instead
        // carries actionFrom as actionSource.
        assertEquals(7, json.getJSONObject("placement").getInt("actiontype"))
        assertEquals("rp", json.getJSONObject("common").getString("reportExtra"))
    }

    @Test
    fun anExposureIsSentOncePerAdAndType() {
        val ad = ad("ad2", "t2")
        // All calls share one ad, so a repeat is judged by ad and exposure type. checkDuplicate
        // returns true for a repeat.
        fun expose(type: ExposeType, action: String = "expose") = ReportSender.checkDuplicate(
            AdReportInfo(reportMeta = AdReportMeta(action, null, null), adInfo = ad, exposeInfo = ExposeInfo(type, 0, 50)),
            MADReportObj()
        )
        // STRICT is false the first time and true the second. LOOSE is tracked apart from STRICT,
        // REPEATABLE_LOOSE is never a duplicate, and a click that carries STRICT exposure info is
        // not treated as a repeat.
        assertFalse(expose(ExposeType.STRICT))
        assertTrue(expose(ExposeType.STRICT))
        assertFalse(expose(ExposeType.LOOSE))
        assertFalse(expose(ExposeType.REPEATABLE_LOOSE))
        assertFalse(expose(ExposeType.REPEATABLE_LOOSE))
        assertFalse(expose(ExposeType.STRICT, action = "click"))
    }
}
