package com.norratra.ad.splash.cache

import android.webkit.ValueCallback
import com.norratra.ad.common.log.Logger

/**
 * The answer of a retry sweep's material downloads: nobody waits for it, so it is only logged.
 */
class RetryDownloadCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
        Logger.debug("SplashMaterialManager", "retry download result: $value")
    }

    companion object {
        @JvmField
        val INSTANCE = RetryDownloadCallback()
    }
}
