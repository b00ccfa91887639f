package com.norratra.ad.remote.adload.state

import java.util.concurrent.ConcurrentHashMap

/**
 * What a loader keeps from one ad answer for its next request: the answer's cookie and values such
 * as the time of the last request. It lives as long as its loader.
 */
class AdRequestState {
    private val values = ConcurrentHashMap<String, Any>()

    fun saveCookie(cookie: String) {
        values["cookie"] = cookie
    }

    fun putLong(key: String, value: Long) {
        values[key] = value
    }

    fun getLong(key: String, default: Long): Long = values[key] as? Long ?: default

    fun getString(key: String, default: String): String = values[key] as? String ?: default
}
