/*
 * A string-keyed bag of non-null values backed by a ConcurrentHashMap. It is filled through put
 * methods, copy constructors, merge or putAll, and read through getters that return a caller
 * default when a value is absent or of another type. The map property exposes the live backing
 * map, so writes through it change this object.
 */
package com.norratra.ad.init

import com.norratra.ad.log.Logger2
import java.util.concurrent.ConcurrentHashMap

class Params() {
    /**
     * ConcurrentHashMap rejects null keys and values, so putAll from a source holding one throws
     * NullPointerException. Only the secondary constructors catch and log that.
     */
    private val mParamsMap: MutableMap<String, Any> = ConcurrentHashMap()

    /** The entries (cleared when the asset holding them is released). */
    val map: MutableMap<String, Any>
        get() = mParamsMap

    fun merge(params: Params?) {
        if (params != null) mParamsMap.putAll(params.mParamsMap)
    }

    fun putAll(paramsMap: Map<String, Any>?) {
        if (paramsMap != null) mParamsMap.putAll(paramsMap)
    }

    fun contains(key: String): Boolean {
        // This acts as a key check, since the backing map never holds a null value.
        return mParamsMap[key] != null
    }

    fun <T : Any> put(key: String, value: T) {
        mParamsMap[key] = value
    }

    fun putMap(key: String, map: Map<String, Any>) {
        mParamsMap[key] = map
    }

    fun putArray(key: String, array: Array<String?>) {
        mParamsMap[key] = array
    }

    fun putString(key: String, value: String) {
        mParamsMap[key] = value
    }

    fun putBoolean(key: String, value: Boolean) {
        mParamsMap[key] = value
    }

    fun putInt(key: String, value: Int) {
        mParamsMap[key] = value
    }

    fun putLong(key: String, value: Long) {
        mParamsMap[key] = value
    }

    fun getArray(key: String): Array<Any>? {
        // Any object array passes this safe cast, including the Array<String?> that putArray
        // stores; other values or a missing key give null.
        return mParamsMap[key] as? Array<Any>
    }

    /**
     * Because T is erased, the cast is not checked here, so a mismatched type surfaces as
     * ClassCastException where the caller uses the result, not in this catch.
     */
    operator fun <T> get(key: String): T? {
        var value: T? = null
        try {
            value = mParamsMap[key] as T?
        } catch (e: Exception) {
        }
        return value
    }

    fun getBoolean(key: String, df: Boolean = false): Boolean {
        val value = mParamsMap[key]
        return if (value is Boolean) {
            value
        } else {
            df
        }
    }

    /**
     * Typed getters match exactly: with a stored Long 5, getInt returns df, and with a stored Int,
     * getLong returns df.
     */
    fun getInt(key: String, df: Int = 0): Int {
        val value = mParamsMap[key]
        return if (value is Int) {
            value
        } else {
            df
        }
    }

    fun getLong(key: String, df: Long): Long {
        val value = mParamsMap[key]
        return if (value is Long) {
            value
        } else {
            df
        }
    }

    fun getString(key: String, df: String = ""): String {
        val value = mParamsMap[key]
        return if (value is String) {
            value
        } else {
            df
        }
    }

    fun getMap(key: String, df: Map<String, Any> = emptyMap()): Map<String, Any> {
        val value = mParamsMap[key]
        return if (value is Map<*, *>) {
            value as Map<String, Any>
        } else {
            df
        }
    }

    fun getFloat(key: String, df: Float): Float {
        val value = mParamsMap[key]
        return if (value is Float) {
            value
        } else {
            df
        }
    }

    override fun toString(): String {
        return try {
            "Params(mParamsMap=$mParamsMap)"
        } catch (e: Throwable) {
            "Params to string error:" + e.message
        }
    }

    /**
     * Entries are copied into this map, but the values themselves, nested maps included, stay
     * shared with the source.
     */
    constructor(params: Params) : this() {
        try {
            mParamsMap.putAll(params.mParamsMap)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("Params", "Params error", e)
        }
    }

    constructor(map: Map<String, Any>) : this() {
        try {
            mParamsMap.putAll(map)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("Params", "Params error", e)
        }
    }
}

/** A value of the params, "" or 0 when absent. */
fun Params.paramString(key: String): String = getString(key)

fun Params.paramInt(key: String): Int = getInt(key)
