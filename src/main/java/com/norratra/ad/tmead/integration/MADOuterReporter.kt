package com.norratra.ad.tmead.integration

import android.webkit.ValueCallback
import com.norratra.ad.log.Logger2

/**
 * The MAD report front for callers outside the SDK (the host's splash manager, the ad web pages
 * and their download and app-open tasks): events that have no ad asset to report through are
 * handed here by their fields.
 *
 * The MAD report service is not reached here: each event is written to the SDK log with its
 * fields, and a caller that waits for the report's answer gets false (not confirmed), so nothing
 * that hangs on a confirmed report (a task reward) is granted.
 */
object MADOuterReporter {
    private const val TAG = "MADOuterReporter"

    /**
     * Reports a simple event by its action name. The arguments are positional for the web
     * callers (25 of them), so their order is fixed:
     * [uin], [qimei] and [qimeiVer] null mean the SDK's own; [exposeType] is 1 strict, else loose;
     * [hotLaunch] null when not a start event; [verifyStr] is the AMS expose id (verify_str) of a
     * download/app task or its reward token; [rewardPass] the pass of the reward it claims;
     * [callback], when given, receives whether the report was confirmed.
     * Slots 12-18 and 20-22 are passed null by every caller; they are taken and not reported.
     */
    fun reportSimpleEventGeneral(
        action: String,
        posId: Long?,
        uin: String? = null,
        qimei: String? = null,
        qimeiVer: String? = null,
        actionCause: String? = null,
        exposeType: Int? = null,
        hotLaunch: Boolean? = null,
        actionEntity: Int? = null,
        clickPos: Int? = null,
        extraJsonInfo: String? = null,
        reserved12: Any? = null,
        reserved13: Any? = null,
        reserved14: Any? = null,
        reserved15: Any? = null,
        reserved16: Any? = null,
        reserved17: Any? = null,
        reserved18: Any? = null,
        sceneId: String? = null,
        reserved20: Any? = null,
        reserved21: Any? = null,
        reserved22: Any? = null,
        verifyStr: String? = null,
        rewardPass: String? = null,
        callback: ValueCallback<Boolean>? = null
    ) {
        Logger2.info(
            TAG,
            "report action:$action posId:$posId uin:$uin qimei:$qimei qimeiVer:$qimeiVer cause:$actionCause " +
                "exposeType:$exposeType hotLaunch:$hotLaunch entity:$actionEntity clickPos:$clickPos " +
                "extra:$extraJsonInfo sceneId:$sceneId verifyStr:$verifyStr hasRewardPass:${!rewardPass.isNullOrEmpty()}"
        )
        callback?.onReceiveValue(false)
    }

    /**
     * Reports a custom event of the splash ad: [launchType] 0 cold start, 1 hot start; [posId] the
     * splash position; [extraJsonInfo] the event's own fields as JSON. The other arguments are
     * passed as constants by the only caller; they are taken and not reported.
     */
    fun reportSplashCustomEvent(
        action: String,
        launchType: Int,
        posId: String,
        reserved4: Int,
        reserved5: Array<String>,
        reserved6: Int,
        extraJsonInfo: String?,
        reserved8: Any?,
        reserved9: Any?
    ) {
        Logger2.info(
            TAG,
            "splash event action:$action launchType:$launchType posId:$posId extra:$extraJsonInfo"
        )
    }
}
