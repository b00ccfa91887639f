/*
 * Parses one strategy answer with GsonUtils.fromJson and checks that JSON names land on
 * differently named model fields: posId on slotId, adPlatforms on strategies, name on advertiser,
 * mediumId on appId and requestAdTimeout on timeout. An answer whose only position is null makes
 * fromJson return null for the whole answer, not an answer that lacks that entry.
 */
package com.norratra.ad.strategy

import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.util.GsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The strategy server's answer read through the strategy model's own adapters.
 */
class StrategyResultJsonTest {

    @Test
    fun strategiesAreReadByTheirJsonNamesAndABadEntryFailsTheWholeAnswer() {
        val json = """{"retCode":0,"period":600,"flowStrategies":{"190040101":{"posId":"190040101",
            "requestMode":1,"adPlatforms":[{"name":"AMS","mediumId":"m1","placementId":"p1",
            "enable":true,"priority":2,"requestAdTimeout":1500,"tmePosId":"190040101"}]}}}"""

        val result = GsonUtils.fromJson<StrategyResult>(json, true)!!
        assertEquals(0, result.retCode)
        assertEquals(600L, result.period)
        val config = result.flowStrategies!!["190040101"]!!
        assertEquals("190040101", config.slotId)
        assertEquals(1, config.requestMode)
        val entry = config.strategies!!.single()
        assertEquals("AMS", entry.advertiser)
        assertEquals("m1", entry.appId)
        assertEquals(1500L, entry.timeout)
        assertEquals("190040101", entry.tmePosId)

        assertNull(GsonUtils.fromJson<StrategyResult>("""{"retCode":0,"flowStrategies":{"x":null}}""", true))
    }
}
