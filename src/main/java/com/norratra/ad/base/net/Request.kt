/*
 * Collects the settings of one HTTP call in a mutable Builder and fixes most of them into a
 * Request through build(). Callers chain the with* and add* methods, each of which returns the
 * same Builder, and then call build(). A few Request fields stay var, so they can still be changed
 * on the built request.
 */
package com.norratra.ad.base.net

import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.http.RequestBody2

class Request private constructor(builder: Builder) {
    // 业务请求当前已经降级
    internal var hasDowngrade = false
    internal var url: String = builder.url
    internal val method: String = builder.method
    /**
     * This is the same map instance the Builder holds, so headers added through that Builder after
     * build() also appear on this request.
     */
    internal val headers: MutableMap<String, String> = builder.headers
    internal val requestBody: RequestBody2? = builder.requestBody
    internal val connectionTimeout = builder.connectionTimeout
    internal val readTimeout: Int = builder.readTimeout
    // 是否忽略监测
    internal val ignoreMonitor = builder.ignoreMonitor
    internal val executorType: ExecutorType = builder.executorType
    // 业务字段
    internal val businessName: String = builder.businessName
    /**
     * Starts from the builder's value but stays var, like url and ip, so it can be changed on the
     * built request without building a new one.
     */
    internal var useIpConnect: Boolean = builder.useIpConnect
    // ip直连时使用的ip
    internal var ip = builder.ip

    class Builder {
        var url: String = ""
            internal set
        /**
         * Stays GET unless withMethod is called; the value is not checked against any list of
         * methods.
         */
        var method: String = "GET"
            internal set
        /**
         * The setter is private, so only addHeader and addHeaders change this map; a later value
         * for the same key replaces the earlier one.
         */
        var headers: MutableMap<String, String> = HashMap()
            private set
        var requestBody: RequestBody2? = null
            internal set
        /**
         * No Builder method sets the timeouts or ignoreMonitor, so every built request keeps these
         * defaults.
         */
        var connectionTimeout = 10_000
            private set
        var readTimeout = 10_000
            private set
        // 是否忽略监测
        var ignoreMonitor = false
            private set
        var executorType: ExecutorType = ExecutorType.IO
            internal set
        // 业务字段
        var businessName: String = ""
            internal set
        // 是否使用ip直连接口
        var useIpConnect = false
            internal set
        // ip直连时使用的ip
        var ip: String = ""
            internal set

        /**
         * Each call makes a new Request from the builder's current values. Every request built
         * from one Builder shares that Builder's header map.
         */
        fun build(): Request {
            return Request(this)
        }

        fun withMethod(value: String) = apply {
            method = value
        }

        fun withUrl(value: String) = apply {
            url = value
        }

        fun withExecutorType(value: ExecutorType) = apply {
            executorType = value
        }

        fun withBusinessName(value: String) = apply {
            businessName = value
        }

        fun withRequestBody(value: RequestBody2?) = apply {
            requestBody = value
        }

        fun addHeader(key: String, value: String) = apply {
            headers[key] = value
        }

        /**
         * A null map adds nothing. Entries in map overwrite headers already set under the same
         * key.
         */
        fun addHeaders(map: Map<String, String>?) = apply {
            if (map != null) {
                headers.putAll(map)
            }
        }
    }

    /**
     * Leaves out hasDowngrade, ignoreMonitor, businessName, useIpConnect and ip, so this string
     * does not show them.
     */
    override fun toString(): String {
        return "Request(url='$url', method='$method', headers=$headers, requestBody=$requestBody, " +
                "connectionTimeout=$connectionTimeout, readTimeout=$readTimeout, executorType:$executorType)"
    }

    companion object
}
