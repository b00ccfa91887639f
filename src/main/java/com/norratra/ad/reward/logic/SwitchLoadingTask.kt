package com.norratra.ad.reward.logic

/**
 * A repeated switch click while the next ad loads: the loading dialog shows again if it was
 * dismissed.
 */
class SwitchLoadingTask(private val controller: RewardAdController) : Runnable {
    override fun run() {
        val dialog = controller.switchLoadingDialog
        if (dialog != null && !dialog.isShowing) {
            dialog.show()
        }
    }
}
