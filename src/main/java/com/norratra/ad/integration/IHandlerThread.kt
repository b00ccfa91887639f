package com.norratra.ad.integration

import android.os.Looper

/**
 * A started-on-demand thread with a looper, as the SDK's executors use it. The host may supply
 * its own through [IHandlerThreadProxy].
 */
interface IHandlerThread {
    fun start()

    fun getLooper(): Looper
}
