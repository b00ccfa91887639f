package com.norratra.ad.strategy

import com.norratra.ad.core.KvStorage
import com.norratra.ad.env.kv.KvStorageFactory

/**
 * The key-value file the strategies are cached in.
 */
object StorageProvider {
    fun getStorage(): KvStorage = KvStorageFactory.getSharedPreferences("tme_ad_strategy")
}
