package com.lordaren.modular.common.base.util

import android.content.Context
import android.os.Process

/**
 * Process facts the evvivo page is told about (its "bits" base parameter).
 */
object CacheStatsTracker {

    /** True when this process runs as a 32-bit process. */
    @JvmStatic
    fun is32Bit(context: Context?): Boolean = !Process.is64Bit()
}
