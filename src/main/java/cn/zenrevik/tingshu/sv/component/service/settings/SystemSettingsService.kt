package cn.zenrevik.tingshu.sv.component.service.settings

import com.alibaba.android.arouter.facade.template.IProvider
import router.Router

interface SystemSettingsService : IProvider {
    companion object {
        // Resolves the implementation registered under this route path
        fun get() =
            Router.getInstance().build("/business_system_settings/settings/service").navigation() as SystemSettingsService
    }

    /** Personalised ads switch. */
    val isEnabled: Boolean
    fun setPersonaliseAdChecked(checked: Boolean)
    /** Personalised content (recommendation) switch; [forceRefresh] also fetches it from the server. */
    fun getPersonaliseContentChecked(forceRefresh: Boolean = false): Boolean
    /**
     * Suspending, so it must be called from a coroutine; true when the server took the change.
     */
    suspend fun setPersonaliseContentChecked(checked: Boolean): Boolean
    /** Ad interest label. */
    val preference: String
    fun setPreference(interest: String)
}
