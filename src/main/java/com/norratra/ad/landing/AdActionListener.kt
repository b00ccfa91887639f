package com.norratra.ad.landing

/**
 * Told how an ad's landing page jump goes: status 1 when the user left for the landing page, 2
 * when they came back (LandingPageRecordUtil).
 */
open class AdActionListener {

    open fun onAdJumpAction(
        status: Int,
        verifyContent: String?,
        needVerify: Boolean?,
        serverSeq: String?,
        amsLandingPageType: Int?
    ) {
    }

    /**
     * The jump's state with the values the jump was started with: the reward finish alert text
     * and whether to show it go out as the verify content and flag, the ad request seq as the
     * server seq.
     */
    fun onJump(
        status: Int,
        adReqSeq: String?,
        needShowRewardFinishAlert: Boolean?,
        rewardFinishAlertText: String?,
        seeTime: Int?
    ) {
        onAdJumpAction(
            status,
            rewardFinishAlertText,
            needShowRewardFinishAlert,
            adReqSeq,
            LandingPageRecordUtil.amsLandingPageType
        )
    }
}
