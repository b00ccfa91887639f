package com.norratra.ad.nativead.asset

import android.view.View

/**
 * A long click on the asset's media view: handled as a long click on its cover.
 */
class MediaLongClickListener(val asset: BaseMediaNativeAdAsset) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        asset.onCoverLongClicked(v)
        return true
    }
}
