/*
 * Tests TMEAppOpenTaskAD in a Robolectric application where no ad server can be reached. Every
 * test builds its ad through taskAd. That helper initializes TMEAds and attaches a listener that
 * only records load results into lists the caller owns, so each test reads outcomes from those
 * lists. Loads and reports finish asynchronously, so two tests poll the main looper for up to 20
 * seconds before they assert.
 */
package com.norratra.ad.integration.web.apptask

import android.app.Application
import android.os.Looper
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.report.model.ReportSender
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TMEAppOpenTaskADTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * TMEAds.init runs before the constructor on every call, so each test gets an initialized SDK
     * whatever order the tests run in. The reward callbacks are empty because no test here
     * triggers a reward.
     */
    private fun taskAd(
        failures: MutableList<String>, loaded: MutableList<List<TaskInfo>?>, posId: String = "no_such_position"
    ): TMEAppOpenTaskAD {
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        return TMEAppOpenTaskAD(posId, object : TMEAppOpenTaskAdListener {
            override fun onAdLoad(tasks: List<TaskInfo>?) {
                loaded.add(tasks)
            }

            override fun onAdLoadFail(errorMsg: String) {
                failures.add(errorMsg)
            }

            override fun onAdReward(interval: Long, taskInfo: TaskInfo) {}
            override fun onAdRewardFail(interval: Long, errorCode: Int, errorMsg: String) {}
        })
    }

    @Test
    fun aTaskLoadWithNoAdServerEndsInTheHostsFailure() {
        val failures = mutableListOf<String>()
        val loaded = mutableListOf<List<TaskInfo>?>()
        val ad = taskAd(failures, loaded)
        ad.loadAd(LoadAdParams.newBuilder().customParam("channel_type", "tab").build())

        val deadline = System.currentTimeMillis() + 20_000
        // Idling the main looper runs posted callbacks, and the short sleep lets background work
        // move on. The loop stops at the first failure or after 20 seconds, so a hang fails the
        // size assertion instead of blocking the run.
        while (failures.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Exactly one failure and no load. The channel_type custom param still reaches the ad as
        // channelType.
        assertEquals(1, failures.size)
        assertTrue(loaded.isEmpty())
        assertEquals("tab", ad.channelType)
    }

    @Test
    fun aTaskIsValidInsideItsTimeForAnInstalledAppOnly() {
        val ad = taskAd(mutableListOf(), mutableListOf())
        // Task times are in seconds, hence the division by 1000. The window now-10..now+10
        // contains now, now+5..now+10 has not started yet, and now-10..now-5 has already ended.
        val now = System.currentTimeMillis() / 1000
        val own = app.packageName
        assertTrue(ad.taskIsValid(TaskInfo(pkgName = own, startTime = now - 10, endTime = now + 10)))
        assertFalse(ad.taskIsValid(TaskInfo(pkgName = own, startTime = now + 5, endTime = now + 10)))
        assertFalse(ad.taskIsValid(TaskInfo(pkgName = own, startTime = now - 10, endTime = now - 5)))
        // The test's own package passes the installed check, so this case fails on the package
        // alone, with a time window that would otherwise be valid.
        assertFalse(ad.taskIsValid(TaskInfo(pkgName = "no.such.app", startTime = now - 10, endTime = now + 10)))
    }

    /**
     * The task zone's exposure goes out through the MAD report front as a report of its position
     * (the SDK's user); with no ad server it fails and is kept for a later send.
     */
    @Test
    fun aTaskExposureIsSentAsAMadReportAndKeptWhenItFails() {
        val ad = taskAd(mutableListOf(), mutableListOf(), posId = "9301")
        // Set after the ad is built. The assertion at the end reads this user id back from the
        // kept report.
        TmeAdsCore.userId = "u9301"
        ad.reportExpose(TaskInfo(verifyStr = "v1"))

        // Locks cachedReports while scanning it, because the failed report may still be added to
        // it while this check runs.
        fun kept() = synchronized(ReportSender.cachedReports) {
            ReportSender.cachedReports.firstOrNull { it.placement.posId == "9301" }
        }
        val deadline = System.currentTimeMillis() + 20_000
        while (kept() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The !! fails the test if no report for position 9301 was kept before the deadline.
        val report = kept()!!
        assertEquals("expose", report.action.actionType)
        assertEquals("u9301", report.user.userId)
    }
}
