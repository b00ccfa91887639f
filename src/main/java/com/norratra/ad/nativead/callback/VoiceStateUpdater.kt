/*
 * Function object that applies a stored voice state to the asset's voice icon when invoked.
 */
package com.norratra.ad.nativead.callback

import android.widget.ImageView
import tme.ad.resources.AdViewIds

class VoiceStateUpdater(
    val holder: NativeAdAsset,
    val voiceOn: Boolean
) : () -> Unit {

    override fun invoke() {
        holder.voiceIconView?.setTag(AdViewIds.tag_tme_ad_native_voice, voiceOn)
        // When voiceOn is true, the mute resource is shown.
        holder.voiceIconView?.setImageResource(
            if (voiceOn) holder.voiceIconMuteResId else holder.voiceIconResId
        )
    }
}
