package com.norratra.ad.init.interceptor

import com.norratra.ad.controller.ChainCallback
import com.norratra.ad.log.Logger2
import com.norratra.ad.strategy.StrategyManager

/**
 * Fills a load request's strategy config: the position's config from StrategyManager (the fetched
 * one, else the preset default). A config with no ad network is left out, so the request has none.
 */
class AdLoadInterceptor {
    fun intercept(callback: ChainCallback) {
        val request = callback.request
        val config = StrategyManager.instance.getValidConfig(request.slotId)
        request.config = if (config != null && !config.strategies.isNullOrEmpty()) config else null
        Logger2.info("AdLoadInterceptor", "intercept(${request.slotId}), config = ${request.config}")
    }
}
