package com.norratra.ad.r.c.reward

import com.norratra.ad.core.api.util.ViewUtils

/**
 * Evvivo 超时回调
 */
internal class EvvivoTimeoutAction(private val owner: EvvivoRewardAd) : () -> Unit {
    /**
     * Hands the owner's callback to ViewUtils.a with code 1000 and the "evvivo time out" message.
     */
    override fun invoke() {
        ViewUtils.a(owner.callback, 1000, 1000, "evvivo time out", 0, 8, null)
    }
}
