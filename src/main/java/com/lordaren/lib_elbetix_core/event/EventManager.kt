/*
 * Turns activity and permission results into one-shot callbacks through its own dispatcher. A send
 * method wraps the result in a map under the key data and emits it under a fixed event name. An on
 * method registers a listener under that name that removes itself on its first event, then passes
 * the unwrapped result to the callback.
 */
package com.lordaren.lib_elbetix_core.event

import activityresult.ActivityPermissionsResultData
import activityresult.ActivityResultData
import android.content.Intent

class EventManager {

    val eventDispatcher: IEventDispatcher = EventDispatcherImpl()

    /**
     * Returns null unless the value is a map whose data entry has the expected type; the
     * permissions helper below applies the same rule.
     */
    private fun getActivityResultData(value: Any?): ActivityResultData? {
        return if (value != null && value is Map<*, *>) {
            val data = value["data"]
            if (data is ActivityResultData) data else null
        } else {
            null
        }
    }

    private fun getPermissionsResultData(value: Any?): ActivityPermissionsResultData? {
        return if (value != null && value is Map<*, *>) {
            val data = value["data"]
            if (data is ActivityPermissionsResultData) data else null
        } else {
            null
        }
    }

    fun sendPermissionsResultEvent(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        eventDispatcher.emitEvent("onRequestPermissionsResult", mapOf("data" to ActivityPermissionsResultData(requestCode, permissions, grantResults)))
    }

    fun onActivityResultEvent(callback: (ActivityResultData?) -> Unit) {
        eventDispatcher.onEvent(
            "onActivityResult", object : (Any?) -> Unit {
            // An object expression is used so that this refers to the listener itself, letting it
            // unregister before the callback runs; a second emit then skips it.
            override fun invoke(p1: Any?) {
                eventDispatcher.offEvent("onActivityResult", this)
                callback.invoke(getActivityResultData(p1))
            }
        }
        )
    }

    fun onPermissionsResultEvent(callback: (ActivityPermissionsResultData?) -> Unit) {
        eventDispatcher.onEvent(
            "onRequestPermissionsResult", object : (Any?) -> Unit {
            override fun invoke(p1: Any?) {
                eventDispatcher.offEvent("onRequestPermissionsResult", this)
                callback.invoke(getPermissionsResultData(p1))
            }
        }
        )
    }

    fun sendActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        eventDispatcher.emitEvent("onActivityResult", mapOf("data" to ActivityResultData(requestCode, resultCode, data)))
    }
}
