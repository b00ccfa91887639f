package com.lordaren.shkuikly.shared.base

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** The host's bridge ("HRBridgeModule"): a call's payload goes to the native side under args. */
class BridgeModule : Module() {
    override fun moduleName() = MODULE_NAME

    /** Closes the container of this module's page. */
    fun close() {
        val args = JSONObject().put("page_name", pager?.pageName ?: "")
        toNative(false, "closePage", JSONObject().put("args", args).toString(), null, false)
    }

    companion object {
        const val MODULE_NAME = "HRBridgeModule"
    }
}
