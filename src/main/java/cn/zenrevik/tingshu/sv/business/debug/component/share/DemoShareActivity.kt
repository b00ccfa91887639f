/*
 * Debug screen that sets its own layout and, as soon as it is created, opens the module's
 * ShareDialog with a fixed web share object. It also acts as a share state listener and turns
 * state codes into toasts: 2 shows success, 3 failure and 4 cancel, and each of them closes the
 * screen.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.share

import android.content.Context
import android.os.Bundle

import com.lordaren.modular.common.base.util.ToastUtil
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.socialsdkcore.model.ShareObj
import com.alibaba.android.arouter.facade.annotation.Route

import sharestate.ShareStateListener
import social.ShareResult
import ui.resources.LayoutIds

/**
 * 分享demo activity
 */
@Route(path = DemoShareActivity.PATH)
class DemoShareActivity : BaseActivity(), ShareStateListener {

    companion object {
        const val PATH = "/business_debug/share"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.demo_share_layout)
        // A new dialog is built on every onCreate, so recreating the activity shows it again.
        ShareDialog(this, buildShareObj(), null).show()
    }

    override fun onState(context: Context?, state: ShareResult?) {
        // A null result or any code other than 2, 3 or 4 falls through with no toast, and the
        // activity stays open.
        when (state?.state) {
            2 -> {
                ToastUtil.show("分享成功")
                finish()
            }

            3 -> {
                ToastUtil.show("分享失败")
                finish()
            }

            4 -> {
                ToastUtil.show("分享取消")
                finish()
            }
        }
    }


    /**
     * Builds a web share with a fixed demo title, text, image URL and page link.
     */
    fun buildShareObj(): ShareObj {
        return ShareObj.buildWebObj(
            "测试分享标题",
            "测试分享内容",
            "http://static.runoob.com/images/demo/demo2.jpg",
            "http://www.baidu.com"
        )
    }
}
