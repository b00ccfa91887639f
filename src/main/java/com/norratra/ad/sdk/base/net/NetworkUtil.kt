package com.norratra.ad.sdk.base.net

import android.content.Context
import com.norratra.ad.init.TmeAdsCore

class NetworkUtil private constructor() {

    /** The SDK's environment: its name and its id (1 release, 2 test), which a stored config keeps. */
    fun loadEnvInfo(context: Context?): Pair<String, Int> =
        TmeAdsCore.environment.let { it.name to it.ordinal + 1 }

    companion object {
        val instance by lazy { NetworkUtil() }
    }
}
