/*
 * Keeps, in a shared companion object, a record of how the loader was started; it reads Unknown
 * until updateInitType stores another value.
 */
package com.tencent.kg.evvivo.loader

import android.content.Context

/**
 * Records how the loader was initialized.
 */
class EvvivoLoaderInitMonitor {

    companion object MonitorHelper {
        var appContext: Context? = null
            private set

        var initType: InitType = InitType.Unknown

        fun updateInitType(type: InitType) {
            initType = type
        }
    }

    enum class InitType(private val type: Int) {
        Unknown(-1),
        ContentProvider(10),
        Service(20),
        Context(30),
    }
}
