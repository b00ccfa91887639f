package com.norratra.ad.config2

import android.text.TextUtils
import com.norratra.ad.util.FileUtils2

object DefaultPosConfigHolder {

    // Bundled default pos config, "{}" when the asset is missing or empty
    val defaultPosConfig by lazy {
        // Read once on first access; later reads reuse this cached text.
        val config = FileUtils2.loadAssetAsString("tme_ad_pos_config_default.json")
        if (TextUtils.isEmpty(config)) "{}" else config
    }
}
