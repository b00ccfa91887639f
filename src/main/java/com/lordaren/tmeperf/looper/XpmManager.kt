package com.lordaren.tmeperf.looper

import android.os.SystemClock
import com.tencent.component.utils.LogUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * Scene performance monitor. startMonitor(type, [scene, state]) marks a scene's phase: state 1
 * opens it (for example a list drag starts), state 0 closes it and logs how long it lasted.
 */
object XpmManager {
    private const val TAG = "XpmManager"

    private val openScenes = ConcurrentHashMap<String, Long>()

    fun startMonitor(type: Int, args: Array<Any>) {
        if (args.size < 2) {
            return
        }
        val key = "$type:${args[0]}"
        if (args[1] == 1) {
            openScenes[key] = SystemClock.elapsedRealtime()
        } else {
            val start = openScenes.remove(key) ?: return
            LogUtil.i(TAG, "scene $key lasted ${SystemClock.elapsedRealtime() - start}ms")
        }
    }
}
