/*
 * Exposes app-wide facts such as package, device, channel, version and process, along with
 * navigation and exit actions. The implementation comes from the "/app/component_service" route.
 */
package cn.zenrevik.tingshu.sv.component.service.app

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

import router.Router

import kotlinx.coroutines.CoroutineScope

interface AppService : IProvider {

    companion object {
        val appService: AppService
            get() = Router.getInstance().build("/app/component_service").navigation() as AppService

        @JvmStatic
        fun get(): AppService = appService
    }

    fun getPackageName(): String

    fun getDeviceId(): String
    fun getChannelName(): String
    fun isDebugMode(): Boolean
    fun getVersionName(): String
    fun getProcessName(): String
    /**
     * With no arguments, context is null and url is "LAUNCH".
     */
    fun jumpToMainPage(context: Context? = null, url: String = "LAUNCH")
    fun exitApp()
    fun getAppID(): Int
    fun setAppMode(mode: Int)
    /** The app's coroutine scope: work that lives as long as the process. */
    fun getUserInfo(): CoroutineScope
}
