package com.norratra.ad.landing

/**
 * Posted when a jump to a landing page starts: marks the jump-out (status 1) unless a click
 * callback already did, as ClickCallbackWrapper.onSuccess does for AMS pages.
 */
class DelayedJumpRunnable(
    private val adReqSeq: String?,
    private val needShowRewardFinishAlert: Boolean?,
    private val rewardFinishAlertText: String?,
    private val seeTime: Int?
) : Runnable {
    override fun run() {
        if (LandingPageRecordUtil.jumpFinished.compareAndSet(false, true)) {
            LandingPageRecordUtil.currentStatus.set(1)
            LandingPageRecordUtil.jumpCallback?.onJump(1, adReqSeq, needShowRewardFinishAlert, rewardFinishAlertText, seeTime)
        }
    }
}
