package com.norratra.ad.integration.nativead

import android.view.View

/**
 * The widget of an interactive native ad (shake, slide, ...) that the host places: the host adds
 * its view with its margins, starts, pauses and resumes it, and hands it views it needs (for a
 * shake, the view its animation ends on).
 */
interface NativeAdInteractiveWidget {
    fun getView(): View?

    /** Left, top, right and bottom margin of the view, in pixels. */
    val margin: IntArray

    fun start()

    fun pause()

    fun resume()

    fun updateParams(params: Map<String, Any>)
}
