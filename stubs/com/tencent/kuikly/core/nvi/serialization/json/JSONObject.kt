// Stand-in for the Kuikly core SDK (com.tencent.kuikly, not served by any registry here): the JSON
// object its pages and modules pass page data and bridge arguments in, over the platform's
// org.json object (its text form is what crosses the bridge).
package com.tencent.kuikly.core.nvi.serialization.json

class JSONObject(private val json: org.json.JSONObject = org.json.JSONObject()) {

    constructor(text: String) : this(org.json.JSONObject(text))

    fun put(key: String, value: Any?): JSONObject {
        json.put(key, if (value is JSONObject) value.json else value)
        return this
    }

    fun opt(key: String): Any? = json.opt(key)

    fun optString(key: String): String = json.optString(key)

    fun optString(key: String, fallback: String): String = json.optString(key, fallback)

    fun optDouble(key: String, fallback: Double): Double = json.optDouble(key, fallback)

    fun optInt(key: String): Int = json.optInt(key)

    fun optLong(key: String): Long = json.optLong(key)

    fun optBoolean(key: String): Boolean = json.optBoolean(key)

    override fun toString(): String = json.toString()
}
