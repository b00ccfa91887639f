package com.norratra.ad.operation.splash.view.manager.style

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * A native splash's view in one of its styles (FixedWidthSplashView, NoBottomBarSplashView), which
 * SplashViewAttachTask lays out in the splash's container by its style and then starts: the view
 * shows from its start on.
 */
abstract class SplashStyleView(val context: Context) {

    private val rootView: FrameLayout = FrameLayout(context).apply { visibility = View.INVISIBLE }

    fun getView(): View = rootView

    fun start() {
        rootView.visibility = View.VISIBLE
    }
}
