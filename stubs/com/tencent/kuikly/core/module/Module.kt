// Stand-in for the Kuikly core SDK (com.tencent.kuikly): a page's modules. A module's calls go to
// the native side of its page (the host's module of the same name) through the page's native
// bridge; with no native side attached a call answers null.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.Pager

abstract class Module {
    var pager: Pager? = null
        internal set

    abstract fun moduleName(): String

    fun toNative(
        keepCallbackAlive: Boolean,
        methodName: String,
        param: String?,
        callback: ((JSONObject?) -> Unit)?,
        syncCall: Boolean,
    ): Any? = pager?.nativeBridge?.callNative(moduleName(), methodName, param, callback, syncCall)

    /** Calls [methodName] on the native side with object arguments; [callback] takes the answer as it is. */
    fun asyncToNativeMethod(methodName: String, args: Array<Any>, callback: ((Any?) -> Unit)?) {
        pager?.nativeBridge?.callNativeWithObject(moduleName(), methodName, args, callback)
    }
}

class RouterModule : Module() {
    override fun moduleName() = MODULE_NAME

    fun openPage(pageName: String, pageData: JSONObject) {
        toNative(false, "openPage", JSONObject().put("pageName", pageName).put("pageData", pageData).toString(), null, false)
    }

    fun closePage() {
        toNative(false, "closePage", null, null, false)
    }

    companion object {
        const val MODULE_NAME = "KRRouterModule"
    }
}

/** Native notifications: the native side calls back a listener each time its event is posted. */
class NotifyModule : Module() {
    private var nextId = 0

    override fun moduleName() = MODULE_NAME

    /** Listens to [eventName]; the answer is the key that [removeNotify] takes. */
    fun addNotify(eventName: String, callback: (JSONObject?) -> Unit): String {
        val id = (++nextId).toString()
        toNative(true, "addNotify", JSONObject().put("eventName", eventName).put("id", id).toString(), callback, false)
        return id
    }

    fun removeNotify(eventName: String, id: String) {
        toNative(false, "removeNotify", JSONObject().put("eventName", eventName).put("id", id).toString(), null, false)
    }

    companion object {
        const val MODULE_NAME = "KRNotifyModule"
    }
}

/** The page's key-value store, kept by the native side (its KRSharedPreferencesModule). */
class SharedPreferencesModule : Module() {
    override fun moduleName() = MODULE_NAME

    /** The value stored under [key]; "" when there is none. */
    fun getItem(key: String): String = toNative(false, "getItem", key, null, true)?.toString() ?: ""

    fun setItem(key: String, value: String) {
        toNative(false, "setItem", JSONObject().put("key", key).put("value", value).toString(), null, true)
    }

    companion object {
        const val MODULE_NAME = "KRSharedPreferencesModule"
    }
}
