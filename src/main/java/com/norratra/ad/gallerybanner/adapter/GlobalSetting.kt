package com.norratra.ad.gallerybanner.adapter

import android.view.View
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerCustomView

/**
 * One gallery banner's view setting: its custom view (sizes, over-scroll item) and the params its
 * adapter fills (the over-scroll item view it made last).
 */
class GlobalSetting(val customView: GalleryBannerCustomView) {
    val params = Params()

    class Params {
        var overScrollItemView: View? = null
    }
}

/** dp to pixels by the screen's density, unrounded (sizes and corner radii). */
object DensityUtils {
    fun dp2px(dp: Float): Float = dp * android.content.res.Resources.getSystem().displayMetrics.density
}
