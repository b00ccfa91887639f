/*
 * Builds the network performance report for one command: network cost from index 4 of the response
 * array, decode cost from the shared LongRef, and their sum, sent through reportDT.
 */
package app.network.perf

import app.page.HRBridgeModule
import kotlin.jvm.internal.Ref

class NetworkReportTask(
    private val data: Array<*>,
    private val bridgeModule: HRBridgeModule,
    private val decodeCost: Ref.LongRef,
    private val cmdName: String,
) : () -> Unit {
    override operator fun invoke() {
        // A missing, null or non-numeric element gives 0.
        val networkCost = data.getOrNull(4).toString().toLongOrNull() ?: 0L
        bridgeModule.reportDT("jalderel_performance_network") {
            put("wnsCost", networkCost)
            put("decodeCost", decodeCost.element)
            put("networkCost", decodeCost.element + networkCost)
            put("networkType", "asyncByteCall")
            put("cmdName", cmdName)
        }
    }
}
