/*
 * Bridge module named HRBridgeModule that forwards named events, with optional JSON params and an
 * optional reply callback, to the native side through toNative. closePage is one such event, sent
 * without params or callback.
 */
package app.bridge5

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class HrBridgeModule : Module() {

    override fun moduleName(): String = "HRBridgeModule"

    fun sendEvent(
        name: String,
        params: JSONObject?,
            rsp: ((JSONObject?) -> Unit)?
    ){
        // Params cross the bridge as a JSON string; null params stay null.
        val paramsJson = params?.toString()
        toNative(
            false,
            name,
            paramsJson,
            rsp,
            false
        )
    }

    fun closePage(){
        sendEvent("closePage",null,null)
    }

    companion object

}
