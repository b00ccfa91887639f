/*
 * Runs the three network perf task classes against a real HRBridgeModule on a created page, with a
 * fake NativeBridge that keeps the args of each reportDT call. The report's wnsCost comes from the
 * task array's fifth element, and networkCost adds the decode time held in the LongRef. The tests
 * then check the event, the costs, the network type and the command name in each report.
 */
package app.network.perf

import app.page.HRBridgeModule
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.NativeBridge
import com.tencent.kuikly.core.pager.Pager
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A page's network timing reaches the host as one reportDT call through HRBridgeModule. */
@RunWith(RobolectricTestRunner::class)
class NetworkReportTaskTest {

    /**
     * The page registers HRBridgeModule as an external module, so acquireModule can return it by
     * name.
     */
    class Page : Pager() {
        override fun body(): ViewBuilder = {}
        override fun createExternalModules(): Map<String, Module> =
            mapOf(HRBridgeModule.getModuleName() to HRBridgeModule())
    }

    private val reports = ArrayList<org.json.JSONObject>()

    private fun bridge(): HRBridgeModule {
        val page = Page()
        page.nativeBridge = NativeBridge { module, method, param, _, _ ->
            if (module == "HRBridgeModule" && method == "reportDT") reports.add(org.json.JSONObject(param!!).getJSONObject("args"))
            null
        }
        page.onCreatePager("StorySquarePage", JSONObject())
        return page.acquireModule(HRBridgeModule.getModuleName())
    }

    @Test
    fun theCostsAddUpTheDecodeAndTheWnsTime() {
        val decode = Ref.LongRef().apply { element = 30 }
        // The array's fifth element, the string "120", becomes wnsCost 120, and networkCost is 120
        // plus the decode time of 30, giving 150.
        NetworkReportTask(arrayOf(0, "", null, "", "120"), bridge(), decode, "story.list").invoke()

        val report = reports.single()
        assertEquals("jalderel_performance_network", report.getString("event"))
        assertEquals(120L, report.getLong("wnsCost"))
        assertEquals(30L, report.getLong("decodeCost"))
        assertEquals(150L, report.getLong("networkCost"))
        assertEquals("asyncByteCall", report.getString("networkType"))
        assertEquals("story.list", report.getString("cmdName"))
    }

    @Test
    fun aMissingOrBrokenWnsCostCountsAsZero() {
        val decode = Ref.LongRef().apply { element = 7 }
        val bridge = bridge()
        // An array too short to have a fifth element, or one whose fifth element is not a number
        // such as n/a, gives wnsCost 0, so networkCost equals the decode time of 7.
        NetworkPerfTask(arrayOf(0, 1), bridge, decode, "a").invoke()
        ArrayPerfTask(arrayOf(0, 1, 2, 3, "n/a"), bridge, decode, "b").invoke()
        NetworkReportTask(arrayOf(0), bridge, decode, "c").invoke()

        assertEquals(listOf(0L, 0L, 0L), reports.map { it.getLong("wnsCost") })
        assertEquals(listOf(7L, 7L, 7L), reports.map { it.getLong("networkCost") })
        assertEquals(listOf("a", "b", "c"), reports.map { it.getString("cmdName") })
    }
}
