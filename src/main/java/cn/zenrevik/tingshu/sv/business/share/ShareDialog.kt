/*
 * Customises the social SDK share dialog with a fixed set of share targets and with the SDK's own
 * layouts for the dialog and its items. The constructor arguments pass unchanged to the base
 * dialog.
 */
package cn.zenrevik.tingshu.sv.business.share

import android.content.Context
import com.lordaren.modular.component.socialsdkcore.R
import com.lordaren.modular.component.socialsdkcore.model.ShareObj
import com.lordaren.modular.component.socialsdkcore.share.ShareItem
import sharestate.ShareStateListener

class ShareDialog(
    context: Context,
    private val shareObj: ShareObj,
    private val listener: ShareStateListener?
) : com.lordaren.modular.component.socialsdkcore.share.ShareDialog(
    context,
    shareObj,
    listener
) {

    /**
     * A new list of four items is built on each call, in this order. Each item has a label, a
     * drawable from the SDK's resources and an integer code.
     */
    override fun getShareItems(): MutableList<ShareItem> {
        return mutableListOf(
            ShareItem("微信",  com.lordaren.modular.component.socialsdkcore.R.drawable.share_ic_wx, 302),
            ShareItem("朋友圈", com.lordaren.modular.component.socialsdkcore.R.drawable.share_ic_wx_zone, 303),
            ShareItem("QQ", com.lordaren.modular.component.socialsdkcore.R.drawable.share_ic_qq, 300),
            ShareItem("复制链接", com.lordaren.modular.component.socialsdkcore.R.drawable.sahre_ic_lianjie, 309)
        )
    }

    /**
     * R here is the social SDK's resource class from the import, not this module's.
     */
    override fun getContentLayoutResId(): Int {
        return R.layout.share_layout
    }

    override fun getShareItemLayoutResId(): Int {
        return R.layout.share_item_layout
    }
}
