/*
 * Holds the dependencies a host app supplies: a class provider for entry and engine classes, and
 * an ElbeTixEnv for permissions, cookies, user agent, config, reporting and the loading view. Each
 * public getter delegates to the env set through setElbeTixEnv, or to DefaultElbeTixEnv's fixed
 * values while none is set. Class lookups fall back to Any::class.java until a provider is set. A
 * setter replaces the earlier value, and later reads use the new one. Both values are plain vars
 * with no synchronization.
 */
package com.lordaren.lib_elbetix_core

import android.app.Activity
import androidx.fragment.app.Fragment
import app.webbridge2.ActivityLifecycleListener
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_elbetix_core.loading.DefaultLoadingView
import com.lordaren.lib_elbetix_core.ui.interfaces.ILoadingView

/**
 * 发布平台需要实现的依赖
 */
object LibElbeTixEnv {

    /**
     * Stays null until setWebClassProvider is called. Both class getters fall back to
     * Any::class.java while it is null.
     */
    private var webClassProvider: IWebClassProvider? = null

    private var elbeTixEnvOverride: ElbeTixEnv? = null

    interface IWebClassProvider {

        companion object {
            const val WEB_VIEW_TYPE = 1
        }

        fun getElbeTixEntryClass(type: Int): Class<out Any>

        fun getWebEngineClass(type: Int): Class<out Any>
    }

    private val elbeTixEntry: IWebClassProvider?
        get() = webClassProvider

    /**
     * Without an override, each access builds a new DefaultElbeTixEnv. Its methods keep no
     * state, so every call returns the same fixed defaults.
     */
    private val elbeTixEnv: ElbeTixEnv
        get() = elbeTixEnvOverride ?: DefaultElbeTixEnv()

    /**
     * Returns the env's answer. With the default env the result is false and action is never
     * invoked.
     */
    fun checkPermission(
        fragment: Fragment,
        activity: Activity,
        permission: String?,
        action: (result: Boolean) -> Unit
    ): Boolean {
        return elbeTixEnv.checkPermission(fragment, activity, permission, action)
    }

    /**
     * Replaces any earlier provider. Nothing here sets it back to null.
     */
    fun setWebClassProvider(elbeTixEntry: IWebClassProvider) {
        this.webClassProvider = elbeTixEntry
    }

    fun setElbeTixEnv(elbeTixEnv: ElbeTixEnv) {
        elbeTixEnvOverride = elbeTixEnv
    }

    fun getCookieDataList(): List<WebCookieData> {
        return elbeTixEnv.getCookieDataList()
    }

    fun getGlobalProxy(): List<ActivityLifecycleListener>? {
        return elbeTixEnv.getGlobalProxy()
    }

    fun getImageCutTempFilePath(): String {
        return elbeTixEnv.getImageCutTempFilePath()
    }

    /**
     * The default env returns an empty string, so callers should not assume a usable agent when no
     * env is set.
     */
    fun getUserAgent(): String {
        return elbeTixEnv.getUserAgent()
    }

    /**
     * The fallback lets callers always get a Class. Callers can compare against Any::class.java to
     * detect that no provider is set.
     */
    fun getElbeTixEntryClass(type: Int): Class<out Any> {
        return elbeTixEntry?.getElbeTixEntryClass(type) ?: Any::class.java
    }

    fun getWebEngineClass(type: Int): Class<out Any> {
        return elbeTixEntry?.getWebEngineClass(type) ?: Any::class.java
    }

    /**
     * The default env returns defaultValue unchanged. For example, getWnsConfig("a", "b", "x")
     * gives "x".
     */
    fun getWnsConfig(
        mainKey: String,
        key: String,
        defaultValue: String
    ): String {
        return elbeTixEnv.getWnsConfig(mainKey, key, defaultValue)
    }

    fun isDebug(): Boolean {
        return elbeTixEnv.isDebug()
    }

    /**
     * The default env answers true, so this is true unless an override says otherwise.
     */
    fun isUseX5(): Boolean {
        return elbeTixEnv.isUseX5()
    }

    fun reportData(key: String, data: HashMap<String, String>) {
        elbeTixEnv.reportData(key, data)
    }

    fun getLoadingView(): ILoadingView {
       return elbeTixEnv.getLoadingView()
    }

    interface ElbeTixEnv {
        fun checkPermission(
            fragment: Fragment,
            activity: Activity,
            permission: String?,
            action: (result: Boolean) -> Unit
        ): Boolean

        fun getGlobalProxy(): List<ActivityLifecycleListener>?
        fun isUseX5(): Boolean

        fun isDebug(): Boolean

        fun getCookieDataList(): List<WebCookieData>

        fun getUserAgent(): String

        fun getImageCutTempFilePath(): String

        fun getWnsConfig(
            mainKey: String,
            key: String,
            defaultValue: String
        ): String

        fun reportData(key: String, data: HashMap<String, String>)

        fun getLoadingView(): ILoadingView
    }

    /**
     * The defaults used before a host calls setElbeTixEnv. No method here reads its arguments
     * except getWnsConfig.
     */
    class DefaultElbeTixEnv : ElbeTixEnv {
        override fun getGlobalProxy(): List<ActivityLifecycleListener>? {
            return null
        }

        override fun checkPermission(
            fragment: Fragment,
            activity: Activity,
            permission: String?,
            action: (result: Boolean) -> Unit
        ): Boolean {
            return false
        }

        override fun isUseX5(): Boolean {
            return true
        }

        override fun isDebug(): Boolean {
            return false
        }

        override fun getCookieDataList(): List<WebCookieData> {
            // Returns a fresh empty list on each call.
            return ArrayList()
        }

        override fun getUserAgent(): String {
            return ""
        }

        override fun getImageCutTempFilePath(): String {
           return ""
        }

        override fun getWnsConfig(mainKey: String, key: String, defaultValue: String): String {
            return defaultValue
        }

        /**
         * Report data is dropped when no override is set.
         */
        override fun reportData(key: String, data: HashMap<String, String>) {
        }

        override fun getLoadingView(): ILoadingView {
            // Each call builds a new loading view, so callers do not share one instance.
            return DefaultLoadingView()
        }
    }

}
