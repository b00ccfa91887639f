package com.norratra.ad.adapter.mad.reward

/**
 * The layout styles of a network entry (AdNetworkEntry.layoutStyle): an in-feed reward ad shows
 * inside the host's feed rather than on its own page.
 */
object ViewAdGroup {
    const val LAYOUT_STYLE_IN_FEED = 1
}
