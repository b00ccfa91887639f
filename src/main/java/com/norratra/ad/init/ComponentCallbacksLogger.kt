/*
 * As a ComponentCallbacks2, it only logs system callbacks. Configuration changes and low memory go
 * under CoreAds, and every trim-memory call is logged as a warning whatever its level.
 */
package com.norratra.ad.init

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.norratra.ad.log.Logger2

class ComponentCallbacksLogger : ComponentCallbacks2 {
    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger2.info("CoreAds", "registerComponentCallbacks, onConfigurationChanged")
    }

    override fun onLowMemory() {
        Logger2.info("CoreAds", "registerComponentCallbacks, onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        Logger2.warn("CoreLogger", "[System]ApplicationDidReceiveMemoryWarning")
    }
}
