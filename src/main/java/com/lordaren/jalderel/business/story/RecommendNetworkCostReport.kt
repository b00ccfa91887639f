/*
 * Builds a network-cost report from a call result: it reads wnsCost from the result array, adds
 * the decode time held in a shared LongRef, and sends both with their sum through reportDT.
 */
package com.lordaren.jalderel.business.story

import com.lordaren.jalderel.base.BridgeModule
import kotlin.jvm.internal.Ref

class RecommendNetworkCostReport(
    private val result: Any?,
    private val bridgeModule: BridgeModule,
    private val decodeCost: Ref.LongRef,
    private val realCmd: String
): () -> Unit {

    override fun invoke() {
        // The fifth element of the call result carries the WNS cost
        val array = result as Array<*>
        // A missing or non-numeric fifth element falls back to 0, since getOrNull gives null,
        // which becomes "null" and fails toLongOrNull.
        val wnsCost = array.getOrNull(4).toString().toLongOrNull() ?: 0L
        bridgeModule.reportDT("jalderel_performance_network") {
            put("wnsCost", wnsCost)
            // The LongRef is read when invoke runs, so decode time recorded after construction
            // still counts.
            put("decodeCost", decodeCost.element)
            put("networkCost", decodeCost.element + wnsCost)
            put("networkType", "asyncByteCall")
            put("cmdName", realCmd)
        }
    }
}
