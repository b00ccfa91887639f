package com.norratra.ad.base.log

/**
 * The host's log sink for the ad SDK (the app passes its class in InitParams.setLogProxy).
 */
interface TMELog {
    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun v(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun e(tag: String, msg: String)
    fun e(tag: String, msg: String, t: Throwable)
}
