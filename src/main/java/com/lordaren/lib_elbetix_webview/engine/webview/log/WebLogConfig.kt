/*
 * Gson model of the web log settings, holding one LogConfig under the webview key and one under
 * the evvivo key.
 */
package com.lordaren.lib_elbetix_webview.engine.webview.log

import com.google.gson.annotations.SerializedName

class WebLogConfig {

    /**webview日志配置*/
    @SerializedName("webview")
    var h5Config: LogConfig? = null

    /**hippy日志配置*/
    @SerializedName("evvivo")
    var evvivoConfig: LogConfig? = null

    companion object {
        /**
         * Both sections are non-null, so this value can serve as a fallback when parsing fails.
         */
        fun createDefault(): WebLogConfig {
            return WebLogConfig().apply {
                h5Config = LogConfig()
                evvivoConfig = LogConfig()

            }
        }

    }

    class LogConfig {

        /**disableWebLog表示是否关闭日志，1-关闭，0-开启，默认0*/
        @SerializedName("disableWebLog")
        var disableWebLog = 0

        /**webLogBlackList表示日志黑名单*/
        @SerializedName("webLogBlackList")
        var webLogBlackList: java.util.ArrayList<String> = arrayListOf()

        /**weblogLimit表示日志限制，默认100*/
        @SerializedName("weblogLimit")
        var weblogLimit: Int = 100

        /**
         * Only the value 1 disables logging; 0 or any other number, such as 2, leaves it on.
         */
        fun logDisable(): Boolean {
            return disableWebLog == 1
        }
    }
}
