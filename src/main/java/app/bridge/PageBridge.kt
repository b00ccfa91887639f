/*
 * Module that handles openPage and closePage calls by forwarding them to the registry's router
 * adapter with the host context, and passes every other method to the base module. openPage reads
 * pageName, pageData and hotReloadIp from the params JSON and gives up when pageName is empty.
 */
package app.bridge

import bridge.BaseModule
import com.tencent.kuikly.core.render.android.css.ktx.e0
import registry.KuiklyRegistry
import org.json.JSONObject

class PageBridge : BaseModule() {
    override fun call(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        // Both handled methods ignore the callback and return Unit.
        return if (method == OPEN_PAGE) {
            openPage(params)
        } else if (method == CLOSE_PAGE) {
            closePage()
        } else {
            super.call(method, params, callback)
        }
    }

    fun closePage() {
        // Without a host context or router adapter nothing happens.
        val context = hostContext() ?: return
        KuiklyRegistry.routerAdapter()?.closePage(context)
    }

    fun openPage(params: String?) {
        val context = hostContext() ?: return
        val json = params.e0()
        val pageName = json.optString("pageName")
        if (pageName.isEmpty()) {
            return
        }
        // A missing pageData is sent as an empty object.
        val pageData = json.optJSONObject("pageData") ?: JSONObject()
        val hotReloadIp = json.optString("hotReloadIp")
        KuiklyRegistry.routerAdapter()?.openPage(context, pageName, pageData, hotReloadIp)
    }

    companion object {
        const val OPEN_PAGE = "openPage"
        const val CLOSE_PAGE = "closePage"
    }
}
