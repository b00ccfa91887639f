package com.norratra.ad.controller

import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.init.Params

/**
 * One load of an ad position, as BaseAdController.createAdRequest builds it: the position, its kind
 * ("native", ...), a copy of the controller's params and the timeout (ms). The load interceptor
 * fills [config], the position's strategy (its ad networks and request mode).
 */
class AdRequest(
    val slotId: String,
    val slotType: String,
    val params: Params,
    val timeout: Int
) {
    var config: AdStrategyConfig? = null

    override fun toString(): String {
        return "AdRequest(slotId='$slotId', slotType='$slotType', timeout=$timeout, params=$params, config=$config)"
    }
}
