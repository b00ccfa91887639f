/*
 * Implements ARouter's ISyringe for HalfEvvivoFragment. Router's inject calls it, and it copies
 * the "jumpUrl" string from the fragment arguments into evvivoUrl. It also looks up a
 * SerializationService from Router on each call.
 */
package cn.zenrevik.tingshu.sv.business.evvivo

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import router.Router

class `HalfEvvivoFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = Router.getInstance().navigation(SerializationService::class.java)
        // A null target or one of any other type throws, so a wrong target fails loudly instead of
        // being ignored.
        val substitute = target as? HalfEvvivoFragment
            ?: throw IllegalStateException("The target that needs to be injected must be HalfEvvivoFragment, please check your code!")

        //field evvivoUrl
        substitute.arguments?.let {
            // A missing key or a null value leaves evvivoUrl unassigned.
            if (it.containsKey("jumpUrl")) {
                val f = it.getString("jumpUrl")
                if (f != null) {
                    substitute.evvivoUrl = f
                }
            }
        }
    }
}
