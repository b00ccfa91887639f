package com.norratra.ad.loading

import android.view.View

/**
 * The host's own loading animation for an ad (a view that shows a 0..100 load progress).
 */
interface LoadingIndicator {
    fun getView(): View

    fun show()

    fun hide()

    fun isShowing(): Boolean

    fun setProgress(progress: Int)
}
