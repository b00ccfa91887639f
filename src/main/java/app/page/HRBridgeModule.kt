/*
 * Bridge module that forwards calls from pages to native code. Each feature method builds a
 * JSONObject and nests it under "args" with wrapArgs. It then passes the string form either to
 * callMethod, which goes to toNative without waiting, or to callSync, which returns a string
 * result. Reporting goes through reportWithBuilder and reportEvent for business events, and
 * through reportDT for events whose fields are set directly on the JSON.
 */
package app.page

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.module.Module

/**
 * 业务上会用到的一些核心方法
 */
class HRBridgeModule : Module() {

    companion object {
        /**
         * BasePage registers and looks up the module under this name, and moduleName returns the
         * same value.
         */
        fun getModuleName(): String {
            return "HRBridgeModule"
        }
        // 赠送礼物名称
        const val giftName = "gift"
        const val backPackName = "backPack"
    }

    /**
     * Wraps args into request object  包装请求参数
     */
    fun wrapArgs(args: JSONObject): JSONObject {
        // E.g. {"content":"hi"} becomes {"args":{"content":"hi"}}, the shape every feature method
        // here sends.
        return JSONObject().also {
            it.put("args", args)
        }
    }

    /**
     * 将值按指定的键包装成对象
     */
    fun wrapKeyValue(value: Any, key: String): JSONObject {
        return JSONObject().also {
            it.put(key, value)
        }
    }

    /**
     * Shows toast
     *
     * @param content content
     */
    fun showToast(content: String) {
        val json = JSONObject()
        json.put("content", content)
        callMethod("showToast", wrapArgs(json), null)
    }

    /**
     * Calls a native method asynchronously
     *
     * @param methodName method
     * @param params     json param
     * @param callback   callback
     */
    fun callMethod(methodName: String, params: JSONObject?, callback: ((JSONObject?) -> Unit)?) {
        // The final flag is false here and true in callSync; null params are passed on as null
        // rather than as an empty object string.
        toNative(
            false,
            methodName,
            params?.toString(),
            callback,
            false
        )
    }

    fun gotoStoryReader(storyId: String, fromPageId: Number) {
        val json = JSONObject()
        json.put("storyId", storyId)
        json.put("fromPage", fromPageId)
        callMethod("gotoStoryReader", wrapArgs(json), null)
    }

    fun closePage(pageName: String, tag: String) {
        val json = JSONObject()
        json.put("page_name", pageName)
        json.put("page_tag", tag)
        callMethod("closePage", wrapArgs(json), null)
    }

    sealed class ReportType {
        object BusinessType : ReportType() {
            override fun toString(): String {
                return "business"
            }
        }
    }

    fun reportWithBuilder(
        event: String,
        scence: String = "",
        type: ReportType = ReportType.BusinessType,
        buildParams: (MutableMap<String, String>) -> Unit = {}
    ) {
        // The builder fills a fresh map, so it never sees the fields reportEvent adds afterwards.
        val map = mutableMapOf<String, String>()
        buildParams(map)
        reportEvent(event, map, scence, type)
    }

    /**
     * 上报统计数据
     */
    fun reportEvent(
        event: String,
        params: MutableMap<String, String>,
        scence: String,
        type: ReportType
    ) {
        val json = JSONObject()
        // Caller fields are written first, so a key named event, jalderel_type or jalderel_scence
        // is overwritten by the fixed values below.
        params.forEach {
            json.put(it.key, it.value)
        }
        json.put("event", event)
        // The value comes from the type's toString, "business" for BusinessType.
        json.put("jalderel_type", "${type}")
        json.put("jalderel_scence", scence)
        this.callMethod("report", wrapArgs(json), null)
    }

    /**
     * Reports a DT event
     */
    fun reportDT(event: String, buildParams: JSONObject.() -> Unit) {
        val json = JSONObject()
        json.put("event", event)
        // buildParams runs after event is set, so it can replace that field.
        buildParams(json)
        this.callMethod("reportDT", wrapArgs(json), null)
    }

    /**
     * Calls sync
     *
     * @param method   method
     * @param params   json param
     * @param callback callback
     * @return [String]
     */
    fun callSync(method: String, params: JSONObject?, callback: ((JSONObject?) -> Unit)?): String {
        // Whatever toNative returns is converted with toString; a null result becomes the string
        // "null".
        return toNative(
            false,
            method,
            params?.toString(),
            callback,
            true
        ).toString()
    }

    override fun moduleName(): String {
        return getModuleName()
    }

    /**
     * Gets uid
     *
     * @return [String]
     */
    fun getUid(): String {
        return callSync("getUid", null, null)
    }

    fun isDebug(): Boolean {
        val string = callSync("isDebug", null, null)
        // String.toBoolean gives true only for "true" ignoring case, so any other reply, including
        // "null", gives false.
        return string.toBoolean()
    }

    fun jumpToUrl(url: String) {
        // Sends {"args":{"url":url}} to the native method named jump.
        callMethod("jump", wrapArgs(wrapKeyValue(url, "url")), null)
    }

}
