package com.norratra.ad.env.kv

import android.content.Context
import android.content.SharedPreferences
import com.norratra.ad.init.TmeAdsCore

/**
 * Opens the SDK's key-value files by name: through the host's factory when it gave one
 * (InitParams.kvProxy), else as the app's own SharedPreferences.
 */
object KvStorageFactory {

    @JvmStatic
    fun getSharedPreferences(name: String): SharedPreferences {
        return TmeAdsCore.getKvFactoryProxy()?.getSharedPreferences(name)
            ?: TmeAdsCore.context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
