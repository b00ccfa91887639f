/*
 * Key-value store under its own name, reached through one lazily created shared instance.
 */
package com.norratra.ad.config2

import com.norratra.ad.common.storage.KeyValueStore

class PosConfigNewStore : KeyValueStore("tme_ad_pos_config_new") {

    companion object {
        val INSTANCE by lazy { PosConfigNewStore() }
    }
}
