package com.lordaren.jalderel.base

import app.serial.PackableValue
import app.serial.ValueReader
import com.lordaren.jalderel.business.story.RecommendNetworkCostReport
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.timer.setTimeout
import protocol.StoryRequest
import result.Result2
import serialize.ProtoMapStore
import kotlin.jvm.internal.Ref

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

    /**
     * Sends [request] to the service command [cmd] as bytes (the host's asyncByteCall: the packed
     * map of the host uid and the request under the command's name, whose first part the host
     * leaves out) and hands [callback] the reply read into the request's answer type. The host
     * answers an array: the reply's packed map, the code, a cost, the message and the WNS cost.
     */
    fun asyncByteCall(cmd: String, request: StoryRequest, callback: (Result2<PackableValue>) -> Unit) {
        val prefix = if (cmd.count { it == '.' } > 1) cmd.substringBefore('.') + "." else ""
        val wnsFun = cmd.removePrefix(prefix)
        val hostUid = getUid()
        val data = ProtoMapStore()
        data.put("hostuid", hostUid)
        data.put(wnsFun, request)
        val buffer = data.toBytes() ?: return
        asyncToNativeMethod("asyncByteCall", arrayOf(buffer, prefix, wnsFun, hostUid)) { answer ->
            callback(readByteCallAnswer(answer, wnsFun, request.newResult()))
        }
    }

    private fun readByteCallAnswer(answer: Any?, wnsFun: String, result: PackableValue): Result2<PackableValue> {
        if (answer !is Array<*>) {
            // A missing answer means the call itself failed.
            return if (answer == null) Result2.error(0, "wns call failed") else Result2.error(-99908720, "array call failed $answer")
        }
        val start = System.currentTimeMillis()
        val code = when (val value = answer[1]) {
            is Int -> value
            is Long -> value.toInt()
            else -> value.toString().toIntOrNull() ?: -99908721
        }
        val msg = answer.getOrNull(3)?.toString() ?: ""
        return try {
            val entries = ValueReader(answer[0] as ByteArray).readObject(mapOf("" to ByteArray(0)), 0, false) as Map<*, *>?
            // The command's entry holds the answer's fields; without it (a failed call sends none) the
            // call failed with the host's code.
            val bytes = entries?.get(wnsFun) as ByteArray?
                ?: return Result2.error(code, "array call failed, actualData is null, cmd: $wnsFun")
            result.readFrom(ValueReader(bytes))
            val decodeCost = Ref.LongRef().apply { element = System.currentTimeMillis() - start }
            setTimeout(callback = RecommendNetworkCostReport(answer, this, decodeCost, wnsFun))
            // A code other than 0 still carries the answer read.
            if (code == 0) Result2.success(result) else Result2(result, code, msg)
        } catch (e: Exception) {
            Result2.error(-99908720, "array call failed $e")
        }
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
