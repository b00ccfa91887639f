package cn.zenrevik.tingshu.sv.component.service.settings

import com.alibaba.android.arouter.facade.template.IProvider
import router.Router

interface SystemSettingsService : IProvider {
    companion object {
        // Resolves the implementation registered under this route path
        fun get() =
            Router.getInstance().build("/business_system_settings/settings/service").navigation() as SystemSettingsService
    }

    fun isEnabled(): Boolean
    fun getPersonaliseContentChecked(defaultValue: Boolean = false): Boolean
    fun setPersonaliseContentChecked(value: Boolean)
    fun getPreference(): String
    fun setPreference(value: String)
    /**
     * Suspending, so it must be called from a coroutine; a null result is a third outcome besides
     * true and false.
     */
    suspend fun queryPersonaliseContent(checked: Boolean): Boolean?
}
