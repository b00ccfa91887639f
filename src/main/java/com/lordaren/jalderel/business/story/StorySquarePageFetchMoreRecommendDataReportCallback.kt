/*
 * Fills a report event for a load-more recommend call with wnsCost, the decode time read from the
 * shared LongRef when the event is built, and their sum as networkCost.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import kotlin.jvm.internal.Ref

class StorySquarePageFetchMoreRecommendDataReportCallback(
    private val wnsCost: Long,
    private val decodeCost: Ref.LongRef,
    private val realCmd: String,
) : Function1<JSONObject, Unit> {
    override fun invoke(event: JSONObject) {
        event.put("wnsCost", wnsCost)
        event.put("decodeCost", decodeCost.element)
        event.put("networkCost", decodeCost.element + wnsCost)
        event.put("networkType", "asyncByteCall")
        event.put("cmdName", realCmd)
    }
}
