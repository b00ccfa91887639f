package app.network.perf

import com.tencent.kuikly.core.nvi.serialization.json.a_2
import kotlin.jvm.internal.Ref

internal class WnsCostReportBody(
    private val costMs: Long,
    private val decodeCost: Ref.LongRef,
    private val cmdName: String,
) : (a_2) -> Unit {
    override fun invoke(params: a_2) {
        params.p("wnsCost", costMs)
        params.p("decodeCost", decodeCost.element)
        // decodeCost is read when the report is built, e.g. 30 decode + 120 wns = 150.
        params.p("networkCost", decodeCost.element + costMs)
        params.q("networkType", "asyncByteCall")
        params.q("cmdName", cmdName)
    }
}
