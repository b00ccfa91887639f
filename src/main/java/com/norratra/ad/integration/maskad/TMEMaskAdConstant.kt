/*
 * Holds the mask ad error codes, numbered 1 to 9, and a priority check that compares a configured
 * show count with MaskPriorityManager's exposure count.
 */
package com.norratra.ad.integration.maskad

import com.norratra.ad.common.log.Logger
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.mask.MaskPriorityManager

object TMEMaskAdConstant {
    // URL为空
    const val ERROR_CODE_URL_EMPTY = 1

    // 图片无缓存
    const val ERROR_CODE_IMG_NO_CACHE = 2

    // 未获取到缓存资源
    const val ERROR_CODE_NO_RESOURCE = 3

    // 播放缓存不存在
    const val ERROR_CODE_NO_CACHE = 4

    // S2S过程超时
    const val ERROR_CODE_S2S = 5

    // 遮罩渲染失败
    const val ERROR_CODE_RENDER = 6

    // 显示时间间隔小于展现时间
    const val ERROR_CODE_TIME_INTERVAL = 7

    // 缓存查询异常
    const val ERROR_CODE_CACHE_ERROR = 8

    // 播放过程中的异常（小窗动效加载异常）
    const val ERROR_CODE_SMALL_ANIM_ERROR = 9


    /**
     * Returns true only when "mengceng_priority_show_times" is positive and greater than the
     * current expose count; for example, with a config value of 3, two exposures give true and
     * three give false.
     */
    fun maskIsMaxPriority(): Boolean {
        var ret = false
        val priorityManager = MaskPriorityManager
        // 未配置时按0处理
        val showTimes = (TmeConfigManager.getRawConfig("mengceng_priority_show_times") ?: 0) as Int
        // A missing config value becomes 0, so both an unset and a non-positive value disable
        // priority and return false.
        if (showTimes <= 0) {
            Logger.info("MaskPriorityManager", "maskIsMaxPriority, showTimes invalid:$showTimes ")
        } else {
            Logger.info("MaskPriorityManager", "maskIsMaxPriority, showTimes:$showTimes, exposeTimes:${priorityManager.stats.getExposeCount()}")
            if (showTimes > priorityManager.stats.getExposeCount()) {
                ret = true
            }
        }
        return ret
    }


}
