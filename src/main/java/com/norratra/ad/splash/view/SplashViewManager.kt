package com.norratra.ad.splash.view

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.operation.splash.view.manager.style.SplashStyleView

/**
 * The native splash's view manager: its splash style's view is shown in the container (laid out by
 * SplashViewAttachTask, run once the container is ready) and it ends the splash on a tap or a successful
 * swipe of its card (SwipeCardGestureListener), telling its callback of each swipe (action 33).
 */
class SplashViewManager(
    val context: Context,
    val container: ViewGroup,
    val splashView: SplashStyleView?,
    val callback: Callback
) {

    interface Callback {
        /** A splash action: its type and its data as JSON. */
        fun onAction(type: Int, json: String)

        /** The splash was ended from its view. */
        fun onFinish()
    }

    /** Takes the splash view off the container and ends the splash. */
    fun finishSplash() {
        splashView?.getView()?.let { ViewUtils.removeFromParent(it) }
        callback.onFinish()
    }
}
