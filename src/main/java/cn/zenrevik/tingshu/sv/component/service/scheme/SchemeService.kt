/*
 * Declares a routed scheme provider. Callers resolve the implementation by route path through
 * get(), then query its support and ready state, check whether it can handle a URI, or open a web
 * page through it.
 */
package cn.zenrevik.tingshu.sv.component.service.scheme

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import router.Router

interface SchemeService : IProvider {
    companion object {
        // Resolves the implementation registered under this route path
        fun get(): SchemeService =
            Router.getInstance().build("/business_scheme/component_service").navigation() as SchemeService
    }

    fun isSupported(): Boolean

    fun isAvailable(): Boolean

    fun getScheme(): String

    fun isReady(): Boolean

    fun canHandle(uri: String): Boolean

    /**
     * requestCode defaults to null, so callers that need no request code can omit it, and context
     * may also be null.
     */
    fun startWeb(context: Activity?, url: String?, requestCode: IntArray? = null)
}
