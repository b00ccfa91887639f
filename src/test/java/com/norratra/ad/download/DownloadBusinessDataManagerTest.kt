/*
 * Checks the per-user ad cache and daily counters of DownloadBusinessDataManager under a
 * Robolectric application with user id u1. The first test expects a second cacheAd under the same
 * position and key to replace the first. It also expects an ad whose expiry time has passed to be
 * left out of getCacheAds. The second test writes counter records into the store as date,
 * separator and count, under keys that join the user id, swapTimes and the position.
 */
package com.norratra.ad.download

import com.norratra.ad.common.AppContextHolder
import com.norratra.ad.init.TmeAdsCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The download task's per-user store behind the page's ad bridge: cached ads and daily counters.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadBusinessDataManagerTest {

    @Before
    fun setUp() {
        // The store needs an application context, and its keys carry the user id set next, so both
        // are set before each test.
        AppContextHolder.application = RuntimeEnvironment.getApplication()
        TmeAdsCore.userId = "u1"
    }

    @Test
    fun aCachedAdIsReplacedUnderItsKeyAndExpiredOnesAreDropped() {
        val future = System.currentTimeMillis() + 60_000
        DownloadBusinessDataManager.cacheAd("p1", future, "k1", "a")
        DownloadBusinessDataManager.cacheAd("p1", future, "k1", "b")
        // An expiry of 1 ms after the epoch is long past, so k2 must not appear in the cached
        // list.
        DownloadBusinessDataManager.cacheAd("p1", 1L, "k2", "old")

        assertEquals(listOf("k1" to "b"), DownloadBusinessDataManager.getCacheAds("p1"))
        DownloadBusinessDataManager.removeAd("p1", "k1")
        // After k1 is removed, the list is empty and the expired k2 does not come back.
        assertEquals(emptyList<Pair<String, String>>(), DownloadBusinessDataManager.getCacheAds("p1"))
    }

    @Test
    fun aDailyCountReadsOnlyOnItsDayAndAStaleOneIsDeleted() {
        val store = DownloadBusinessDataManager.store
        val sep = DownloadBusinessDataManager.separator
        store.set("u1_swapTimes_p2", "${DownloadBusinessDataManager.todayDate}${sep}3")
        // A record dated 19990101 is not today's, so its count of 5 must read as 0 and the record
        // must be deleted from the store.
        store.set("u1_swapTimes_p3", "19990101${sep}5")

        assertEquals(3, DownloadBusinessDataManager.getSwapTimes("p2"))
        assertEquals(0, DownloadBusinessDataManager.getSwapTimes("p3"))
        assertFalse(store.contains("u1_swapTimes_p3"))
    }
}
