/*
 * Defines a debug flag and a log sink, with a default implementation that always reports not
 * debugging and prints each log call to standard output.
 */
package com.lordaren.provider.provider

import java.util.concurrent.Executors
import java.util.logging.Level

interface IConfigProvider {

    companion object {
        val defaultProvider: IConfigProvider = object : IConfigProvider {
            private val threadPool = lazy {
                Executors.newSingleThreadExecutor()
            }

            override fun isDebug(): Boolean = false

            override fun log(tag: String?, logLevel: Level, msg: String?, throwable: Throwable?) {
                // All four arguments go on one line; a null tag, message or throwable prints as
                // the text null.
                println("tag: $tag, logLevel: $logLevel, msg: $msg, throwable: $throwable")
            }
        }
    }

    /**
     * debug
     */
    fun isDebug(): Boolean

    fun log(tag: String?, logLevel: Level, msg: String?, throwable: Throwable?)
}
