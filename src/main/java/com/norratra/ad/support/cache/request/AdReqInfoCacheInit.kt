package com.norratra.ad.support.cache.request

import com.norratra.ad.env.kv.KvStorageFactory

/**
 * Opens the SDK's ad cache file at init, on a worker, so the first ad request does not wait for
 * the disk.
 */
object AdReqInfoCacheInit : () -> Unit {
    override fun invoke() {
        KvStorageFactory.getSharedPreferences("tme_ad_cache").all
    }
}
