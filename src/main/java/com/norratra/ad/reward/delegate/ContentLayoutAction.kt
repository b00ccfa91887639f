/*
 * Puts a view into the endcard container's content layout, filling it in both directions.
 */
package com.norratra.ad.reward.delegate

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.util.DisplayUtils
import com.norratra.ad.common.util.view.ViewUtils

class ContentLayoutAction(private val view: View, private val container: EndcardContainer) : () -> Unit {

    override fun invoke() {
        // Outside full-screen mode the content layout is pushed below the status bar; assigning
        // the params back makes the layout take up the new margin.
        if (!container.mode.isFullScreen) {
            (container.contentLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DisplayUtils.getStatusBarHeight(container.rewardLogic.activity)
            container.contentLayout?.layoutParams = (container.contentLayout?.layoutParams as? ConstraintLayout.LayoutParams)
        }
        // The view is detached from any current parent first, since addView rejects a view that
        // already has one; nothing is added until the container is ready or attached.
        if (container.isReady || container.isAttached) {
            ViewUtils.removeFromParent(view)
            container.contentLayout?.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
