/*
 * Drives WebDownloadTask under Robolectric through its listener, its foreground callbacks and the
 * shared download data store, and checks what reaches the page. setUp gives the task an
 * application and the user id "u1", then records each event the task sends as a handler name with
 * its JSON. The click helper puts a task's package, reward time and id into a string under
 * activeInfo, the form onActiveTaskClick reads. JUnit makes a new instance for each test, so the
 * event list starts empty in every test.
 */
package com.norratra.ad.webdownload

import android.os.Looper
import android.webkit.ValueCallback
import com.norratra.ad.common.AppContextHolder
import com.norratra.ad.download.DownloadBusinessDataManager
import com.norratra.ad.init.TmeAdsCore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The ad page's download task zone (the evvivo ad bridge's WebDownloadTask): an active task click
 * timed while the user is away, the zone's task config the page asks for, the swap count.
 */
@RunWith(RobolectricTestRunner::class)
class WebDownloadTaskTest {

    private val events = mutableListOf<Pair<String, JSONObject>>()
    private lateinit var task: WebDownloadTask

    @Before
    fun setUp() {
        AppContextHolder.application = RuntimeEnvironment.getApplication()
        TmeAdsCore.userId = "u1"
        task = WebDownloadTask()
        task.setActionListener(object : WebResultListener {
            override fun onEvent(handlerName: String, data: JSONObject) {
                events.add(handlerName to data)
            }
        })
    }

    private fun click(pkgName: String, rewardTime: Long): Boolean {
        val activeInfo = JSONObject().put("pkg_name", pkgName).put("reward_time", rewardTime).put("task_id", "t1")
        return task.onActiveTaskClick(JSONObject().put("activeInfo", activeInfo.toString()))
    }

    @Test
    fun aShortStayAwayFromAnInstalledTaskAppTellsThePageTheJumpOnly() {
        task.posId = "p1"
        // The app's own package is installed under Robolectric, so the click is accepted and
        // timed; going to the background and straight back counts as the short stay this test
        // covers.
        assertTrue(click(RuntimeEnvironment.getApplication().packageName, 60_000L))

        task.foregroundListener.onBackGround()
        task.foregroundListener.onForeGround()

        assertEquals("TMEAdJumpAction", events.single().first)
        assertEquals("p1", events.single().second.getString("posId"))
        assertEquals(6, events.single().second.getInt("landingPageType"))
        // The click is used up: a second return reports nothing.
        task.foregroundListener.onForeGround()
        assertEquals(1, events.size)
    }

    @Test
    fun aTaskAppThatIsNotInstalledIsNotTimed() {
        assertFalse(click("com.example.absent", 60_000L))
        assertEquals(0L, task.rewardTime)
        task.foregroundListener.onBackGround()
        task.foregroundListener.onForeGround()
        assertTrue(events.isEmpty())
    }

    @Test
    fun theTaskConfigAnswersTheSwapsAndTheTimeLeftOnTheMainThread() {
        val sep = DownloadBusinessDataManager.separator
        // The key is the user id, "_swapTimes_" and the position, here "u1_swapTimes_p2"; the
        // value is today's date, the separator and the count, so the task config reads 2 swaps for
        // today.
        DownloadBusinessDataManager.store.set("u1_swapTimes_p2", "${DownloadBusinessDataManager.todayDate}${sep}2")
        var answer: JSONObject? = null
        TaskConfigRunnable(task, "p2", ValueCallback<JSONObject> { answer = it }).run()
        // The answer is expected on the main thread, so it stays null until the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, answer!!.getInt("ret"))
        assertEquals(2, answer!!.getInt("swapTimes"))
        // No position config: no swaps allowed, and no cache time is left.
        assertEquals(0, answer!!.getInt("maxSwapTimes"))
        assertEquals(0L, answer!!.getLong("leftTime"))
    }

    @Test
    fun aSwapIsCountedOnlyWhenTheZoneWasOpenedBySwapping() {
        task.posId = "p3"
        // clickSwap is still false, so this update leaves the count at 0; once it is set, each of
        // the two updates adds one, giving 2.
        task.updateSwitchIndex()
        assertEquals(0, DownloadBusinessDataManager.getSwapTimes("p3"))

        task.clickSwap = true
        task.updateSwitchIndex()
        task.updateSwitchIndex()
        assertEquals(2, DownloadBusinessDataManager.getSwapTimes("p3"))
    }
}
