/*
 * Writes one network performance event into a JSON object: server cost, decode cost, their sum and
 * the command name, tagged as an async byte call.
 */
package app.network.perf

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import kotlin.jvm.internal.Ref

internal class WnsCostReportBody(
    private val costMs: Long,
    private val decodeCost: Ref.LongRef,
    private val cmdName: String,
) : (JSONObject) -> Unit {
    override fun invoke(params: JSONObject) {
        params.put("wnsCost", costMs)
        params.put("decodeCost", decodeCost.element)
        params.put("networkCost", decodeCost.element + costMs)
        params.put("networkType", "asyncByteCall")
        params.put("cmdName", cmdName)
    }
}
