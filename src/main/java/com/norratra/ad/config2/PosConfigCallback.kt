/*
 * Handles fetched pos config text for PosConfigManagerNew. A non-empty string stamps
 * lastUpdateTime in seconds, is parsed, and then every registered update callback receives true.
 * An empty string only logs and reports a config failure.
 */
package com.norratra.ad.config2

import android.webkit.ValueCallback
import com.norratra.ad.log.AdLoggers
import com.norratra.ad.log.Logger2

class PosConfigCallback<T>(val posConfigManagerNew: PosConfigManagerNew) : ValueCallback<T> {

    override fun onReceiveValue(value: T) {
        // The value must be a String; any other type throws ClassCastException here.
        val configJson = value as String
        if (configJson.length > 0) {
            val manager = posConfigManagerNew
            if (configJson.length == 0) {
                Logger2.error("PosConfigManagerNew", "pos config 是空的.")
            } else {
                manager.store.putLong("lastUpdateTime", System.currentTimeMillis() / 1000)
                manager.parsePosConfig(configJson)
            }
            val it = posConfigManagerNew.updateCallbacks.iterator()
            while (it.hasNext()) {
                it.next().onReceiveValue(true)
            }
            Logger2.info("CoreLogger", "[Common]ConfigIdentifier-Ad-Complete-Success")
        } else {
            Logger2.error("PosConfigManagerNew", "[triggerUpdatePosConfig],onFailure")
            AdLoggers.logConfigFailure()
        }
    }
}
