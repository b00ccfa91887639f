/*
 * Adds a manager's splash view to its container and starts it. It is a Runnable, so the caller can
 * post it. The layout params are built first, then the view is added with them, then start runs;
 * the view's subtype sets the height and whether a bottom margin applies.
 */
package com.norratra.ad.splash.view

import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.operation.splash.view.manager.style.FixedWidthSplashView
import com.norratra.ad.operation.splash.view.manager.style.NoBottomBarSplashView

class SplashViewAttachTask(private val manager: SplashViewManager) : Runnable {
    override fun run() {
        // Width always wraps. Height is fixed at 600 dp only for FixedWidthSplashView and wraps
        // for every other type, null included.
        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            when (manager.splashView) {
                is FixedWidthSplashView -> DisplayUtils2.dipToPx(manager.context, 600f)
                else -> ConstraintLayout.LayoutParams.WRAP_CONTENT
            }
        )
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        // Every type except NoBottomBarSplashView, null included, sits 80 dp above the parent's
        // bottom edge.
        if (manager.splashView !is NoBottomBarSplashView) {
            lp.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80f, manager.context.applicationContext.resources.displayMetrics
            ).toInt()
        }
        manager.splashView?.getView()?.let { manager.container.addView(it, lp) }
        manager.splashView?.start()
    }
}
