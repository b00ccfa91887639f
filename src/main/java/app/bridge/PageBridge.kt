package app.bridge

import module.BaseModule
import com.tencent.kuikly.core.render.android.css.ktx.e0
import core.KuiklyRegistry
import org.json.JSONObject

class PageBridge : BaseModule() {
    override fun call(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        // Both handled methods return Unit and never invoke the callback. Every other method goes
        // to the base class.
        return if (method == OPEN_PAGE) {
            openPage(params)
        } else if (method == CLOSE_PAGE) {
            closePage()
        } else {
            super.call(method, params, callback)
        }
    }

    fun closePage() {
        // Without a current context, both page calls do nothing.
        val context = currentContext() ?: return
        KuiklyRegistry.pageNavigator()?.closePage(context)
    }

    fun openPage(params: String?) {
        val context = currentContext() ?: return
        val json = e0(params)
        val pageName = json.optString("pageName")
        // A missing or empty pageName makes the call a no-op.
        if (pageName.isEmpty()) {
            return
        }
        // Missing pageData becomes an empty object, so the navigator always gets a non-null
        // JSONObject.
        val pageData = json.optJSONObject("pageData") ?: JSONObject()
        val hotReloadIp = json.optString("hotReloadIp")
        KuiklyRegistry.pageNavigator()?.openPage(context, pageName, pageData, hotReloadIp)
    }

    companion object {
        const val OPEN_PAGE = "openPage"
        const val CLOSE_PAGE = "closePage"
    }
}
