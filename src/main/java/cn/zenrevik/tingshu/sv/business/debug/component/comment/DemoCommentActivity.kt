/*
 * Shows a debug screen with a comment text field and an emoji view. onCreate inflates the layout,
 * sets it as content, then links the emoji view to the text field. When the SwordSwitches bit is
 * set and SwordProxy reports the call as supported, it returns before any of this setup.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.comment

import android.os.Bundle

import cn.zenrevik.tingshu.sv.business.debug.databinding.DemoCommentLayoutBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.component.framework.ui.BaseActivity

@Route(path = DemoCommentActivity.PATH)
class DemoCommentActivity : BaseActivity() {
    companion object {
        const val PATH = "/business_debug/comment"
    }

    private lateinit var binding: DemoCommentLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[131].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 1052).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)

        binding = DemoCommentLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This runs after inflate, so both views already exist in the binding.
        binding.emoView.bindEditText(binding.commentEditText)
    }
}
