/*
 * RecyclerView adapter that binds each ShareItem's resId to the item_icon view and its title to
 * the item_text view of the given row layout; a null item leaves its row unbound.
 */
package com.lordaren.modular.component.socialsdkcore.share

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import shareres.ShareIdRes

class ShareAdapter(
    @LayoutRes private val layoutResId: Int,
    sharePlatforms: MutableList<ShareItem>
) : BaseQuickAdapter<ShareItem, BaseViewHolder>(layoutResId, sharePlatforms) {
    override fun convert(helper: BaseViewHolder, item: ShareItem?) {
        if (item != null) {
            helper.setImageResource(ShareIdRes.item_icon, item.resId)
            helper.setText(ShareIdRes.item_text, item.title)
        }
    }
}
