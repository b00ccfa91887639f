package com.norratra.ad.tmead.core.madmodel

/**
 * The ads of one position in a MAD answer (rptMsgAdInfo) and the position's settings: preload mode,
 * category, price, how many ads and how long to wait for them, the rotation and interval rules, the
 * ad styles, the player/pcdn/pre-download switches, the source ids config, the free-mode pop-up and
 * the reward steps.
 */
class PosAdInfo(
    var adPreloadMode: Int? = null,
    var adAcc: Int? = null,
    var posId: Long? = null,
    var rptMsgAdInfo: List<AdInfo>? = null,
    var adCategory: Int? = null,
    var advScore: Int? = null,
    var biddingCpm: Long? = null,
    var payType: Int? = null,
    var adPosName: String? = null,
    var recommendRadio: Int? = null,
    var recommendTimes: Int? = null,
    var adMaxNum: Int? = null,
    var adTagList: List<String>? = null,
    var adDisplayNum: Int? = null,
    var adWaitTime: Int? = null,
    var adMinTime: Int? = null,
    var playAdSuccessInterval: Int? = null,
    var inAdPlayingPrecreate: Long? = null,
    var outAdPlayingPrecreate: Long? = null,
    var closeGuideSkipCode: Int? = null,
    var effectiveImpLimitEnable: Int? = null,
    var adFirstSequence: Int? = null,
    var adRotationSequence: Int? = null,
    var adRotationTime: Int? = null,
    var firstAdInterval: Int? = null,
    var secondThreeAdInterval: Int? = null,
    var fourAndAfterAdInterval: Int? = null,
    var advStyle: Int? = null,
    var recommendStyle: Int? = null,
    var dspStyle: Int? = null,
    var allStyle: Int? = null,
    var mixOrder: Int? = null,
    var enableAdFailTips: Int? = null,
    var waitAdFailTime: Int? = null,
    var adPreparedTime: Int? = null,
    var useThumbPlayer: Int? = null,
    var partPredownloadMs: Int? = null,
    var usePartPredownload: Int? = null,
    var sourceIdsCfg: String? = null,
    var sourceIdsCfgMd5: String? = null,
    var freemodePop: Int? = null,
    var extConfig: String? = null,
    var usePcdn: Int? = null,
    var partPredownloadMinSize: Int? = null,
    var rewardInfo: List<RewardInfo>? = null
) {
    var freemodePopAdverIds: List<String>? = null
    /** How often a user may see the position's ads before the count is cleared; none: no cap. */
    var maxExpoCount: Int? = null
    /** When (s after midnight) the position's exposure count is cleared. */
    var expoCleanTime: Int? = null

    /** The reward position's form (0 a normal ad, 1 a shopping ad in real time, 2 a feed of ads),
     * its pass-through data and Evvivo switch, and the real-time ads' texts and progress bar. */
    var posForm: Int? = null
    var sdkPassthroughPosInfo: String? = null
    var evvivoEnable: Int? = null
    var exposeLimitMinTime: Int? = null
    var title: String? = null
    var subtitle: String? = null
    var img: String? = null
    var progressBarIcon: String? = null
    var progressBarColor: String? = null
    var progressBarTxt: String? = null
    var browseTime: Int? = null
    var rewardNumber: Int? = null
    var rewardType: String? = null
    /** 1: a jump to the app store grants the reward at once. */
    var skipPlay: Int? = null
    var browseRewardTime: Int? = null
    var subtitleReachTimeTxt: String? = null
    var subtitleHasDoneTxt: String? = null
    var closeTipTxt: String? = null
    var closeTipReachTimeTxt: String? = null
}
