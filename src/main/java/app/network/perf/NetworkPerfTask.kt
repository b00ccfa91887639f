/*
 * Deferred task that turns slot 4 of the response into a server cost and sends it, with the shared
 * decode cost, as a network performance event.
 */
package app.network.perf

import app.page.HRBridgeModule
import kotlin.jvm.internal.Ref

internal class NetworkPerfTask(
    private val response: Array<*>,
    private val bridge: HRBridgeModule,
    private val decodeCost: Ref.LongRef,
    private val cmd: String,
) : () -> Unit {
    override fun invoke() {
        // Falls back to 0.
        val wnsCost = response.getOrNull(4)?.toString()?.toLongOrNull() ?: 0L
        bridge.reportDT("jalderel_performance_network", WnsCostReportBody(wnsCost, decodeCost, cmd))
    }
}
