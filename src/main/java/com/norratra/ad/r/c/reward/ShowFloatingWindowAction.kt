/*
 * When invoked, logs the nested container's height and resizes the container to the page's final
 * video height, reassigning layout params only when the two heights differ.
 */
package com.norratra.ad.r.c.reward

import com.norratra.ad.common.log.Logger

/**
 * 显示浮窗回调
 */
internal class ShowFloatingWindowAction(private val host: NestedScrollRewardPage.FloatingWindowAction) :
    () -> Unit {
    override fun invoke() {
        val page = host.outer
        val lp = page.nestedContainer?.layoutParams!!
        Logger.debug("NestedScrollMode", "showFloatingWindow, height = ${lp.height}")
        if (lp.height != page.finalVideoHeight.toInt()) {
            lp.height = page.finalVideoHeight.toInt()
            page.nestedContainer?.layoutParams = lp
        }
    }
}
