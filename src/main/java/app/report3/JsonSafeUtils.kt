/*
 * Serialises objects with Gson and returns a fixed fallback instead of throwing: an empty string
 * for any value, or "{}" for a JceStruct.
 */
package app.report3

import com.qq.taf.jce.JceStruct
import com.google.gson.Gson

fun Any?.toJsonOrEmpty(): String {
    if (this == null) return ""
    return try {
        Gson().toJson(this)
    } catch (e: Exception) {
        ""
    }
}

fun JceStruct?.toJsonOrDefault(gson: Gson): String {
    if (this == null) return "{}"
    return try {
        gson.toJson(this)
    } catch (e: Exception) {
        "{}"
    }
}
