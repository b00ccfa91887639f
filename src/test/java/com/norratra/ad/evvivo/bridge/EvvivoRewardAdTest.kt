/*
 * Drives the promise-based calls of EvvivoRewardAd and records each resolved HippyMap. A load for
 * a position with no ad is answered on the main looper. The test therefore idles the Robolectric
 * main looper in a loop until the promise resolves or 10 s pass. The tests then check the ret and
 * msg each call answers when there is no position or no loaded ad.
 */
package com.norratra.ad.evvivo.bridge

import org.robolectric.RuntimeEnvironment
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * The reward ads of an Evvivo page: each call answers its promise with the page's codes (ret), and
 * a load that finds no ad ends in the error answer.
 */
@RunWith(RobolectricTestRunner::class)
class EvvivoRewardAdTest {

    /**
     * Counts down once per resolve, so one promise can collect several answers. reject is ignored,
     * so a rejection would show up as a missing answer.
     */
    private class RecordingPromise(count: Int = 1) : Promise {
        val answered = CountDownLatch(count)
        val values = mutableListOf<HippyMap>()
        override fun resolve(value: Any?) {
            values.add(value as HippyMap)
            answered.countDown()
        }

        override fun reject(error: Any?) {}
    }

    private val rewardAd = EvvivoRewardAd(RuntimeEnvironment.getApplication(), null)

    private fun param(posId: String?) = HippyMap().apply {
        posId?.let { pushString("posId", it) }
        // rewardSourceID 7 becomes the cache key's suffix, so position "p" gives the key "p_7".
        pushInt("rewardSourceID", 7)
    }

    @Test
    fun aLoadWithNoAdAnswersTheErrorAndTheAdCannotBeShown() {
        val load = RecordingPromise()
        rewardAd.reqRewardAd(param("reward_pos_test"), null, load)
        // the SDK hands the host its answer on the main thread
        val deadline = System.currentTimeMillis() + 10_000
        while (load.answered.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(0L, load.answered.count)
        assertEquals(5, load.values[0].getInt("ret"))
        assertEquals("-101_不可用", load.values[0].getString("msg"))

        val show = RecordingPromise()
        rewardAd.showRewardAd(param("reward_pos_test"), show)
        // show resolves at once, without idling the looper, and answers 2 because no ad was
        // loaded.
        assertEquals(2, show.values[0].getInt("ret"))
    }

    @Test
    fun callsWithoutAPositionOrALoadedAdAnswerTheirOwnCodes() {
        assertEquals("p_7", rewardAd.buildCacheKey(param("p")))
        // With a null param, both parts of the key fall back: an empty position and -1.
        assertEquals("_-1", rewardAd.buildCacheKey(null))

        val promise = RecordingPromise(4)
        rewardAd.reqRewardAd(param(null), null, promise)
        rewardAd.showRewardAd(param("p"), promise)
        rewardAd.receiveReward(param("p"), promise)
        rewardAd.closeRewardAd(param("p"), promise)

        // The answers are recorded in call order because each of these calls resolves before
        // returning: 5 for a load with no position, 2 for show, 1 for reward and 0 for close.
        assertEquals(listOf(5, 2, 1, 0), promise.values.map { it.getInt("ret") })
        assertEquals("close ad fail", promise.values[3].getString("msg"))
    }
}
