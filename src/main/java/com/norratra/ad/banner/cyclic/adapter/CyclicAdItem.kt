package com.norratra.ad.banner.cyclic.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * One ad of a cyclic banner and its page, as [CyclicAdapter] builds it: the cover image view and
 * its loaded bitmap, whether its video plays muted (at first it does), the page, whether its video
 * has started, and the page's title, tag, close and media views.
 */
class CyclicAdItem(
    val asset: TMENativeAdAsset,
    var adImage: View?,
    var bitmap: Bitmap?,
    var muted: Boolean,
    var pageView: ViewGroup?,
    var videoStarted: Boolean,
    var titleView: TextView?,
    var tagView: TextView?,
    var closeView: View?,
    var mediaContainer: ViewGroup?
)
