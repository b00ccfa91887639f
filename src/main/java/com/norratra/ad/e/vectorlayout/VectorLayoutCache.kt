package com.norratra.ad.e.vectorlayout

import com.norratra.ad.common.storage.KeyValueStore

/**
 * Key-value store "tme_ad_vl_cache" holding each posId's cached card id.
 */
internal class VectorLayoutCache : KeyValueStore("tme_ad_vl_cache")
