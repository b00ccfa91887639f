package com.norratra.ad.reward

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide state of the reward video: true from the show of a reward ad until it is closed
 * or clicked; a second show meanwhile is refused.
 */
object RewardVideoAdStatus {
    val showing = AtomicBoolean(false)
}
