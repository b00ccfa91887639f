/*
 * Wraps JSONObject.put for Int, String and Boolean so callers need not handle nulls or
 * JSONException. A null object, or a null String value, turns the call into a no-op. A
 * JSONException is printed and never thrown.
 */
package app.common.util

import org.json.JSONException
import org.json.JSONObject

object JsonPutter {
    fun putInt(data: JSONObject?, key: String, value: Int) {
        if (data == null) {
            return
        }
        try {
            data.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun putString(data: JSONObject?, key: String, value: String?) {
        if (data == null || value == null) {
            return
        }
        try {
            data.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun putBoolean(data: JSONObject?, key: String, value: Boolean) {
        if (data == null) {
            return
        }
        try {
            data.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
