/*
 * When invoked, sets the MediaView's visibility from the opacity flag. True makes it INVISIBLE,
 * which keeps its layout space, and false makes it VISIBLE.
 */
package com.norratra.ad.dynamic.vl.widget

import android.view.View
import com.norratra.ad.common.log.Logger
import com.norratra.ad.tmead.nativead.widget.MediaView

class VisibilityUpdate(
    val opacity: Boolean,
    val videoView: TMEVideoView,
    val view: MediaView
): () -> Unit {

    override fun invoke() {
        Logger.debug("TMEVideoView", "opacity: $opacity")
        view.visibility = if (opacity) View.INVISIBLE else View.VISIBLE
    }
}
