/*
 * Reports a splash preload's success, or its failure as an AdError.
 */
package com.norratra.ad.external.splash

import com.norratra.ad.operation.external.AdError

interface SplashAdPreloadListener {
    fun onLoadSuccess()
    fun onLoadError(error: AdError)
}
