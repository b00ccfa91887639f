/*
 * Wraps Gson for parsing and serializing JSON. It keeps a lazily built plain instance and a second
 * one that registers StrategyTypeAdapterFactory. The JsonObject extension getters turn any read
 * failure into the caller's default or null. The fromJson overloads without a Gson argument log
 * failures and return null. The overloads that take a Gson let exceptions propagate.
 */
package com.norratra.ad.util

import com.norratra.ad.log.Logger2
import com.norratra.ad.base.utils.json.StrategyTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.lang.reflect.Type

object GsonUtils {

    val gson: Gson by lazy { Gson() }

    // Gson that also handles strategy types
    val strategyGson: Gson by lazy {
        GsonBuilder().registerTypeAdapterFactory(StrategyTypeAdapterFactory()).create()
    }

    fun JsonObject.getInt(key: String, defaultValue: Int): Int {
        return try {
            // A missing key (get returns null), a JsonNull or a non-numeric value all throw here
            // and fall through to defaultValue.
            this.get(key).asInt
        } catch (e: Exception) {
            defaultValue
        }
    }

    fun JsonObject.getLong(key: String, defaultValue: Long): Long {
        return try {
            this.get(key).asLong
        } catch (e: Exception) {
            defaultValue
        }
    }

    fun JsonObject.getString(key: String, df: String): String {
        return try {
            val value: String = this.get(key).asString
            value
        } catch (e: Exception) {
            df
        }
    }

    fun <T> JsonObject.getObject(key: String, clazz: Class<T>): T? {
        return try {
            // Any parse error or type mismatch gives null, with nothing logged, unlike the
            // top-level fromJson overloads.
            gson.fromJson(this.get(key), clazz)
        } catch (e: Exception) {
            null
        }
    }

    fun <T> fromJson(json: String, type: Class<T>): T? {
        return try {
            // Delegates to the throwing overload so that this catch can log the failure before
            // returning null.
            fromJson(gson, json, type)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("GsonUtils", "from json error", e)
            null
        }
    }

    fun <T> fromJson(json: String, type: Type): T? {
        return try {
            fromJson<T>(gson, json, type)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("GsonUtils", "from json error", e)
            null
        }
    }

    /**
     * With optSerialize the strategy model's own adapters (strategyGson) read the JSON. Failures
     * are logged and give null.
     */
    inline fun <reified T> fromJson(json: String, optSerialize: Boolean = false): T? {
        return try {
            (if (optSerialize) strategyGson else gson).fromJson(json, T::class.java)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("GsonUtils", "from json error", e)
            null
        }
    }

    /**
     * No catch here, so parse exceptions reach the caller; the convenience overloads rely on this
     * to do their own logging.
     */
    fun <T> fromJson(gson: Gson, json: String, type: Class<T>): T {
        return gson.fromJson(json, type)
    }

    fun <T> fromJson(gson: Gson, json: String, type: Type): T {
        return gson.fromJson<T>(json, type)
    }

    fun toJson(obj: Any?): String {
        return try {
            // Catches Throwable, not just Exception, so errors raised during serialization are
            // swallowed too.
            toJson(gson, obj)
        } catch (e: Throwable) {
            ""
        }
    }

    fun toJson(gson: Gson, obj: Any?): String {
        val json: String = gson.toJson(obj)
        return json
    }
}
