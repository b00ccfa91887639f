/*
 * Mutable ad-load parameters in which every field has a default, so callers can set only the ones
 * they need.
 */
package com.norratra.ad.operation.external

data class AdLoaderParams(
    var traceId: String="",var channel: String="",var oaid: String = "",var userId: String = "",
    var isHotStartUp: Boolean = false, var sourceType: Int = 0,var streamingSource : Int = 0,
    var memberLevelType: Int  = 0,var openId: String = "" , var loginAppId: String = "",
    var loginType: String = "unknown",var openUdid: String =""
) {
    /**
     * Omits openId, loginAppId, loginType, openUdid and isHotStartUp, and prints sourceType under
     * the label userTypeId.
     */
    override fun toString(): String {
        return "AdLoaderParams(traceId='$traceId', channel='$channel', oaid='$oaid', userId='$userId', userTypeId=$sourceType, streamingSource=$streamingSource, memberLevelType=$memberLevelType)"
    }
}
