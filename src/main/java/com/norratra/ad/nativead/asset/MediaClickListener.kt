package com.norratra.ad.nativead.asset

import android.view.View
import com.norratra.ad.common.media.MediaOption

/**
 * A click on the asset's media view (installed when the media option does not limit media
 * clicks): handled as a click on the media area.
 */
class MediaClickListener(val asset: BaseMediaNativeAdAsset, val mediaOption: MediaOption) : View.OnClickListener {

    override fun onClick(v: View) {
        asset.onMediaAreaClicked()
    }
}
