/*
 * Immutable description of one share option: a label, an icon drawable, and the numeric
 * shareTarget that ShareDialog.doShare passes to ShareManager. The companion holds one shared
 * instance per default option, and the factory functions return those same instances rather than
 * new ones.
 */
package com.lordaren.modular.component.socialsdkcore.share

import androidx.annotation.DrawableRes
import shareres.ShareDrawableRes

data class ShareItem(
    val title: String,
    @DrawableRes val resId: Int,
    val shareTarget: Int
) {

    companion object {
        val WEIXIN = ShareItem("微信", ShareDrawableRes.share_ic_weixin, 302)
        val FRIENDS_CIRCLE = ShareItem("朋友圈", ShareDrawableRes.share_ic_pengyouquan, 303)
        val QQ = ShareItem("QQ好友", ShareDrawableRes.share_ic_qq, 300)
        val QQ_ZONE = ShareItem("QQ空间", ShareDrawableRes.share_ic_qqkongjian, 301)
        val WEIBO = ShareItem("微博", ShareDrawableRes.share_ic_weibo, 305)
        val COPY_LINK = ShareItem("复制链接", ShareDrawableRes.sahre_ic_lianjie, 309)

        fun weixin(): ShareItem {
            return WEIXIN
        }

        fun qq(): ShareItem {
            return QQ
        }

        fun friendsCircle(): ShareItem {
            return FRIENDS_CIRCLE
        }

        fun qqZone(): ShareItem {
            return QQ_ZONE
        }

        fun weibo(): ShareItem {
            return WEIBO
        }

        fun copyLink(): ShareItem {
            return COPY_LINK
        }
    }
}
