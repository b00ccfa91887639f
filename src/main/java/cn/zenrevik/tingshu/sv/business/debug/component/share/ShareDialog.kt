/*
 * Subclass of the social SDK share dialog that only changes its layouts: the content layout and
 * the per-item layout come from the debug module's resources, and the constructor arguments pass
 * straight to the parent.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.share

import android.content.Context

import com.lordaren.modular.component.socialsdkcore.model.ShareObj

import sharestate.ShareStateListener
import ui.resources.LayoutIds

class ShareDialog(context: Context, private val shareObj: ShareObj, private val listener: ShareStateListener?) :
    com.lordaren.modular.component.socialsdkcore.share.ShareDialog(context, shareObj, listener) {
    override fun getContentLayoutResId(): Int = LayoutIds.demo_share_layout

    override fun getShareItemLayoutResId(): Int {
        return LayoutIds.demo_share_item_layout
    }
}
