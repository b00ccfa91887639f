/*
 * Contract for starting a splash preload and attaching a listener.
 */
package com.norratra.ad.integration.splash.controller

import com.norratra.ad.init.AdListener

interface SplashPreloadController {

    fun execute()

    fun setAdListener(adListener: AdListener)

}
