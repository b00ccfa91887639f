/*
 * Declares the policy and about-page contract that other modules reach through the router. Callers
 * get the implementation from getAboutService rather than building one.
 */
package cn.zenrevik.tingshu.sv.component.service.about

import com.alibaba.android.arouter.facade.template.IProvider

import router.Router

interface AboutService : IProvider{

    companion object{

        /**
         * Each call does a new router lookup. The cast throws if the path yields nothing or a type
         * other than AboutService.
         */
        fun getAboutService(): AboutService {
            return Router.getInstance().build("/business_system_settings/policy_service").navigation() as AboutService
        }
    }

    fun isPolicyEnabled() : Boolean

    fun refreshPolicy()


    fun isPolicyUpdated() : Boolean

    fun reportPolicyTimes(map: Map<Int, Long>)
    fun isPrivacyAccepted() : Boolean

    fun isPolicyShown() : Boolean

    fun isAboutVisible() : Boolean

    fun openAboutPage()



    fun clearPolicyState()


    fun showPolicy()

}
