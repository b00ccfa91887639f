/*
 * Feeds LoaderPerformanceReport objects to EvvivoGlobal's report listeners and checks what they
 * log under the EvvivoReporter and CommonLogUtil tags through ShadowLog. stage builds a finished
 * timing event that started the given number of milliseconds ago. report wraps stages in a report
 * for the project demo at version 1.2. setUp initialises the router and the loader, then clears
 * the log so each test sees only its own lines.
 */
package app.evvivo

import android.os.SystemClock
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import evvivo.bridge.LoaderPerformanceReport
import evvivo.bridge.LoaderTimingEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import router.Router

/** The loader's page reports (first frame, data shown) go through the app's report adapters. */
@RunWith(RobolectricTestRunner::class)
class EvvivoReportTest {

    @Before
    fun setUp() {
        Router.init(RuntimeEnvironment.getApplication())
        EvvivoGlobal.ensureInit()
        ShadowLog.clear()
    }

    /**
     * Starting ms before now and calling finish right away makes the duration ms; Robolectric's
     * clock does not move in between, so createEngineTime at 120 reports exactly 120.
     */
    private fun stage(name: String, ms: Long, codeCache: Boolean = false) =
        name to LoaderTimingEvent(name, isCodeCache = codeCache, startTime = SystemClock.elapsedRealtime() - ms).apply { finish() }

    /**
     * The type argument picks the report kind: 20 for first frame and 30 for data shown in these
     * tests.
     */
    private fun report(type: Int, vararg stages: Pair<String, LoaderTimingEvent>) = LoaderPerformanceReport(
        type, "demo", ZenroDorBundleInfo.EngineMode.TAG_NORMAL_ENGINE_MODE, 900, "1.2", false,
        hashMapOf(*stages), false, false
    )

    private fun reporterLogs() = ShadowLog.getLogsForTag("EvvivoReporter").map { it.msg }

    @Test
    fun firstFrameIsReportedWithTheLoaderStages() {
        // createEngineTime is sent as engineTime and firstLoadBundleTime as jsLoadTime, with its
        // code-cache flag sent as isLoadCacheCode=1.
        EvvivoGlobal.evvivoEvent.onReport(report(20, stage("createEngineTime", 120), stage("firstLoadBundleTime", 40, codeCache = true)))

        val sent = reporterLogs().single { it.startsWith("beaconReportData") }
        assertTrue(sent, sent.contains("engineTime=120"))
        assertTrue(sent, sent.contains("jsLoadTime=40"))
        assertTrue(sent, sent.contains("isLoadCacheCode=1"))
        // a stage the loader did not time reads 0 in the first-frame report
        assertTrue(sent, sent.contains("downloadTime=0"))
        // The config line carries the report's project name and version, demo and 1.2.
        assertEquals(listOf("配置包 demo：1.2"), ShadowLog.getLogsForTag("CommonLogUtil").map { it.msg })
    }

    @Test
    fun dataShownNeedsTheViewAndBothTimes() {
        // Without createViewTime the data-shown report stops early and logs the missing view time.
        EvvivoGlobal.evvivoLog.onReport(report(30, stage("showDataTime", 850), stage("firstFrameTime", 600)))
        assertTrue(reporterLogs().contains("no create view time!"))

        // with the view created it goes on to send; whatever the send throws stays in the reporter
        ShadowLog.clear()
        EvvivoGlobal.evvivoLog.onReport(report(30, stage("createViewTime", 30), stage("showDataTime", 850), stage("firstFrameTime", 600)))
        // With all three stages present, the reporter's first log line is dataSpeedReport.
        assertEquals("dataSpeedReport", reporterLogs().first())
        assertFalse(reporterLogs().contains("no create view time!"))
    }
}
