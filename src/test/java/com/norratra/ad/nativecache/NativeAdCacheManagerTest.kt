/*
 * Exercises the NativeAdCacheManager singleton against its on-disk storage. Ads are written with
 * cacheAdToLocal, read back through the storage's async getAllAdsAsync, and removed with
 * removeCache. The manager is shared across tests, so the first test puts the map it read from
 * disk into the private cacheMap by reflection, and removal then works on known contents. body()
 * wraps a single AdInfo in the nested RspBody shape that the cache and checkAdValid walk through.
 */
package com.norratra.ad.nativecache

import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.BaseInfo
import com.norratra.ad.tmead.core.madmodel.PosAdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdCacheManagerTest {

    /**
     * In seconds, like the times body() builds. By default an ad is live from now-10 to now+100.
     */
    private val now = System.currentTimeMillis() / 1000

    private fun body(cl: String, effective: Long = now - 10, expires: Long = now + 100) = RspBody(
        rptMsgPosAdInfo = listOf(
            PosAdInfo(rptMsgAdInfo = listOf(AdInfo().apply { base = BaseInfo(cl = cl, effectiveTime = effective, expiresTime = expires) }))
        )
    )

    /**
     * Waits up to 30 seconds on the callback through a latch, which turns the async read into a
     * return value. A timeout fails the assertion instead of quietly returning null.
     */
    private fun readStored(): ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>? {
        val latch = CountDownLatch(1)
        var stored: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>? = null
        // The manager's own store: it keeps the preferences file of the test that first used it, and
        // a new store here would open another copy of that file.
        NativeAdCacheManager.storage.getAllAdsAsync {
            stored = it
            latch.countDown()
        }
        assertTrue(latch.await(30, TimeUnit.SECONDS))
        return stored
    }

    @Test
    fun aPositionsCachedAdsAreKeptOnDiskAndAnExposedAdLeavesTheCache() {
        val shown = body("a1")
        val map = ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>()
        map["p1"] = CopyOnWriteArraySet(listOf(shown, body("a2")))
        NativeAdCacheManager.cacheAdToLocal("p1", map)

        // The round trip keeps the insertion order: a1, then a2.
        val stored = readStored()!!["p1"]!!.map { it.rptMsgPosAdInfo!![0].rptMsgAdInfo!![0].base!!.cl }
        assertEquals(listOf("a1", "a2"), stored)

        // the asset's first loose exposure removes its answer from the manager's cache (and disk)
        val cached = readStored()!!
        val manager = NativeAdCacheManager
        // Replaces the private cacheMap with what was just read from disk, so removal starts from
        // exactly the two stored answers.
        val field = manager.javaClass.getDeclaredField("cacheMap").apply { isAccessible = true }
        field.set(manager, cached)
        val exposed = cached["p1"]!!.first().rptMsgPosAdInfo!![0].rptMsgAdInfo!![0]
        // The first removal returns true. The same ad a second time returns false because its
        // answer is already gone, which leaves one answer in memory and only a2 on disk.
        assertTrue(manager.removeCache("p1", exposed))
        assertFalse(manager.removeCache("p1", exposed))
        assertEquals(1, manager.getCacheSize("p1"))
        assertEquals(listOf("a2"), readStored()!!["p1"]!!.map { it.rptMsgPosAdInfo!![0].rptMsgAdInfo!![0].base!!.cl })
    }

    @Test
    fun aCachedAnswerIsValidOnlyWithAdsInsideItsTimeWindow() {
        // Expected codes: 1001 for an answer with no ads, 1003 when the only ad has expired or is
        // not yet effective, and null when the ad is valid.
        assertEquals(1001, NativeAdCacheManager.checkAdValid("p2", RspBody()))
        assertEquals(1003, NativeAdCacheManager.checkAdValid("p2", body("old", expires = now - 1)))
        assertEquals(1003, NativeAdCacheManager.checkAdValid("p2", body("later", effective = now + 60)))
        assertNull(NativeAdCacheManager.checkAdValid("p2", body("ok")))
    }
}
