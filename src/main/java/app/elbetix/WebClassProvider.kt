/*
 * Implements LibElbeTixEnv.IWebClassProvider by returning WebViewEntry as the entry class and
 * WebViewWrapper as the engine class. engineType is ignored, so every engine type gets the same
 * classes.
 */
package app.elbetix

import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.lib_elbetix_webview.contain.WebViewEntry
import com.lordaren.lib_elbetix_webview.engine.webview.WebViewWrapper

class WebClassProvider : LibElbeTixEnv.IWebClassProvider {
    override fun getElbeTixEntryClass(engineType: Int): Class<out Any> {
        return WebViewEntry::class.java
    }

    override fun getWebEngineClass(engineType: Int): Class<out Any> {
        return WebViewWrapper::class.java
    }

}
