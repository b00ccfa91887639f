package com.norratra.ad.sdk.common.manager

import android.content.Context
import com.norratra.ad.external.proxy.ILogProxy
import com.norratra.ad.external.proxy.IWebPageProxy

/** The TME splash SDK's state: set by TMEADManager.init (0 not started, 1 starting, 2 done). */
class AdSdkManager private constructor() {
    @Volatile
    var initState = 0
    var appId = ""
    var mAppContext: Context? = null
    var debugMode = 0
    var traceId = ""
    var logProxy: ILogProxy? = null
    var webPageProxy: IWebPageProxy? = null

    fun isInited() = initState == 2

    companion object {
        val instance by lazy { AdSdkManager() }
    }
}
