/*
 * Copies the "fromPage" string extra onto LoginActivity.fromPage, but only when the key is present
 * and its value is non-null; otherwise the field keeps its default.
 */
package cn.zenrevik.tingshu.sv.business.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import router.Router

// Fills the @Autowired fields of LoginActivity from its intent extras
class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = Router.getInstance().navigation(SerializationService::class.java)
        val targetContainer = target as? LoginActivity
        targetContainer?.let {
            // If there is no intent or no extras, the method returns early and the field is left
            // unchanged.
            val extras = it.intent?.extras ?: return
            if (extras.containsKey("fromPage")) {
                val result = extras.getString("fromPage")
                result?.let { c -> it.fromPage = c }
            }
        } ?: run {
            throw IllegalStateException("The target that needs to be injected must be LoginActivity, please check your code!")
        }
    }
}
