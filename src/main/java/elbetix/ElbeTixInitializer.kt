/*
 * Sets up the shared Global2 application state, then installs the optional environment and a web
 * class provider, falling back to WebClassProvider when none is given. Finally it sets the WebView
 * debug flag. In debug mode that flag comes from a stored preference, and otherwise it is off.
 */
package elbetix

import android.app.Application
import app.common.util.SharedPrefsProvider
import app.elbetix.WebClassProvider
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.lib_elbetix_core.debug.ElbeTixDebugActivity
import com.lordaren.lib_elbetix_core.debug.WebViewDebugManager
import global.runtime.Global2

/**
 * 客户端app init 后需要调此类进行初始化
 */
object ElbeTixInitializer {

    /**
     * 默认的initialize，
     * app在application中进行初始化操作
     */
    internal fun init(
        application: Application,
        elbeTixEnv: LibElbeTixEnv.ElbeTixEnv?,
        webClassProvider: LibElbeTixEnv.IWebClassProvider?,
    ) {
        Global2.setApplication(application)
        Global2.init(application)

        // 设置参数
        elbeTixEnv?.let {
            LibElbeTixEnv.setElbeTixEnv(it)
        }

        webClassProvider?.let {
            LibElbeTixEnv.setWebClassProvider(it)
        } ?: run {
            LibElbeTixEnv.setWebClassProvider(WebClassProvider())
        }

        // The stored string defaults to "true". If preferences are null, parseBoolean(null) yields
        // false.
        if (LibElbeTixEnv.isDebug()) {
            WebViewDebugManager.setIsDebug(
                java.lang.Boolean.parseBoolean(
                    SharedPrefsProvider.getPreferences(Global2.getContext())?.getString(ElbeTixDebugActivity.IS_DEBUG, "true")
                )
            )
        } else {
            // isDebug() is false here, so release builds always disable WebView debugging.
            WebViewDebugManager.setIsDebug(LibElbeTixEnv.isDebug())
        }
    }
}
