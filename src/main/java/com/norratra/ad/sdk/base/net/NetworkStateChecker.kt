/*
 * A lazily created singleton whose network check ignores the context and defers to NetworkUtils.
 */
package com.norratra.ad.sdk.base.net

import android.content.Context
import com.norratra.ad.util.NetworkUtils

class NetworkStateChecker private constructor() {

    fun isNetworkAvailable(context: Context): Boolean = NetworkUtils.isNetworkAvailable()

    companion object {
        val instance by lazy { NetworkStateChecker() }
    }
}
