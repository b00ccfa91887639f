package webview

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.service.webview.IWebViewService

/**
 * The web view service that the router serves under "/webview/service"; it holds no state and
 * needs no set-up.
 */
@Route(path = "/webview/service")
class WebViewServiceImpl : IWebViewService {
    override fun init(context: Context?) {}
}
