/*
 * Sets the player's texture view to GONE when it is still referenced, and logs the caller's tag.
 */
package cn.zenrevik.tingshu.sv.component.player

import android.view.View
import com.tencent.component.utils.LogUtil

internal fun hideTexture(player: SvMediaPlayer, tag: String) {
    player.textureViewRef?.get()?.visibility = View.GONE
    LogUtil.g("SvMediaPlayer", "[$tag] texture Visible is false")
}
