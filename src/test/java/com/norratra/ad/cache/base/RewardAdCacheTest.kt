/*
 * Checks RewardCacheOld's validity codes and cleanup for one position key. Two answers are cached
 * under "pos": one live for another hour, one that expired a second ago. Checking gives 1003 for
 * the expired answer and 1001 for an answer with no position ads. Clearing leaves only the fresh
 * answer, returned as the very same object.
 */
package com.norratra.ad.cache.base

import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.c.c.c.reward.RewardCacheOld
import com.norratra.ad.core.InitParams
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.BaseInfo
import com.norratra.ad.tmead.core.madmodel.PosAdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The reward ads' local cache: only an answer whose first ad is in its time window stays usable.
 */
@RunWith(RobolectricTestRunner::class)
class RewardAdCacheTest {

    /**
     * Times are in seconds. Each answer holds one ad that became effective a minute ago and
     * expires expiresInSeconds from now, so -1 means it ended one second ago.
     */
    private fun answer(id: String, expiresInSeconds: Long): RspBody {
        val now = System.currentTimeMillis() / 1000
        val ad = AdInfo().apply { base = BaseInfo(cl = id, effectiveTime = now - 60, expiresTime = now + expiresInSeconds) }
        return RspBody(rptMsgPosAdInfo = listOf(PosAdInfo(rptMsgAdInfo = listOf(ad))))
    }

    @Test
    fun anExpiredOrEmptyAnswerIsInvalidAndClearedFromTheCache() {
        TMEAds.init(RuntimeEnvironment.getApplication(), "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        val cache = RewardCacheOld.instance
        val fresh = answer("fresh", 3600)
        val expired = answer("old", -1)
        cache.putCache("pos", fresh)
        cache.putCache("pos", expired)

        assertEquals(1003, cache.checkAdValid("pos", expired))
        assertEquals(1001, cache.checkAdValid("pos", RspBody(rptMsgPosAdInfo = emptyList())))
        assertTrue(cache.clearInvalidAd("pos"))
        assertEquals(1, cache.getCacheSize("pos"))
        assertSame(fresh, cache.getBestAd("pos"))
    }
}
