package com.norratra.ad.integration.web.apptask

import android.app.Application
import android.os.Looper
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.LoadAdParams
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

    private fun taskAd(failures: MutableList<String>, loaded: MutableList<List<TaskInfo>?>): TMEAppOpenTaskAD {
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        return TMEAppOpenTaskAD("no_such_position", object : TMEAppOpenTaskAdListener {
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
        while (failures.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, failures.size)
        assertTrue(loaded.isEmpty())
        assertEquals("tab", ad.channelType)
    }

    @Test
    fun aTaskIsValidInsideItsTimeForAnInstalledAppOnly() {
        val ad = taskAd(mutableListOf(), mutableListOf())
        val now = System.currentTimeMillis() / 1000
        val own = app.packageName
        assertTrue(ad.taskIsValid(TaskInfo(pkgName = own, startTime = now - 10, endTime = now + 10)))
        assertFalse(ad.taskIsValid(TaskInfo(pkgName = own, startTime = now + 5, endTime = now + 10)))
        assertFalse(ad.taskIsValid(TaskInfo(pkgName = own, startTime = now - 10, endTime = now - 5)))
        assertFalse(ad.taskIsValid(TaskInfo(pkgName = "no.such.app", startTime = now - 10, endTime = now + 10)))
    }
}
