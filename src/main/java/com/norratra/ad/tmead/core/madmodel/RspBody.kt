package com.norratra.ad.tmead.core.madmodel

import org.json.JSONObject

/**
 * A MAD ad answer (JSON, or converted from sdk.proto.RspBodyProto): its status, the user, the ads by
 * position, the answer's seq, its negative-feedback options, the ad channel, report and trace ids,
 * the config versions and update times, and the cookie and server time that the next request sends
 * back. reqProtocol is how it came (set when the answer is read).
 */
class RspBody(
    var status: Int? = null,
    var userInfo: UserInfo? = null,
    var rptMsgPosAdInfo: List<PosAdInfo>? = null,
    var pianoError: String? = null,
    var seq: String? = null,
    var rptMsgNegFeedback: List<NegFeedback>? = null,
    var os: Int? = null,
    var cookie: String? = null,
    var adChannelId: Int? = null,
    var time: Long? = null,
    var reportId: String? = null,
    var traceId: String? = null,
    var reqModuleType: Int? = null,
    var codeCfg: String? = null,
    var cfgUpdateTime: List<Long>? = null,
    var cfgVersion: String? = null,
    var reqProtocol: Long? = null,
    /** 1: the answer switches the feature splash off for this start. */
    var disableFeatureSplash: Int? = null
) {
    /** The answer's ids for a report of its ad (a load's or, with isShow, a show's). */
    fun toReportParams(isShow: Boolean): JSONObject = JSONObject().apply {
        put("trace_id", traceId)
        put("report_id", reportId)
        put("seq", seq)
        put("is_show", if (isShow) 1 else 0)
    }
}

/** A negative-feedback option of an ad (why the user does not want it). */
class NegFeedback(
    var reasonId: Int? = null,
    var desc: String? = null,
    var style: Int? = null,
    var type: Int? = null
)

/** A reward step of a reward position: its style and time. */
class RewardInfo(
    var rewardStyle: Int? = null,
    var rewardTime: Int? = null,
    var rewardCount: Int? = null,
    var rewardUnit: String? = null
)
