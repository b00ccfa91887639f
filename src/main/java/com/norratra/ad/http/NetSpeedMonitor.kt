/*
 * Reduces stored transfer samples to an average speed over a trailing window that ends now and is
 * TmeConfigManager.weakNetEdgeTime long, and getSpeedLevel maps that speed to a level using the
 * weak and fast thresholds. computeAverageSpeed runs under lock, trims samples to the window in
 * place and replaces the list with the samples it kept. Listeners sit in a Vector that refuses
 * duplicates, and the notifier passes each level change on to all of them.
 */
package com.norratra.ad.http

import com.norratra.ad.config.TmeConfigManager
import java.util.Vector

/**
 * 网络速度监控
 */
object NetSpeedMonitor {

    /**
     * Reassigned to the kept samples on each computeAverageSpeed call.
     */
    private var samples = Vector<NetSpeedModel>()
    private val listeners = Vector<SpeedListener>()
    @Volatile
    private var sampleCount = 0
    private val lock = Any()
    private val notifier = object : SpeedListener {
        override fun onSpeedLevelChanged(oldLevel: Int, newLevel: Int) {
            listeners.forEach {
                it.onSpeedLevelChanged(oldLevel, newLevel)
            }
        }
    }

    /**
     * get current average speed
     */
    fun computeAverageSpeed(): Double {
        synchronized(lock) {
            var totalDataSize: Long = 0
            var totalCostTime: Long = 0
            val now = System.currentTimeMillis()
            // Samples ending before this cutoff are dropped, e.g. now 10000 and edge time 3000
            // give cutoff 7000.
            val speedEdgeTime = now - TmeConfigManager.weakNetEdgeTime
            var minStartTime: Long = 0
            var maxEndTime: Long = 0
            val cacheSamples = Vector<NetSpeedModel>()
            samples.forEachIndexed { i, speedSample ->
                // 样本检查（超时处理、重合处理）
                if (speedSample.endTime >= speedEdgeTime) {
                    if (speedSample.startTime < speedEdgeTime) {
                        // A sample that straddles the cutoff keeps only the share of its data
                        // inside the window, assuming an even rate: start 6000, end 8000, 1000
                        // bytes and cutoff 7000 give per 0.5, so 500 bytes from 7000. Here end is
                        // at least the cutoff and start is below it, so the divisor is never zero.
                        val per = (speedSample.endTime - speedEdgeTime) * 1.0 / ((speedSample.endTime - speedSample.startTime) * 1.0)
                        speedSample.dataSize = (speedSample.dataSize * per).toLong()
                        speedSample.startTime = speedEdgeTime
                    }
                } else {
                    return@forEachIndexed
                }
                // 计算单个样本包含的有效总时间
                totalDataSize += speedSample.dataSize
                // Time is summed as the union of sample intervals, so overlapping transfers are
                // not counted twice; index 0 seeds the covered range.
                if (i == 0) {
                    minStartTime = speedSample.startTime
                    totalCostTime += speedSample.endTime - minStartTime
                    maxEndTime = speedSample.endTime
                } else {
                    // The sample starts inside the covered range, so only its part past maxEndTime
                    // is added, e.g. range 7000-8000 and sample 7500-9000 add 1000.
                    if (speedSample.startTime >= minStartTime && speedSample.startTime <= maxEndTime) {
                        totalCostTime += speedSample.endTime - maxEndTime
                        maxEndTime = speedSample.endTime
                    } else {
                        // The sample starts before the range: the tail past the old end and the
                        // lead before the old start are both added, then the range becomes this
                        // sample.
                        if (speedSample.startTime < minStartTime) {
                            totalCostTime += speedSample.endTime - maxEndTime
                            totalCostTime += (minStartTime - speedSample.startTime)
                            minStartTime = speedSample.startTime
                            maxEndTime = speedSample.endTime
                        } else if (speedSample.startTime > maxEndTime) {
                            // The sample lies wholly after the range, so its full duration is
                            // added and the range moves to it.
                            totalCostTime += (speedSample.endTime - speedSample.startTime)
                            minStartTime = speedSample.startTime
                            maxEndTime = speedSample.endTime
                        }
                    }
                }
                cacheSamples.add(speedSample)
            }
            // 当前样本为有效样本
            samples = cacheSamples
            // Total data over covered time, e.g. 1500 over 1500 gives 1.0; zero or negative totals
            // give 0.0.
            return if (totalDataSize <= 0 || totalCostTime <= 0) {
                0.0
            } else {
                (totalDataSize * 1.0) / (totalCostTime * 1.0)
            }
        }
    }

    /**
     * check speed level
     */
    // 0：无效速度，3：弱网，1：高速，2：正常
    fun getSpeedLevel(averageSpeed: Double): Int {
        // Checks run in this order, so any non-positive speed is level 0; a speed exactly equal to
        // weakNetSpeed or fastNetSpeed is level 2.
        return when {
            averageSpeed <= 0 -> {
                0
            }
            averageSpeed < TmeConfigManager.weakNetSpeed -> {
                3
            }
            averageSpeed > TmeConfigManager.fastNetSpeed -> {
                1
            }
            else -> {
                2
            }
        }
    }

    fun addListener(listener: SpeedListener) {
        // Listeners are compared with equals, so one already registered is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: SpeedListener) {
        listeners.remove(listener)
    }

    data class NetSpeedModel(
        var dataSize: Long, // 数据大小
        var startTime: Long,
        val endTime: Long, // 结束时间
        val costTime: Long, // 耗时
        val speed: Double, // 网速
        var taskIdentifier: Long,
        var isTaskFinished: Boolean,
        var url: String
    )

    interface SpeedListener {
        fun onSpeedLevelChanged(oldLevel: Int, newLevel: Int)
    }
}
