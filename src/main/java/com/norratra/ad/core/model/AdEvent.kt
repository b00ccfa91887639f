/*
 * Models an ad event as an integer type plus a string-keyed parameter map, always assembled
 * through Builder. Companion factories, factory() with a caller block, and the Event constructor
 * all fill a Builder whose build() feeds the primary constructor.
 */
package com.norratra.ad.core.model

import com.norratra.ad.init.Params
import com.norratra.ad.init.error.AdException

class AdEvent(builder: Builder) {

    companion object {
        const val LOAD_SUCCESS = 10001
        const val LOAD_FAIL = 10002
        const val LOAD_CANCEL = 10003
        const val EXPOSE = 10004
        const val CLICK = 10005

        const val ERROR_CODE = "errCode"
        const val ERROR_MSG = "errMsg"

        /**
         * A null extra gives a LOAD_SUCCESS event with no params; otherwise every entry of extra's
         * map is merged in.
         */
        fun success(extra: Params? = null): AdEvent {
            val builder = newBuilder(LOAD_SUCCESS)
            extra?.run {
                builder.putAllData(map)
            }
            return builder.build()
        }

        fun cancel(): AdEvent {
            return newBuilder(LOAD_CANCEL)
                .build()
        }

        /**
         * Both fail overloads store the same two keys; e.g. fail(3, "timeout") holds errCode=3 and
         * errMsg="timeout".
         */
        fun fail(code: Int, msg: String): AdEvent {
            val builder = newBuilder(LOAD_FAIL)
                .put(ERROR_CODE, code)
                .put(ERROR_MSG, msg)
            return builder.build()
        }

        fun fail(adException: AdException): AdEvent {
            val builder = newBuilder(LOAD_FAIL)
                .put(ERROR_CODE, adException.code)
                .put(ERROR_MSG, adException.msg)
            return builder.build()
        }

        fun newBuilder(event: Int) = Builder(event)

        /** An event of the type with the entries that the block puts (the reward adapter's form). */
        fun factory(event: Int, block: Builder.() -> Unit = {}): AdEvent = newBuilder(event).apply(block).build()
    }

    /**
     * An event of a kind, with the error it carries (its message is the event's "param").
     */
    constructor(event: Event, error: Throwable? = null) : this(Builder(event.type).apply {
        // Without an error the event has no params; with one, param is its message, or an empty
        // string when that is null.
        if (error != null) {
            put("param", error.message ?: "")
            put("error", error)
        }
    })

    /** The kinds of splash event the ad-proxy path sends, by their types. */
    enum class Event(val type: Int) {
        // AD_LOAD_EMPTY and AD_LOAD_FAIL share type 8, so an event's type alone cannot tell them
        // apart.
        AD_PRESENT(2), AD_LOAD_EMPTY(8), AD_LOAD_FAIL(8)
    }

    val type: Int = builder.event
    val params: Params = Params(builder.map)

    override fun toString(): String {
        return "AdEvent(type=$type, params=$params)"
    }

    class Builder(internal val event: Int) {

        internal val map: MutableMap<String, Any> = hashMapOf()

        /**
         * Putting an existing key replaces its value, and the hash map keeps no entry order.
         */
        fun put(key: String, value: Any): Builder {
            map[key] = value
            return this
        }

        /**
         * addParam, addEntry, putRT and extra only forward to put, as putAll forwards to
         * putAllData.
         */
        fun addParam(key: String, value: Any): Builder = put(key, value)

        fun addEntry(key: String, value: Any): Builder = put(key, value)

        fun putRT(key: String, value: Any): Builder = put(key, value)

        fun extra(key: String, value: Any): Builder = put(key, value)

        fun putAll(values: Map<String, Any>): Builder = putAllData(values)

        fun putAllData(values: Map<String, Any>): Builder {
            map.putAll(values)
            return this
        }

        fun build(): AdEvent {
            return AdEvent(this)
        }
    }

}
