/*
 * Records SystemClock.elapsedRealtime marks keyed as posId_adType, such as 1001_2, and returns the
 * milliseconds since a mark. getElapsedTime first maps a non-blank adnPosId to its posId through
 * AdSourceMapManager, falling back to posId, and returns 0 when no mark exists.
 */
package com.norratra.ad.init

import android.os.SystemClock
import com.norratra.ad.config2.AdSourceMapManager
import java.util.concurrent.ConcurrentHashMap

object TimeRecorder {
    private val lastTimeMap = ConcurrentHashMap<String, Long>()

    fun markTime(posId: String, adType: Int) {
        val time = SystemClock.elapsedRealtime()
        lastTimeMap["${posId}_$adType"] = time
    }

    fun getElapsedTime(posId: String, adnPosId: String?, adType: Int): Long {
        var localPosId = posId
        if (!adnPosId.isNullOrBlank()) {
            localPosId = AdSourceMapManager.getPosId(posId, adnPosId)
                ?: posId
        }

        val currentTime = SystemClock.elapsedRealtime()
        val lastTime = lastTimeMap["${localPosId}_$adType"] ?: return 0 // 如果没有上一次时间记录，则返回0
        val elapsedTime = currentTime - lastTime // 计算时间差，单位为毫秒
        return elapsedTime
    }
}
