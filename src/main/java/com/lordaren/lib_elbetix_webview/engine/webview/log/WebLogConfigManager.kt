/*
 * Reads a config string through LibElbeTixEnv once, when the lazy singleton is built, and parses
 * it with Gson. The getters then hand out the webview or evvivo section, with defaults for
 * anything missing.
 */
package com.lordaren.lib_elbetix_webview.engine.webview.log

import app.common.util.WebLogger
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.google.gson.Gson

class WebLogConfigManager {

    companion object {

        const val TAG = "WebLogConfigManager"

        val instance by lazy { WebLogConfigManager() }
    }

    private var mConfig: WebLogConfig? = null

    /**
     * The config is read only here, so later changes to the source are not seen by this instance.
     */
    init {
        getLatestConfig()
    }

    private fun getLatestConfig() {
        val configString = LibElbeTixEnv.getWnsConfig("LocalServerConfig", "TMEWebLogMap", "")
        try {
            // An empty string makes Gson return null without throwing, which leaves mConfig null
            // for the getters to cover.
            mConfig = Gson().fromJson(configString, WebLogConfig::class.java)
        } catch (e: Exception) {
            WebLogger.error(TAG, "get web log config error:" + e)
            if(mConfig==null){
                mConfig = WebLogConfig.createDefault()
            }
        }
    }

    fun getH5LogConfig(): WebLogConfig.LogConfig {
        // A null config or missing section yields fresh defaults: logging on, empty blacklist,
        // limit 100.
        return (mConfig?.h5Config ?: WebLogConfig.LogConfig())
    }

    fun getEvvivoLogConfig(): WebLogConfig.LogConfig {
        return (mConfig?.evvivoConfig ?: WebLogConfig.LogConfig())
    }
}
