package app.bridge5

import com.tencent.kuikly.core.nvi.serialization.json.a_2
import jalderel.module.BaseModule

class HrBridgeModule : BaseModule() {

    /**
     * Must match the name PagerBridgeRegistry looks up, or the lookup there fails.
     */
    override fun getModuleName(): String = "HRBridgeModule"

    fun sendEvent(
        name: String,
        params: a_2?,
            rsp: ((a_2) -> Unit)?
    ){
        // Params are sent as JSON text; null params are passed as null.
        val paramsJson = params?.toString()
        callNative(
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
