/*
 * Callback through which a host app receives SDK log lines and exceptions.
 */
package com.norratra.ad.external.proxy

interface ILogProxy {
    fun printLog(priority: Int, tag: String, content: String)
    fun printThrowable(priority: Int, tag: String, tr: Throwable)
}
