/*
 * Makes the player's texture view visible when it is still referenced, and logs the caller's tag.
 */
package cn.zenrevik.tingshu.sv.component.player

import android.view.View
import com.tencent.component.utils.LogUtil

internal fun showTexture(player: SvMediaPlayer, tag: String) {
    player.textureViewRef?.get()?.visibility = View.VISIBLE
    LogUtil.g("SvMediaPlayer", "[$tag] texture Visible is true")
}
