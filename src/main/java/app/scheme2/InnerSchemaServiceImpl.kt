/*
 * Routed service that, when a schema is opened, passes the activity and intent to
 * SchemeHandlerManager to attach any queued scheme source; init does nothing.
 */
package app.scheme2

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.framework.provider.IInnerSchemaService

@Route(path = "/innerSchema/service")
class InnerSchemaServiceImpl : IInnerSchemaService {

    override fun init(context: Context?) {}

    override fun openSchema(activity: Activity, intent: Intent?) {
        SchemeHandlerManager.appendSchemeArguments(activity, intent)
    }

    companion object
}
