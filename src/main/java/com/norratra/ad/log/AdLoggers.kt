/*
 * Holds one shared logger per ad kind; the reward, native and splash loggers differ only in their
 * tag prefix. It also has fixed messages for the end of SDK and config setup, prefixed
 * "[Common]ConfigIdentifier".
 */
package com.norratra.ad.log

/**
 * 广告日志
 */
object AdLoggers {

    /**
     * 通用日志
     */
    val commonLogger = CommonAdLogger()

    /**
     * 激励视频广告日志
     */
    val rewardAdLogger = object : AdLogger() {
        override fun getLogTag() = "[RewardAd]"
    }

    /**
     * 原生广告日志
     */
    val nativeLogger = object : AdLogger() {
        override fun getLogTag() = "[Native]"
    }

    /**
     * 开屏广告日志
     */
    val splashLogger = object : AdLogger() {
        override fun getLogTag() = "[Splash]"
    }


    /**
     * Only logConfigFailure writes at error level; the three other completion messages use info
     * level, even the fail ones.
     */
    fun logSdkCompleteFail() {
        Logger2.info("CoreLogger", "[Common]ConfigIdentifier-SDK-Complete-Fail-Default")
    }

    fun logSdkCompleteSuccess() {
        Logger2.info("CoreLogger", "[Common]ConfigIdentifier-SDK-Complete-Success")
    }

    fun logConfigFailure() {
        Logger2.error("CoreLogger", "[Common]ConfigIdentifier-Ad-Complete-Fail")
    }

    fun logAdCompleteFail() {
        Logger2.info("CoreLogger", "[Common]ConfigIdentifier-Ad-Complete-Fail-Default")
    }
}
