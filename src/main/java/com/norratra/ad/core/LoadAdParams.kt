/*
 * Wraps a concurrent map of named request values and normalises what goes into it. Every write
 * goes through put, which removes the key for null or JSON null and stores maps as HashMap copies.
 * The typed getters convert a stored Number or String to the asked type, or else return the
 * default. The Builder fills one private instance, and build() hands out a copy made through the
 * copy constructor, so the Builder can keep being changed without affecting results it already
 * built.
 */
package com.norratra.ad.core

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The parameters of one ad request: a map of named values that the host fills through
 * [newBuilder] and the SDK reads and adds to while loading ("uin", "login_type", "member_level",
 * "custom_param", ...).
 */
class LoadAdParams() {

    /**
     * A ConcurrentHashMap rejects null values, which is why put removes the key instead of storing
     * null.
     */
    val params: MutableMap<String, Any> = ConcurrentHashMap()

    /** A copy of [other]'s values; nested maps are copied too. */
    constructor(other: LoadAdParams) : this() {
        putAll(other.params)
    }

    /** The values of a JSON object, keyed as in the object. */
    constructor(json: JSONObject) : this() {
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // opt gives JSONObject.NULL for a JSON null, so put drops that key. A nested
            // JSONObject is not a Map, so it is stored as is.
            put(key, json.opt(key))
        }
    }

    fun put(key: String, value: Any?) {
        when (value) {
            null, JSONObject.NULL -> params.remove(key)
            is Map<*, *> -> params[key] = HashMap(value)
            else -> params[key] = value
        }
    }

    fun putAll(values: Map<String, Any?>) {
        values.forEach { (k, v) -> put(k, v) }
    }

    fun putString(key: String, value: String?) = put(key, value)

    fun putInt(key: String, value: Int) = put(key, value)

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun putArray(key: String, value: Array<String>) = put(key, value)

    /** The map stored under [key], created empty if there is none yet. */
    @Suppress("UNCHECKED_CAST")
    fun putMap(key: String): MutableMap<String, Any?> {
        val existing = params[key]
        // Any non-map value already under the key is replaced. For example, "custom_param" = "x"
        // becomes a new empty map.
        if (existing is MutableMap<*, *>) return existing as MutableMap<String, Any?>
        val map = HashMap<String, Any?>()
        params[key] = map
        return map
    }

    fun get(key: String): Any? = params[key]

    fun contains(key: String): Boolean = params.containsKey(key)

    @Suppress("UNCHECKED_CAST")
    fun getMap(key: String): Map<String, Any?>? = params[key] as? Map<String, Any?>

    fun getString(key: String): String? = params[key]?.toString()

    fun getString(key: String, def: String): String = params[key]?.toString() ?: def

    /**
     * A Number is truncated, so 3.9 gives 3. The String "42" gives 42, but "4.2" gives def.
     */
    fun getInt(key: String, def: Int): Int = when (val v = params[key]) {
        is Number -> v.toInt()
        is String -> v.toIntOrNull() ?: def
        else -> def
    }

    fun getLong(key: String, def: Long): Long = when (val v = params[key]) {
        is Number -> v.toLong()
        is String -> v.toLongOrNull() ?: def
        else -> def
    }

    fun getFloat(key: String, def: Float): Float = when (val v = params[key]) {
        is Number -> v.toFloat()
        is String -> v.toFloatOrNull() ?: def
        else -> def
    }

    /**
     * A non-zero Number is true. A String must be exactly "true" or "false", case-sensitive, so
     * "TRUE" gives def.
     */
    fun getBoolean(key: String, def: Boolean): Boolean = when (val v = params[key]) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> v.toBooleanStrictOrNull() ?: def
        else -> def
    }

    override fun toString(): String = "LoadAdParams$params"

    class Builder internal constructor() {
        private val result = LoadAdParams()

        fun sourceType(value: Int) = apply { result.putInt("source_type", value) }
        fun uin(value: String) = apply { result.putString("uin", value) }
        fun uid(value: String) = apply { result.putString("uid", value) }
        fun loginOpenId(value: String) = apply { result.putString("login_open_id", value) }
        fun loginAppId(value: String) = apply { result.putString("login_app_id", value) }
        fun loginType(value: String) = apply { result.putString("login_type", value) }
        fun wxAppId(value: String) = apply { result.putString("wx_app_id", value) }
        fun deviceUuid(value: String) = apply { result.putString("device_uuid", value) }
        /**
         * Stored as "member_level". BaseAdController reads this key to check its disabled member
         * levels after setLoadAdParams merges these values.
         */
        fun levelType(value: Int) = apply { result.putInt("member_level", value) }
        fun enableWebAd(value: Boolean) = apply { result.putBoolean("web_ad_switch", value) }
        fun needCacheToLocal(value: Boolean) = apply { result.putBoolean("need_cache_to_local", value) }
        fun showVoiceIcon(value: Boolean) = apply { result.putBoolean("show_voice_icon", value) }
        fun isHotStart(value: Boolean) = apply { result.putBoolean("is_hot_start", value) }
        /** How long a load may take, in milliseconds. */
        fun timeout(value: Int) = apply { result.putInt("timeout", value) }

        /** A value passed through to the ad server in "custom_param". */
        fun customParam(key: String, value: Any?) = apply { result.putMap("custom_param")[key] = value }

        /**
         * Merges into the same "custom_param" map as customParam, so for a duplicate key the later
         * call wins.
         */
        fun passThroughInfo(values: Map<String, Any>) = apply { result.putMap("custom_param").putAll(values) }

        fun extra(key: String, value: Any?) = apply { result.put(key, value) }

        fun build(): LoadAdParams = LoadAdParams(result)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
