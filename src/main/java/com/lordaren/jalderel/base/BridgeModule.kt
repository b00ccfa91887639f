package com.lordaren.jalderel.base

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class BridgeModule : Module() {
    sealed class BusinessType {
        object Business : BusinessType() {
            override fun toString(): String {
                return "business"
            }
        }
    }

    fun callBridge(methodName: String, data: JSONObject?, callbackFn: ((JSONObject?) -> Unit)?) {
        // Only the last argument differs from callBridgeSync, where it is true and the result is
        // returned as a string.
        toNative(false, methodName, data?.toString(), callbackFn, false)
    }

    fun openStoryReader(storyId: String, fromPageId: Number) {
        callBridge("gotoStoryReader", JSONObject().apply {
            put("storyId", storyId)
            put("fromPage", fromPageId)
        }.wrapArgs(), null)
    }

    fun closePage(pageName: String, tag: String) {
        callBridge("closePage", JSONObject().apply {
            put("page_name", pageName)
            put("page_tag", tag)
        }.wrapArgs(), null)
    }

    fun report(
        event: String,
        scence: String = "",
        type: BusinessType = BusinessType.Business,
        buildParams: MutableMap<String, String>.() -> Unit = {}
    ) {
        val params = mutableMapOf<String, String>()
        buildParams.invoke(params)
        reportEventParams(event, params, scence, type)
    }

    fun reportEventParams(
        event: String,
        params: MutableMap<String, String>,
        scence: String,
        type: BusinessType
    ) {
        callBridge("report", JSONObject().apply {
            // Caller params go in first, so event, jalderel_type and jalderel_scence replace any
            // same-named keys.
            params.forEach {
                put(it.key, it.value)
            }
            put("event", event)
            put("jalderel_type", type.toString())
            put("jalderel_scence", scence)
        }.wrapArgs(), null)
    }

    fun reportDT(event: String, buildParams: JSONObject.() -> Unit) {
        callBridge("reportDT", JSONObject().apply {
            put("event", event)
            // Runs after event is set, so the builder can overwrite it.
            buildParams.invoke(this)
        }.wrapArgs(), null)
    }

    private fun callBridgeSync(
        methodName: String,
        data: JSONObject?,
        callbackFn: ((JSONObject?) -> Unit)?
    ): String {
        return toNative(false, methodName, data?.toString(), callbackFn, true).toString()
    }

    private fun JSONObject.wrapArgs(): JSONObject {
        return JSONObject().apply {
            // Every bridge call in this class nests its payload under args.
            put("args", this@wrapArgs)
        }
    }

    fun Any.wrapValue(key: String): JSONObject {
        return JSONObject().apply {
            put(key, this@wrapValue)
        }
    }

    fun getUid(): String {
        return callBridgeSync("getUid", null, null)
    }

    fun isDebug(): Boolean {
        // True only when the returned string equals true, ignoring case.
        return callBridgeSync("isDebug", null, null).toBoolean()
    }

    fun showToast(content: String) {
        callBridge("showToast", JSONObject().apply {
            put("content", content)
        }.wrapArgs(), null)
    }

    fun jumpToUrl(url: String) {
        // Sends {"args": {"url": url}}.
        callBridge("jump", url.wrapValue("url").wrapArgs(), null)
    }

    override fun moduleName(): String {
        return MODULE_NAME
    }

    companion object {
        /**
         * BasePager registers and acquires the module by this name, so it must equal moduleName().
         */
        fun getModuleName(): String {
            return MODULE_NAME
        }

        private const val MODULE_NAME = "HRBridgeModule"

        const val GIFT = "gift"

        const val BACK_PACK = "backPack"
    }
}
