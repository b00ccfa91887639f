/*
 * When invoked, sets the host's nested container height to the host's final video height,
 * truncated to Int.
 */
package com.norratra.ad.r.c.reward

internal class FloatingWindowHeightAction(private val host: NestedScrollRewardPage)
    : () -> Unit {
    override fun invoke() {
        val lp = host.nestedContainer?.layoutParams!!
        lp.height = host.finalVideoHeight.toInt()
        host.nestedContainer?.layoutParams = lp
    }
}
