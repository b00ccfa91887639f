/*
 * Reads per-key daily counters, stored as "timestamp|count" strings in the splash frequency
 * storage, and uses two of them to decide whether the splash request carries need_reward.
 * setSplashReward compares those counts with the config limits and a client switch. It then writes
 * the flag into the "custom_param" map of params.
 */
package com.norratra.ad.c.d.frequency

import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.cache.SplashCache

public object FrequencyManager {

    var enabled: Boolean = false

    /**
     * 获取某个key当前当日已累计的数量
     */
    fun getDailyCount(key: String): Int {
        // Before the core is initialized there is no storage, so every key reads as 0.
        val storage = if (TmeAdsCore.isInitialized()) {
            SplashCache.getFrequencyStorage()
        } else {
            null
        }

        val splashFrequencyStr = storage?.getString(key, "")

        var dailyCount = 0
        splashFrequencyStr?.split("|")?.let { existList ->
            val nowTime = AdTimeUtils.getCurrentTime()
            // A stored value that does not split into exactly two parts leaves the result at 0,
            // and an unparsable count is taken as 0.
            if (existList.size == 2) {
                val count = existList[1].toIntOrNull() ?: 0

                // When the stamp falls on today, the result is one more than the stored count. For
                // example, "T|2" with T today gives 3. A stamp from another day gives 0.
                dailyCount = if (AdTimeUtils.isSameDayOfMillis(existList[0].toLongOrNull() ?: 0, nowTime)
                ) {
                    count + 1
                } else { 0 }
            }
        }
        return dailyCount
    }

    /**
     * 设置开屏激励相关信息
     */
    public fun setSplashReward(params: Params, config: OperationSplashConfig) {
        if ("duanju" == "qqmusic" ||
            "duanju" == "bodian" ||
            "duanju" == "xiaomilite"
        ) {
            val receiveTimes = getDailyCount("key_reward_receive_times")
            val showTimes = getDailyCount("key_reward_today_show_times")
            Logger2.info(
                "AMSFrequencyManager",
                "receiveTimes:$receiveTimes, showTimes:$showTimes, " +
                    "rewardReceiveTimes:${config.rewardReceiveTimes}, rewardTodayShowTimes:${config.rewardTodayShowTimes}"
            )

            // 当天达到激励应用（保护）上限 或者 当天展示时段达到上限，则不能激励

            // 默认以本地返回为主
            var needReward = receiveTimes < config.rewardReceiveTimes && showTimes < config.rewardTodayShowTimes
            // If the switch is absent the client side allows the reward; if it is present, its
            // boolean value decides.
            val clientFlag = if (params.contains("splash_reward_switch")) {
                params.getBoolean("splash_reward_switch", false)
            } else {
                true
            }

            // 组装入参
            val customParamMap = (params.getMap("custom_param") as MutableMap<String, Any>).apply {
                if (needReward && clientFlag) {
                    this["need_reward"] = 1
                } else {
                    this["need_reward"] = 0
                }
            }
            params.putMap("custom_param", customParamMap)
            Logger2.info("SplashRewardManager", "setSplashReward, needReward: $needReward  clientFlag = $clientFlag")
        }
    }
}
