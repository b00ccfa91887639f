/*
 * Hides the referenced texture view, if any, and logs under the player's name either way.
 */
package cn.zenrevik.tingshu.sv.component.player

import android.view.View
import com.tencent.component.utils.LogUtil

/**
 * 隐藏 TextureView。
 */
fun SvMediaPlayer.hideTexture() {
    textureViewRef?.get()?.visibility = View.GONE
    LogUtil.g("SvMediaPlayer", "[${name}] texture Visible is false")
}
