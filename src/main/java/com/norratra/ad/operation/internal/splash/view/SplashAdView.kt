/*
 * Hosts a splash ad in a full-screen ConstraintLayout and relays the view's window callbacks to
 * the supplied IAdLifeCycle. Attaching calls onAttached, detaching calls onDestroy, focus changes
 * pass straight through, and a VISIBLE or GONE window visibility calls onResume or onPause. A
 * SplashImageView filling the layout is added unless skipping is requested.
 */
package com.norratra.ad.operation.internal.splash.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.log.Logger2
import com.norratra.ad.core.model.AdData
import com.norratra.ad.core.lifecycle.api.base.IAdLifeCycle

@Suppress("unused")
class SplashAdView(
    context: Context,
    private val lifeCycle: IAdLifeCycle,
    posId: String,
    realData: AdData? = null,
    skipSplashFeature: Boolean? = false,
) : ConstraintLayout(context) {

    private var imgView: SplashImageView? = null

    init {
        isFocusable = true
        // Only an explicit false adds the image view. Both null and true skip it and leave imgView
        // null.
        if (skipSplashFeature == false) {
            imgView = SplashImageView(context)
            imgView?.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(imgView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger2.debug(TAG, "onAttachedToWindow")
        lifeCycle.onAttached()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.debug(TAG, "onDetachedFromWindow")
        lifeCycle.onDestroy()

    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        lifeCycle.onWindowFocusChanged(hasWindowFocus)

    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        Logger2.debug(TAG, "onWindowVisibilityChanged $visibility")
        // INVISIBLE matches neither branch, so it triggers no lifecycle call.
        when (visibility) {
            View.VISIBLE -> lifeCycle.onResume()
            View.GONE -> lifeCycle.onPause()
        }
    }

    companion object {
        const val TAG = "SplashAdView"
    }
}
