package com.norratra.ad.operation.splash

import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.config.OperationSplashConfig

/**
 * Whether a splash of a source may be fetched for the user: the position's config must enable the
 * source (AMS or TME) for the member level, and a TME splash must not have reached today's maximum
 * shows of its priorities (a maximum of 0 sets no limit).
 */
object SplashShowChecker {

    fun canShow(isAms: Boolean, memberLevel: Int, config: OperationSplashConfig, record: OperationSplashRecord): Boolean {
        if (!config.canShowAdByMemberType(isAms, memberLevel)) {
            Logger2.debug("SplashShowChecker", "canShow isAms:$isAms member:$memberLevel not enabled")
            return false
        }
        if (isAms) return true
        val p0Full = config.p0SplashMaxShow in 1..record.getShowCount(PriorityType.PO)
        val otherFull = config.otherSplashMaxShow in 1..record.getShowCount(PriorityType.OTHER)
        return !(p0Full && otherFull)
    }
}
