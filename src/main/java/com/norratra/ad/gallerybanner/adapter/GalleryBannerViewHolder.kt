package com.norratra.ad.gallerybanner.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerChildInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

/** One card of a gallery banner: the card it shows now and that card's index in the banner. */
class GalleryBannerViewHolder(
    itemView: View,
    val config: GalleryBannerWidgetConfig,
    val cardWidthHeightRatio: Float,
    val globalSetting: GlobalSetting
) : RecyclerView.ViewHolder(itemView) {
    val identityHashCode: Int = System.identityHashCode(this)

    var childInfo: GalleryBannerChildInfo? = null
        private set

    var childIndex = RecyclerView.NO_POSITION
        private set

    fun onBindViewHolder(info: GalleryBannerChildInfo, index: Int) {
        childInfo = info
        childIndex = index
    }
}
