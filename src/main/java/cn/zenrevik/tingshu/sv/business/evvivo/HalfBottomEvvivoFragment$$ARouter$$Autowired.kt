package cn.zenrevik.tingshu.sv.business.evvivo

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import router.Router

class `HalfBottomEvvivoFragment$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = Router.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws instead of being skipped.
        val target = `object` as? HalfBottomEvvivoFragment
            ?: throw IllegalStateException("The target that needs to be injected must be HalfBottomEvvivoFragment, please check your code!")
        val arguments = target.arguments
        // Assigns only when the key exists with a non-null value. Otherwise evvivoUrl keeps its
        // prior state, which on first injection means uninitialized.
        if (arguments?.containsKey("jumpUrl") == true) {
            val jumpUrl = arguments.getString("jumpUrl")
            if (jumpUrl != null) {
                target.evvivoUrl = jumpUrl
            }
        }
    }
}
