/*
 * Gates an ad request on its slot's strategy config before passing it down the interceptor chain.
 * Each call reports whether a config was found and asks StrategyManager.fetchConfig for a refresh.
 * A missing or empty config fails the chain. Otherwise the strategies are narrowed by test flags
 * and stripped of entries missing advertiser, appId or placementId. They are then rechecked,
 * sorted and set on the request.
 */
package com.norratra.ad.strategy

import android.text.TextUtils
import com.norratra.ad.common.log.Logger
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.sdk.Interceptor
import com.norratra.ad.init.error.AdException

/**
 * 获取广告策略配置
 */
class StrategyConfigInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain) {
        val context = chain.context()
        val request = context.request
        val slotId = request.slotId
        // Read before the refresh, so this request keeps this config object whatever fetchConfig
        // does.
        var config = StrategyManager.instance.getValidConfig(slotId)

        // 性能统计，是否取到策略配置
        PerformanceReporter.report(StrategyHitReport(config != null, slotId))
        // 策略配置拉取
        StrategyManager.instance.fetchConfig()
        if (!isValidConfig(config)) {
            chain.fail(context, AdException(-1, "$slotId cannot find valid strategy config, cancel request."))
            AdEventReporter.instance.report(ActionReport("config").apply {
                subAction = "disable"
                posId = slotId
                ext = "strategy"
            })
            return
        }

        // ams_test wins over tme_test. These reassignments change the object StrategyManager
        // holds, so the narrowed list persists for later requests on this slot.
        if (request.params.getBoolean("ams_test")) {
            config!!.strategies = config!!.strategies!!.filter { it.advertiser == "AMS" }
        } else if (request.params.getBoolean("tme_test")) {
            config!!.strategies = config!!.strategies!!.filter { it.advertiser == "TME" }
        }

        // 过滤空网盟
        config!!.strategies =
            config!!.strategies!!.filter {
                !TextUtils.isEmpty(it.advertiser) && !TextUtils.isEmpty(it.appId) && !TextUtils.isEmpty(it.placementId)
            }
        Logger.info("StrategyConfigIntercept", "after fliter config: ${config!!.strategies}")

        // Rechecked since filtering can empty the list, for example when the only strategy has a
        // blank appId; this failure sends no event report.
        if (!isValidConfig(config)) {
            chain.fail(context, AdException(-1, "$slotId cannot find valid strategy config, cancel request."))
            return
        }

        config!!.strategies = config!!.strategies!!.sortedWith(PriorityComparator)

        request.config = config

        chain.proceed(chain.context())
    }

    /**
     * Valid means non-null, a non-empty slotId and a non-null, non-empty strategies list.
     */
    fun isValidConfig(config: AdStrategyConfig?): Boolean {
        if (config == null) {
            Logger.info("StrategyConfigIntercept", "configIsValid, config is null")
            return false
        }
        if (config.slotId.isEmpty()) {
            Logger.info("StrategyConfigIntercept", "configIsValid, slotId is empty, config: $config")
            return false
        }
        if (config.strategies == null) {
            Logger.info("StrategyConfigIntercept", "configIsValid, strategies is null, config: $config")
            return false
        }
        if (config.strategies!!.isEmpty()) {
            Logger.info("StrategyConfigIntercept", "configIsValid, strategies is empty, config: $config")
            return false
        }
        return true
    }
}
