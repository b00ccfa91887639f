/*
 * Wraps one named SharedPreferences file in typed getters and setters. The file is opened on first
 * use through AppContextHolder.requireContext, so the app context must be available before the
 * first read or write. The get, put and set overloads only forward to the typed methods. Every
 * write goes through apply, so it shows in memory at once and reaches disk later, and no failed
 * write is reported.
 */
package com.norratra.ad.common.storage

import android.content.Context
import android.content.SharedPreferences
import com.norratra.ad.common.AppContextHolder

/**
 * A named key-value file of the SDK (one SharedPreferences file per store name).
 */
open class KeyValueStore(private val name: String) {

    /**
     * Opened lazily, so building a store costs nothing until a key is touched.
     */
    private val prefs: SharedPreferences by lazy {
        AppContextHolder.requireContext().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)

    /**
     * A stored null also comes back as def, which is "" when none is given.
     */
    fun getString(key: String, def: String = ""): String = prefs.getString(key, def) ?: def

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun get(key: String, def: Int): Int = getInt(key, def)

    fun get(key: String, def: Long): Long = getLong(key, def)

    fun get(key: String, def: String): String = getString(key, def)

    fun get(key: String, def: Boolean): Boolean = getBoolean(key, def)

    fun contains(key: String): Boolean = prefs.contains(key)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * A null value makes the SharedPreferences editor remove the key.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun put(key: String, value: Int) = putInt(key, value)

    fun put(key: String, value: Long) = putLong(key, value)

    fun put(key: String, value: String?) = putString(key, value)

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun set(key: String, value: Int) = putInt(key, value)

    fun set(key: String, value: Long) = putLong(key, value)

    fun set(key: String, value: String?) = putString(key, value)

    fun set(key: String, value: Boolean) = putBoolean(key, value)

    fun remove(key: String) = prefs.edit().remove(key).apply()

    fun clear() = prefs.edit().clear().apply()
}
