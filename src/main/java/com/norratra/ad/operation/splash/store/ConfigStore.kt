/*
 * Reads and writes the config values one at a time. The getter is chosen by the runtime type of
 * the default, and the setter by the runtime type of the value. Nothing is cached here: each call
 * goes to SharedPreferences.
 */
package com.norratra.ad.operation.splash.store

import android.content.SharedPreferences
import com.norratra.ad.env.kv.KvStorageFactory

/**
 * The stored splash configs, in the SDK's key-value file "tme_operation_splash_config"; a value is
 * read as the type of its default.
 */
class ConfigStore {

    private val storage: SharedPreferences by lazy { KvStorageFactory.getSharedPreferences("tme_operation_splash_config") }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T {
        // A null default, or a default of any other type such as Double, lands in the throwing
        // branch. A key stored under another type makes the SharedPreferences getter throw
        // ClassCastException.
        return when (default) {
            is Int -> storage.getInt(key, default)
            is Long -> storage.getLong(key, default)
            is Boolean -> storage.getBoolean(key, default)
            is Float -> storage.getFloat(key, default)
            is String -> storage.getString(key, default) ?: default
            else -> throw IllegalArgumentException("unsupported type of $key")
        } as T
    }

    fun getString(key: String, default: String): String = get(key, default)

    fun getInt(key: String, default: Int): Int = get(key, default)

    fun put(key: String, value: Any) {
        val editor = storage.edit()
        // Only Int, Long, Boolean and Float keep their own type; any other value is stored as its
        // toString text, so it can only be read back with a String default.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply updates the in-memory map at once and writes to disk in the background.
        editor.apply()
    }
}
