/*
 * Debug screen where a typed link is passed to the scheme service when the button is pressed.
 * Links that start with the app's scheme prefix are passed unchanged. Links starting with http are
 * URL-encoded and wrapped as the url parameter of a webview action on that scheme. Any other text
 * is ignored.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.schema

import android.os.Bundle

import cn.zenrevik.tingshu.sv.business.debug.databinding.DemoSchemaActivityBinding
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService

import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.framework.ui.BaseActivity

import java.net.URLEncoder

@Route(path = DemoSchemaActivity.PATH)
class DemoSchemaActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the click listener exists, so handleSchemeClick can read it
     * safely.
     */
    lateinit var binding: DemoSchemaActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DemoSchemaActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.jumpButton.setOnClickListener {
            handleSchemeClick(this)
        }
    }

    companion object {
        const val PATH = "/business_debug/schema"
        private fun handleSchemeClick(activity: DemoSchemaActivity) {
            val jumpUrl = activity.binding.editText.text.toString()
            if (jumpUrl.startsWith("qmdj://link.example")) {
                SchemeService.get().canHandle(jumpUrl)
            } else if (jumpUrl.startsWith("http") || jumpUrl.startsWith("https")) {
                // plain web links are opened through the webview scheme
                SchemeService.get().canHandle("qmdj://link.example?action=webview&url=" + URLEncoder.encode(activity.binding.editText.text.toString()))
            }
        }
    }
}
