/*
 * Feeds EvvivoAdManagerModule.restoreNativeAd a HippyMap holding an "adInfos" JSON text and waits
 * up to 10 s for the promise's "ret". The builder makes one saved ad from a material id and an
 * optional report ticket. The tests check which ads end up in evvivoNormalAd.adAssetMap.
 */
package com.norratra.ad.integration.hippyad

import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * An Evvivo page's saved native ads come back (restoreNativeAd): each ad of a style the SDK
 * knows is rebuilt as an asset under its report ticket.
 */
@RunWith(RobolectricTestRunner::class)
class EvvivoRestoreNativeAdTest {

    /**
     * Only resolve counts the latch down. A rejection would make the await time out and the
     * assertion fail.
     */
    private class RecordingPromise : Promise {
        val answered = CountDownLatch(1)
        var ret: Int? = null
        override fun resolve(value: Any?) {
            ret = (value as HippyMap).getInt("ret")
            answered.countDown()
        }

        override fun reject(error: Any?) {}
    }

    /**
     * A null ticket leaves out the "report" object entirely.
     */
    private fun ad(materialId: Int, ticket: String?) =
        "{\"base\":{\"cl\":\"ad_$materialId\"},\"ui\":{\"adMaterialId\":$materialId,\"txt\":\"title\"}," +
            (ticket?.let { "\"report\":{\"ticket\":\"$it\"}," } ?: "") + "\"posId\":\"pos_1\"}"

    private fun restore(module: EvvivoAdManagerModule, adInfos: String?): Int? {
        val promise = RecordingPromise()
        // A null adInfos leaves the key out of the map instead of storing null.
        module.restoreNativeAd(HippyMap().apply { adInfos?.let { pushString("adInfos", it) } }, promise)
        assertTrue(promise.answered.await(10, TimeUnit.SECONDS))
        return promise.ret
    }

    @Test
    fun savedAdsOfKnownStylesAreStoredByTicket() {
        val module = EvvivoAdManagerModule(null)
        // Of three ads only "t_known" is stored. The one with material 100023 is skipped despite
        // having a ticket, and the second 100052 is skipped for lack of a ticket, yet ret is still
        // 0.
        val ret = restore(module, "[${ad(100052, "t_known")}, ${ad(100023, "t_unknown")}, ${ad(100052, null)}]")
        assertEquals(0, ret)
        val map = module.evvivoNormalAd.adAssetMap
        assertEquals(setOf("t_known"), map.keys)
        assertEquals("title", map["t_known"]!!.getTitle())
    }

    @Test
    fun missingOrBrokenAdInfosAnswerMinusOne() {
        val module = EvvivoAdManagerModule(null)
        // An absent key, an empty array and malformed JSON all answer -1 and store nothing.
        assertEquals(-1, restore(module, null))
        assertEquals(-1, restore(module, "[]"))
        assertEquals(-1, restore(module, "{not json"))
        assertTrue(module.evvivoNormalAd.adAssetMap.isEmpty())
    }
}
