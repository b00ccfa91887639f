package framework

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.service.framework.IFrameworkService

/**
 * The framework service that the router serves under "/framework/service"; it holds no state and
 * needs no set-up.
 */
@Route(path = "/framework/service")
class FrameworkService : IFrameworkService {
    override fun init(context: Context?) {}
}
