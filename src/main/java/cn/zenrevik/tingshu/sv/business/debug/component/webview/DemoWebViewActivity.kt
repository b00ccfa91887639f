/*
 * Debug screen that opens web pages through the router. The URL field is prefilled from
 * WebviewDebugSharePreferencesManager.webviewModuleInfo, and the first button writes the typed URL
 * back there before opening it, so the field shows the last URL tried. The other two buttons open
 * fixed URLs. All three build the same "/webview/openPage" request with the same extras and differ
 * only in the URL.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.webview

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.webview.config.WebviewDebugSharePreferencesManager
import kk.design.compose.KKTitleBar
import router.Router
import ui.resources.LayoutIds
import ui.resources.ViewIds

/**
 * Registered with ARouter under PATH, the companion constant, so callers can build this route
 * without repeating the string.
 */
@Route(path = DemoWebViewActivity.PATH)
class DemoWebViewActivity : BaseActivity() {

    companion object {
        const val PATH = "/business_debug/webview"

        const val TAG = "DemoWebViewActivity"
    }

    var urlEditText: EditText? = null
    var titleBar: KKTitleBar? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.demo_webview_layout)

        titleBar = findViewById(ViewIds.debug_title_bar)
        urlEditText = findViewById(ViewIds.url)

        titleBar?.setImmerseStatusBar(false)

        urlEditText?.setText(WebviewDebugSharePreferencesManager.webviewModuleInfo)

        findViewById<View>(ViewIds.jump_btn).setOnClickListener {
            val url = urlEditText?.text.toString().trim { it <= ' ' }
            WebviewDebugSharePreferencesManager.webviewModuleInfo = url
            // The last extra carries the click moment as elapsedRealtime, which counts from boot
            // and does not move when the wall clock changes.
            Router.getInstance().build("/webview/openPage")
                .withString("target_fragment", "/webview/openFragmentPage")
                .withString("JUMP_BUNDLE_TAG_URL", url)
                .withBoolean("tag_use_x5", true)
                .withLong("web_view_opt_click_time", SystemClock.elapsedRealtime())
                .navigation()
        }

        findViewById<View>(ViewIds.jump_bridge_btn).setOnClickListener {
            Router.getInstance().build("/webview/openPage")
                .withString("target_fragment", "/webview/openFragmentPage")
                .withString(
                    "JUMP_BUNDLE_TAG_URL",
                    "https://bridge-demo.example/minigame/api/index.html?_tde_id=12309"
                )
                .withBoolean("tag_use_x5", true)
                .withLong("web_view_opt_click_time", SystemClock.elapsedRealtime())
                .navigation()
        }

        findViewById<View>(ViewIds.debug_x5_url).setOnClickListener {
            Router.getInstance().build("/webview/openPage")
                .withString("target_fragment", "/webview/openFragmentPage")
                .withString("JUMP_BUNDLE_TAG_URL", "http://debugtbs.qq.com")
                .withBoolean("tag_use_x5", true)
                .withLong("web_view_opt_click_time", SystemClock.elapsedRealtime())
                .navigation()
        }

        // The title bar's navigation icon only closes this screen; it does not navigate anywhere.
        titleBar?.setNavigationOnClickListener { finish() }
    }

}
