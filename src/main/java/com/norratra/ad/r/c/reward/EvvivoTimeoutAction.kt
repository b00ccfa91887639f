package com.norratra.ad.r.c.reward

/**
 * Evvivo 超时回调
 */
internal class EvvivoTimeoutAction(private val owner: EvvivoRewardAd) : () -> Unit {
    /**
     * Fails the owner's render with code 1000 and the "evvivo time out" message.
     */
    override fun invoke() {
        owner.callback.onFailure(1000, 1000, "evvivo time out", 0)
    }
}
