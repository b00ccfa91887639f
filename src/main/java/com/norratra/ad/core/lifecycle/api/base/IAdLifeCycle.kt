package com.norratra.ad.core.lifecycle.api.base

/**
 * The lifecycle of an ad's view as `operation.internal.splash.view.SplashAdView` hands it on:
 * attached, shown or hidden with its window, window focus, and destroyed when it leaves the window.
 */
interface IAdLifeCycle {
    fun onAttached()

    fun onResume()

    fun onPause()

    fun onWindowFocusChanged(hasWindowFocus: Boolean)

    fun onDestroy()
}
