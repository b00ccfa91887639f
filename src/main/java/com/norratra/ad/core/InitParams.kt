/*
 * Holds the values the host hands the ad SDK, built through a chained builder. The Builder
 * collects values in internal fields with defaults, and each setter returns the same Builder so
 * calls can be chained. build() reads every field into a new InitParams, which has only read-only
 * properties and a private constructor, so it can be built only through a Builder. One exception
 * to that snapshot is the extras map: its reference is passed through rather than copied, so the
 * built object and its Builder share one map.
 */
package com.norratra.ad.core

import com.norratra.ad.integration.IHandlerThreadProxy
import com.norratra.ad.integration.ITMEAdKVFactoryProxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

/**
 * What the host tells the ad SDK at init and on each user change (TMEAds.init / updateUserInfo).
 * Built with [newBuilder].
 */
class InitParams private constructor(builder: Builder) {
    val userId: String = builder.userId
    val sourceType: Int = builder.sourceType
    val qimei: String = builder.qimei
    val qimeiVersion: String = builder.qimeiVersion
    val debugMode: Boolean = builder.debugMode
    val gray: Boolean = builder.gray
    val deviceImei: String? = builder.deviceImei
    val androidId: String? = builder.androidId
    val openUdid: String? = builder.openUdid
    val memberLevel: Int = builder.memberLevel
    val loginType: String = builder.loginType
    val loginAppId: String = builder.loginAppId
    val loginOpenid: String = builder.loginOpenid
    val enableLog: Boolean = builder.enableLog
    val logProxy: Class<*>? = builder.logProxy
    val innerVersion: String? = builder.innerVersion
    val userTags: String? = builder.userTags
    val serviceType: Int? = builder.serviceType
    val fontScaleRatio: Double? = builder.fontScaleRatio
    /**
     * The same ConcurrentHashMap instance as the Builder's, not a copy. Entries added through the
     * Builder after build() show up here too, and two objects built from one Builder share their
     * extras.
     */
    val extraMap: ConcurrentHashMap<String, Any> = builder.extraMap
    val kvProxy: ITMEAdKVFactoryProxy? = builder.kvProxy
    val ioExecutor: ExecutorService? = builder.ioExecutor
    val handlerThreadProxy: IHandlerThreadProxy? = builder.handlerThreadProxy

    /**
     * The constructor is internal, so callers outside the module get a Builder only from
     * newBuilder().
     */
    class Builder internal constructor() {
        internal var userId: String = ""
        internal var sourceType: Int = 0
        internal var qimei: String = ""
        internal var qimeiVersion: String = ""
        internal var debugMode: Boolean = false
        internal var gray: Boolean = false
        internal var deviceImei: String? = null
        internal var androidId: String? = null
        internal var openUdid: String? = null
        /**
         * Defaults that stay if the setter is never called: memberLevel 0, enableLog true and
         * loginType "unknown". Nullable fields default to null.
         */
        internal var memberLevel: Int = 0
        internal var loginType: String = "unknown"
        internal var loginAppId: String = ""
        internal var loginOpenid: String = ""
        internal var enableLog: Boolean = true
        internal var logProxy: Class<*>? = null
        /**
         * These fields, and kvProxy, ioExecutor and handlerThreadProxy below, have no public
         * setter in this Builder. They keep their defaults unless code in the same module assigns
         * the internal fields.
         */
        internal var innerVersion: String? = null
        internal var userTags: String? = null
        internal var serviceType: Int? = null
        internal var fontScaleRatio: Double? = null
        internal val extraMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
        internal var kvProxy: ITMEAdKVFactoryProxy? = null
        internal var ioExecutor: ExecutorService? = null
        internal var handlerThreadProxy: IHandlerThreadProxy? = null

        fun userId(value: String) = apply { userId = value }
        fun sourceType(value: Int) = apply { sourceType = value }
        fun setQimei(value: String) = apply { qimei = value }
        fun setQimeiVersion(value: String) = apply { qimeiVersion = value }
        fun debugMode(value: Boolean) = apply { debugMode = value }
        fun gray(value: Boolean) = apply { gray = value }
        fun setDeviceImei(value: String?) = apply { deviceImei = value }
        fun setAndroidId(value: String?) = apply { androidId = value }
        fun setOpenUdid(value: String?) = apply { openUdid = value }
        fun setMemberLevel(value: Int) = apply { memberLevel = value }
        fun loginType(value: String) = apply { loginType = value }
        fun loginAppId(value: String) = apply { loginAppId = value }
        fun loginOpenid(value: String) = apply { loginOpenid = value }
        fun enableLog(value: Boolean) = apply { enableLog = value }
        /**
         * Takes a non-null Class, so once set the logProxy cannot be cleared back to null through
         * this setter.
         */
        fun setLogProxy(value: Class<*>) = apply { logProxy = value }

        /**
         * Copies the Builder's current values, so later setter calls do not change an already
         * built InitParams.
         */
        fun build() = InitParams(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
