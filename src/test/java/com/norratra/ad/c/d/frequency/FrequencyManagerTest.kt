/*
 * Checks that FrequencyManager.getDailyCount counts only what was recorded today. Counts are
 * written through SplashCache.increase, or straight into the frequency store as a stamp and a
 * count joined by "|". A stamp one day old reads as 0. The next increase then starts again from 1
 * rather than adding to the old 5.
 */
package com.norratra.ad.c.d.frequency

import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.cache.SplashCache
import com.norratra.ad.core.InitParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FrequencyManagerTest {

    @Test
    fun dailyCountsWhatWasCountedTodayOnly() {
        TMEAds.init(
            RuntimeEnvironment.getApplication(), "YOUR_TME_APP_ID",
            InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").sourceType(14).build()
        )
        assertEquals(0, FrequencyManager.getDailyCount("key_reward_today_show_times"))

        SplashCache.increase("key_reward_today_show_times")
        SplashCache.increase("key_reward_today_show_times")
        assertEquals(2, FrequencyManager.getDailyCount("key_reward_today_show_times"))

        // 86,400,000 ms is one day, so this stamp falls one day before now.
        val yesterday = System.currentTimeMillis() - 86_400_000L
        SplashCache.getFrequencyStorage().edit().putString("key_reward_receive_times", "$yesterday|5").commit()
        assertEquals(0, FrequencyManager.getDailyCount("key_reward_receive_times"))
        SplashCache.increase("key_reward_receive_times")
        assertEquals(1, FrequencyManager.getDailyCount("key_reward_receive_times"))
    }
}
