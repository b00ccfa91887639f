package com.norratra.ad.sdk.splash.preload

import android.content.Context
import com.norratra.ad.operation.external.AdLoaderParams

/** What a splash preload asks for: the SDK's context, the medium and position, the load's params. */
class SplashAdPreloaderCore(
    val context: Context, val appId: String, val posId: String, val loadAdParams: AdLoaderParams
)
